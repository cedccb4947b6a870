/*
 * Holds one attribute value type code, one of the CM_ constants, and reads or writes it as an XDR
 * enum.
 */
package sunw.jdt.cal.cmsd5;

import java.io.IOException;

import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

public
class attr_value_type implements xdr_upcall {

    // enum values

    public static final int CM_BOOLEAN	= 0;
    public static final int CM_ENUM	        = 1;
    public static final int CM_FLAGS	        = 2;
    public static final int CM_SINT32	 = 3;
    public static final int CM_UINT32	 = 4;
    public static final int CM_STRING	 = 5;
    public static final int CM_USER	        = 6;
    public static final int CM_DATE_TIME        = 7;
    public static final int CM_DATE_TIME_RANGE  = 8;
    public static final int CM_TIME_DURATION    = 9;
    public static final int CM_ACCESS_LIST	 = 10;
    public static final int CM_ATTENDEE_LIST     = 11;
    public static final int CM_DATE_TIME_LIST   = 12;
    public static final int CM_REMINDER	 = 13;
    public static final int CM_OPAQUE_DATA      = 14;
			
    // enum
    public int value;

    public attr_value_type(int _value) {
	    value = _value;
    }
	
    public attr_value_type(xdr_basic x) throws IOException {
	xdrin(x);
    }
	
    /**
     * Keeps whatever integer arrives and does not check it against the range 0 to 14, so xdrout
     * writes an unknown code back unchanged.
     */
    public void xdrin(xdr_basic x) throws IOException {
	value = x.xdrin_enum();
    }

    public void xdrout(xdr_basic x) throws IOException {
        x.xdrout_enum(value);
    }
}
