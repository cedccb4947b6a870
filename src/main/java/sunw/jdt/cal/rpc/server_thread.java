/*
 * Services one RPC connection on its own thread. run loops: it reads a call header, lets the
 * upcall decode the arguments and do the work, then writes a reply header and the results as one
 * record. The loop ends on EOF or an I/O error, and the stream is then closed.
 */
package sunw.jdt.cal.rpc;

class
server_thread extends java.lang.Thread {
    xdr_basic xdrs;
    svc_upcall_priv svc;
    rpc_msg out_msg;

    boolean trace = false;

    /**
     * Builds one accepted-reply header up front; each call only updates its xid before the header
     * is written.
     */
    public server_thread (xdr_basic xdrs0, svc_upcall_priv svc0)
    {
	super ("rpc_server");
	xdrs = xdrs0;
	svc = svc0;
	out_msg = new rpc_msg ();
	out_msg.rm_xid = 0;
	out_msg.ru = new rpc_msg_u ();
	out_msg.ru.rm_direction = new msg_type ();
	out_msg.ru.rm_direction.value = msg_type.REPLY;
	out_msg.ru.rm_direction__rm_rmb = new reply_body_u ();
	out_msg.ru.rm_direction__rm_rmb.rp_stat = new reply_stat ();
	out_msg.ru.rm_direction__rm_rmb.rp_stat.value = reply_stat.MSG_ACCEPTED;
	out_msg.ru.rm_direction__rm_rmb.rp_stat__rp_ar = new accepted_reply ();
	out_msg.ru.rm_direction__rm_rmb.rp_stat__rp_ar.ar_verf = new opaque_auth (0);
	out_msg.ru.rm_direction__rm_rmb.rp_stat__rp_ar.ar_u = new accept_reply_u ();
	out_msg.ru.rm_direction__rm_rmb.rp_stat__rp_ar.ar_u.ar_stat = new accept_stat ();
	out_msg.ru.rm_direction__rm_rmb.rp_stat__rp_ar.ar_u.ar_stat.value = 0;	// success
	if (trace) {
	    System.err.println (getClass ().getName () +
						": got connection from clnt");
	}
    }

    public void
    run ()
    {
	while (true) {
	    try {
		if (trace) {
		    System.err.println (getClass ().getName () +
					".run: waiting for in_msg");
		}
		rpc_msg in_msg = new rpc_msg (xdrs);
		int proc = (int)in_msg.ru.rm_direction__rm_cmb.cb_proc;
		if (trace) {
		    System.err.println (getClass ().getName () +
					".run: got in_msg");
		}
		// The upcall reads the arguments from the same stream, so the full-frame check after it
		// catches requests that left bytes unread.
		xdrout_upcall_priv results = svc.dispatch (proc, xdrs);
		xdrs.assert_full_frame ();
		if (trace) {
		    System.err.println (getClass ().getName () +
					".run: sending rply");
		}
		// Echoing the caller's xid lets the client match this reply to its call.
		out_msg.rm_xid = in_msg.rm_xid;
		out_msg.xdrout (xdrs);
		if (results != null) {
		    if (trace) {
			System.err.println (getClass ().getName () +
					".run: sending results");
		    }
		    results.xdrout (xdrs);
		}
		// Input state is reset before sending, so the next pass of the loop starts on a fresh
		// record.
		xdrs.reset_inrecord ();
		xdrs.send_record ();
	    } catch (java.io.EOFException eof) {
		if (trace) {
		    System.err.println (getClass ().getName () +
					".run: got EOF");
		}
		break;
	    } catch (java.io.IOException e) {
		if (trace) {
		    System.err.println (getClass ().getName () +
					".run: got exception");
		}
		e.printStackTrace ();
		break;
	    }
	}
	xdrs.cleanup ();
    }
}
