/*
 * Wraps one enum value, read with xdrin_enum and written with xdrout_enum, and names constants for
 * callback event kinds.
 */
package sunw.jdt.cal.cmsd5;

import java.io.IOException;

import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

public class event_type implements xdr_upcall {
    public int value;

    /**
     * Each constant is a distinct power of two (1, 2, 4, 8, 16, 32), so each one occupies its own
     * bit.
     */
    public static final int CSA_CB_CALENDAR_LOGON = 1;
    public static final int CSA_CB_CALENDAR_DELETED = 2;
    public static final int CSA_CB_CALENDAR_ATTRIBUTE_UPDATED = 4;
    public static final int CSA_CB_ENTRY_ADDED = 8;
    public static final int CSA_CB_ENTRY_DELETED = 16;
    public static final int CSA_CB_ENTRY_UPDATED = 32;


    public event_type(int x) {
        super();
        value = x;
    }

    /**
     * There is no no-argument constructor, so an instance is built either from an int or from the
     * stream.
     */
    public event_type(xdr_basic x) throws IOException{
        xdrin( x );
    }

    public void xdrin( xdr_basic x ) throws IOException {
        value = x.xdrin_enum();
    }
    

    public void xdrout( xdr_basic x ) throws IOException {
        x.xdrout_enum( value );
    }
}
