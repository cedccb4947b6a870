/*
 * Holds an RPC authentication flavor as a plain int, read and written as an XDR enum. The value is
 * not checked against the listed flavors, so any number passes through.
 */
package sunw.jdt.cal.rpc;

import java.io.IOException;

// 	enum auth_flavor {AUTH_NONE = 0, AUTH_SYS = 1, ...};

class auth_flavor
	implements xdr_upcall {

	public int value;

	public auth_flavor() {
	    super();
    }

	public  auth_flavor(xdr_basic xdrs)
		throws IOException {
	    this();
	    xdrin(xdrs);
    }

	/**
	 * xdr onto
	 */
	public void xdrin(xdr_basic xdrs)
		throws IOException {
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
