package sunw.jdt.cal.rpc;

import java.io.IOException;

/**
 *  This class represents the range of supported RPC versions
 *  sent in an RPC_MISMATCH rejection
 * 
 * struct
 * {                     
 *         unsigned       low;             
 *         unsigned       high;             
 * };
 */

class rejected_reply_version
	implements xdr_upcall {

	/**
	 * The lowest and highest supported RPC versions, held in long. They are read and written low
	 * first, then high.
	 */
	public long low;
	public long high;

	public rejected_reply_version() {     
	    super();
    }

	public rejected_reply_version(xdr_basic xdrs)
	    throws IOException {
	    this();
	    xdrin(xdrs);
	}

	/**
	 * xdr onto
	 */
	public void xdrin(xdr_basic xdrs)
	throws IOException {
		low = xdrs.xdrin_u_long();
		high = xdrs.xdrin_u_long();
	}

	/**
	 * xdr off
	 */
	public void xdrout(xdr_basic xdrs)
	throws IOException {
		xdrs.xdrout_u_long(low);
		xdrs.xdrout_u_long(high);
	}
}
