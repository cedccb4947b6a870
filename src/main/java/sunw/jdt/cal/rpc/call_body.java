package sunw.jdt.cal.rpc;

import java.io.IOException;

/**
 *  This class represents the following data type
 * 
 * struct call_body {
 *         unsigned int rpcvers;
 *         unsigned int prog;
 *         unsigned int vers;
 *         unsigned int proc;
 *         opaque_auth  cred;
 *         opaque_auth  verf;
 * };
 */

class call_body
	implements xdr_upcall {

	public long cb_rpcvers;
	public long cb_prog;
	public long cb_vers;
	public long cb_proc;
	public opaque_auth cb_cred;
	public opaque_auth cb_verf;

	public call_body() {
	    super();
    }

	public call_body(xdr_basic xdrs)
		throws IOException {
	    this();
	    xdrin(xdrs);
    }

	/**
	 * xdr onto
	 */
	public void xdrin(xdr_basic xdrs)
	throws IOException {
		cb_rpcvers = xdrs.xdrin_u_long();
		cb_prog = xdrs.xdrin_u_long();
		cb_vers = xdrs.xdrin_u_long();
		cb_proc = xdrs.xdrin_u_long();
		cb_cred = new opaque_auth(xdrs);
		cb_verf = new opaque_auth(xdrs);
	}

	/**
	 * xdr off
	 */
	public void xdrout(xdr_basic xdrs)
	throws IOException {
		xdrs.xdrout_u_long(cb_rpcvers);
		xdrs.xdrout_u_long(cb_prog);
		xdrs.xdrout_u_long(cb_vers);
		xdrs.xdrout_u_long(cb_proc);
		cb_cred.xdrout(xdrs);
		cb_verf.xdrout(xdrs);
	}

}
