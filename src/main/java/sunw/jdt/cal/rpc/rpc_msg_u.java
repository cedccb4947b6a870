/*
 * Holds an RPC message body as a union keyed by msg_type. xdrin reads the discriminant and then
 * decodes only the matching arm, and xdrout writes both back in that same order.
 */
package sunw.jdt.cal.rpc;

class rpc_msg_u implements xdr_upcall {
    public rpc_msg_u () {
    }

    public rpc_msg_u (xdr_basic xdrs) throws java.io.IOException {
	xdrin (xdrs);
    }

    public msg_type rm_direction;      // marker for union
    public call_body rm_direction__rm_cmb;
    public reply_body_u rm_direction__rm_rmb;

    public void xdrin (xdr_basic xdrs) throws java.io.IOException {
	rm_direction = new msg_type (xdrs);
	// A value other than CALL or REPLY leaves both arms null, and xdrout then writes only the
	// discriminant.
	switch (rm_direction.value) {
	case msg_type.CALL: {
	    rm_direction__rm_cmb = new call_body (xdrs);
	    break;
	}
	case msg_type.REPLY: {
	    rm_direction__rm_rmb = new reply_body_u (xdrs);
	    break;
	}
	}
    }

    public void xdrout (xdr_basic xdrs) throws java.io.IOException {
	rm_direction.xdrout (xdrs);
	switch (rm_direction.value) {
	case msg_type.CALL: {
	    rm_direction__rm_cmb.xdrout (xdrs);
	    break;
	}
	case msg_type.REPLY: {
	    rm_direction__rm_rmb.xdrout (xdrs);
	    break;
	}
	}
    }
}
