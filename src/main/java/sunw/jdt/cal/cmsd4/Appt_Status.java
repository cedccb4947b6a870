/*
 * Wraps an appointment status code as one XDR enum, defaulting to active when built without a
 * stream.
 */
package sunw.jdt.cal.cmsd4;

import java.io.IOException;

import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

public class Appt_Status implements xdr_upcall {
    public static final int  active = 0;
    public static final int  pendingAdd = 1;
    public static final int  pendingDelete = 2;
    public static final int  committed = 3;
    public static final int  cancelled = 4;
    public static final int  completed = 5;

    /**
     * Holds whatever integer the stream supplies, with no check against the listed constants.
     */
    public int enum_;

    public Appt_Status(){
	enum_=active;
    }

    public Appt_Status(xdr_basic xdrin) throws IOException{
	xdrin(xdrin);
    }

    public void xdrin(xdr_basic xdrin) throws IOException{
	enum_=xdrin.xdrin_enum();
    }

    public void xdrout(xdr_basic xdrout) throws IOException{
	xdrout.xdrout_enum(enum_);
    }
}
