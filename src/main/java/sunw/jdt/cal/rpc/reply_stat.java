package sunw.jdt.cal.rpc;

import java.io.IOException;

// 	clnt.h: enum reply_stat {MSG_ACCEPTED = 0, MSG_DENIED = 1};
// 	rpc_msg.h: typedef reply_stat enum_t

class reply_stat 
		implements xdr_upcall {

	/**
	 * These values must match the wire. get_rply throws HardErrorException for any value other
	 * than these two.
	 */
	public static final int MSG_ACCEPTED = 0; // enum reply_stat.MSG_ACCEPTED
	public static final int MSG_DENIED = 1; // enum reply_stat.MSG_DENIED

	public int value;

	/* Constructors */
	public reply_stat()
		{ super(); }
	public  reply_stat(xdr_basic xdrs)
		throws IOException {
			this();
			xdrin(xdrs);	}

	/**
	 * xdr onto
	 */
	public void xdrin(xdr_basic xdrs)
		throws IOException
	{
		value = xdrs.xdrin_enum();
	}

	/**
	 * xdr off
	 */
	public void xdrout(xdr_basic xdrs)
		throws IOException
	{
		xdrs.xdrout_enum(value); 
	}

}
