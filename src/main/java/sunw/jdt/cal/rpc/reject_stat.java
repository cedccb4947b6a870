package sunw.jdt.cal.rpc;

import java.io.IOException;

// 	clnt.h:	enum reject_stat {RPC_MISMATCH = 0, AUTH_ERROR = 1};
// 	rpc_msg.h: typedef reject_stat enum_t

class reject_stat
	implements xdr_upcall {

	/**
	 * These are the discriminant values for rejected_reply_u. Only these two carry a body; any
	 * other value reads nothing more.
	 */
	public static final int RPC_MISMATCH = 0; // enum reject_stat.RPC_MISMATCH
	public static final int AUTH_ERROR =1; // enum reject_stat.AUTH_ERROR
	public int value;

	public reject_stat() {
	    super();
    }

	public  reject_stat(xdr_basic xdrs)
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
	 * xdr from
	 */
	public void xdrout(xdr_basic xdrs)
		throws IOException {
		xdrs.xdrout_enum(value);
	}

}
