/*
 * Decodes and encodes the body of an RPC reply as an XDR union keyed by reply_stat, holding an
 * accepted_reply for MSG_ACCEPTED or a rejected_reply_u for MSG_DENIED.
 */
package sunw.jdt.cal.rpc;

import java.io.IOException;

class reply_body_u 
		implements xdr_upcall {

	public reply_stat rp_stat;

	public accepted_reply rp_stat__rp_ar;

	public rejected_reply_u rp_stat__rp_dr;

	/* Constructors */
	public reply_body_u()
		{ super(); }
	public  reply_body_u(xdr_basic xdrs)
		throws IOException {
			this();
			xdrin(xdrs);	}

	/**
	 * xdr onto
	 */
	public void xdrin(xdr_basic xdrs)
		throws IOException
	{
		rp_stat = new reply_stat(xdrs);
		// An unknown status leaves both members null and reads nothing more, so callers must check
		// rp_stat before touching either member.
		switch (rp_stat.value) {
			case reply_stat.MSG_ACCEPTED:
				rp_stat__rp_ar = new accepted_reply(xdrs); 
				break;
			case reply_stat.MSG_DENIED:
				rp_stat__rp_dr = new rejected_reply_u(xdrs); 
				break;
			default:
				break;
		}
	}

	/**
	 * xdr off
	 */
	public void xdrout(xdr_basic xdrs)
		throws IOException
	{
		rp_stat.xdrout(xdrs); 
		switch (rp_stat.value) {
			case reply_stat.MSG_ACCEPTED:
				rp_stat__rp_ar.xdrout(xdrs); 
				break;
			case reply_stat.MSG_DENIED:
				rp_stat__rp_dr.xdrout(xdrs); 
				break;
			default:
				break;
		}
	}

}
