package sunw.jdt.cal.rpc;

import java.io.IOException;

/**
 *  This class represents the following data type
 * 
 * struct accepted_reply {
 *         opaque_auth verf;
 *         union switch (accept_stat stat) { ... } reply_data;
 * };
 */

class accepted_reply
	implements xdr_upcall {

	public opaque_auth ar_verf;

	public accept_reply_u ar_u;

	public accepted_reply() {
	    super();
    }

	public accepted_reply(xdr_basic xdrs)
		throws IOException {
	    this();
	    xdrin(xdrs);
    }

	/**
	 * xdr onto
	 */
	public void xdrin(xdr_basic xdrs)
	throws IOException {
		ar_verf = new opaque_auth(xdrs);
		ar_u = new accept_reply_u(xdrs);
	}

	/**
	 * xdr off
	 */
	public void xdrout(xdr_basic xdrs)
	throws IOException {
		ar_verf.xdrout(xdrs);
		ar_u.xdrout(xdrs);
	}

}
