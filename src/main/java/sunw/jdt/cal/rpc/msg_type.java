package sunw.jdt.cal.rpc;

import java.io.IOException;

/**
 *  This class encapulates the following XDR data type
 * 
 * enum    msg_type         
 * {                                        
 *         CALL             =           0,  
 *	REPLY            =           1            
 * };            
 */ 

class msg_type
	implements xdr_upcall {
	/*
	 * Enum values
	 */
	public static final int CALL = 0; // enum msg_type.CALL
	/**
	 * These values must match the wire encoding. get_rply branches on CALL and REPLY and skips a
	 * message with any other direction.
	 */
	public static final int REPLY = 1; // enum msg_type.REPLY

	/*
	 * Enum holder
	 */
	public int value;

	/**
	 * Constructor
	 */
	public msg_type() {
	    super();
    }

	public msg_type(xdr_basic xdrs)
		throws IOException {
	    this();
	    xdrin(xdrs);
    }

	/**
	 * xdr onto
	 */
	public void xdrin(xdr_basic xdrs)
	throws IOException {
		// The value is not range-checked here, so readers must handle values other than CALL and
		// REPLY.
		value = xdrs.xdrin_enum();
	}

	/**
	 * xdr off
	 */
	public void xdrout(xdr_basic xdrs)
	throws IOException {
		xdrs.xdrout_enum(value);
	}

}
