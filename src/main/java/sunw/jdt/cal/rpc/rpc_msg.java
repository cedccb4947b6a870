package sunw.jdt.cal.rpc;

import java.io.IOException;

/**
 * This class represents the following data type
 * 
 * struct rpc_msg { unsigned xid ; union switch (msg_type direction) { case CALL
 * : call_body cbody ; case REPLY : reply_body rbody ; } ru ; } ;
 * 
 */

public class rpc_msg  
		implements xdr_upcall {

	/*
	 * Remote transaction XID
	 */
	public long rm_xid;

	/*
	 * The following union is based on the struct defined in rpc_msg.h
	 * 
	 * typedef struct rpc_msg { uint_t rm_xid, rm_direction; union { struct
	 * call_body RM_cmb; struct reply_body RM_rmb; } ru; #define rm_call ru.RM_cmb
	 * #define rm_reply ru.RM_rmb } rpc_msg;
	 */
	public rpc_msg_u ru;

	/*
	 * Constructors
	 */
	public rpc_msg() {
	    super();
    }

	public rpc_msg(xdr_basic xdrs)
		throws IOException {
	    this();
	    xdrin(xdrs);
    }

	/**
	 * xdr onto
	 */
	public void xdrin(xdr_basic xdrs) 
		throws IOException { 
		// The xid comes before the union, matching the order xdrout writes. rpc_msg_u then reads
		// the direction and its body.
		rm_xid = xdrs.xdrin_u_long();
		ru = new rpc_msg_u(xdrs);
	}

	/**
	 * xdr off
	 */
	public void xdrout(xdr_basic xdrs) 
		throws IOException
	{
		xdrs.xdrout_u_long(rm_xid);
		ru.xdrout(xdrs);
	}

}
