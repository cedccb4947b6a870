package sunw.jdt.cal.rpc;

import java.io.IOException;

// 	enum auth_stat {AUTH_OK = 0, AUTH_BADCRED = 1, ...}: why an AUTH_ERROR rejection was made

class auth_stat
	implements xdr_upcall {

	public int value;

	public auth_stat() {
	    super();
    }

	public  auth_stat(xdr_basic xdrs)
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
