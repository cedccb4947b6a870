/*
 * Decodes and encodes the body of a denied RPC reply as an XDR union: a reject_stat discriminant
 * is read first, and its value picks the one member that follows, a version range for RPC_MISMATCH
 * or an auth_stat for AUTH_ERROR. Only the matching member is set; the other stays null.
 */
package sunw.jdt.cal.rpc;

import java.io.IOException;

class rejected_reply_u
	implements xdr_upcall {

	/* The union discriminant */
	public reject_stat rj_stat;

	/* Union member(#1) */
	public rejected_reply_version rj_stat__rj_version;

	/* Union member(#2) */
	public auth_stat rj_stat__rj_why;

	/* Constructors */
	public rejected_reply_u() {
	    super();
    }

	public  rejected_reply_u(xdr_basic xdrs)
		throws IOException {
	    this();
	    xdrin(xdrs);
    }

	/**
	 * xdr onto
	 */
	public void xdrin(xdr_basic xdrs)
		throws IOException {
		rj_stat = new reject_stat(xdrs);
		switch (rj_stat.value) {
		case reject_stat.RPC_MISMATCH:
			rj_stat__rj_version = new rejected_reply_version(xdrs); 
		break;
		case reject_stat.AUTH_ERROR:
			rj_stat__rj_why = new auth_stat(xdrs); 
		break;
		default:
			break;
		}
	}

	/**
	 * xdr off
	 */
	public void xdrout(xdr_basic xdrs)
		throws IOException {
		rj_stat.xdrout(xdrs);
		// Encoding needs the member that matches rj_stat already set; any other discriminant value
		// writes nothing after it.
		switch (rj_stat.value) {
		case reject_stat.RPC_MISMATCH:
			rj_stat__rj_version.xdrout(xdrs);
		break;
		case reject_stat.AUTH_ERROR:
			rj_stat__rj_why.xdrout(xdrs);
		break;
		default:
			break;
		}
	}

}
