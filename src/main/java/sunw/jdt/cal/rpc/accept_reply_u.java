package sunw.jdt.cal.rpc;

import java.io.IOException;

/**
 * XDR union on ar_stat. PROG_MISMATCH carries the range of supported versions; SUCCESS is
 * followed by the results, which the caller reads; the other values carry nothing.
 */
class accept_reply_u
	implements xdr_upcall {

	/* The union discriminant */
	public accept_stat ar_stat;

	/* Union member */
	public rejected_reply_version ar_stat__ar_vers;

	/* Constructors */
	public accept_reply_u() {
	    super();
    }

	public  accept_reply_u(xdr_basic xdrs)
		throws IOException {
	    this();
	    xdrin(xdrs);
    }

	/**
	 * xdr onto
	 */
	public void xdrin(xdr_basic xdrs)
		throws IOException {
		ar_stat = new accept_stat(xdrs);
		if (ar_stat.value == accept_stat.PROG_MISMATCH)
			ar_stat__ar_vers = new rejected_reply_version(xdrs);
	}

	/**
	 * xdr off
	 */
	public void xdrout(xdr_basic xdrs)
		throws IOException {
		ar_stat.xdrout(xdrs);
		if (ar_stat.value == accept_stat.PROG_MISMATCH)
			ar_stat__ar_vers.xdrout(xdrs);
	}

}
