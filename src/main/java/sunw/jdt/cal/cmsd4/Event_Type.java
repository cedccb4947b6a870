/*
 * Wraps an event type code as one XDR enum; the field starts at appointment, and xdrin replaces it
 * with the received integer unchecked.
 */
package sunw.jdt.cal.cmsd4;

import java.io.IOException;

import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

public class Event_Type implements xdr_upcall {
    public static final int appointment = 0;
    public static final int reminder = 1;
    public static final int otherTag = 2;
    public static final int holiday = 3;
    public static final int toDo = 4;

    public int enum_=appointment;


    public void xdrin(xdr_basic xdrin) throws IOException{
	enum_=xdrin.xdrin_enum();
    }

    public void xdrout(xdr_basic xdrout) throws IOException{
	xdrout.xdrout_enum(enum_);
    }

}
