package sunw.jdt.cal.rpc;

/**
 * Serves one call received by rpc_server_dg, and replies
 * to its sender, the way server_thread does on a connection.
 */
class
dg_server_thread extends server_thread {
    public dg_server_thread (xdr_dg xdrs0, svc_upcall_priv svc0)
    {
	super (xdrs0, svc0);
    }

    public void
    run ()
    {
	try {
	    rpc_msg in_msg = new rpc_msg (xdrs);
	    int proc = (int)in_msg.ru.rm_direction__rm_cmb.cb_proc;
	    xdrout_upcall_priv results = svc.dispatch (proc, xdrs);
	    xdrs.assert_full_frame ();
	    out_msg.rm_xid = in_msg.rm_xid;
	    out_msg.xdrout (xdrs);
	    if (results != null) {
		results.xdrout (xdrs);
	    }
	    xdrs.send_record ();
	} catch (java.io.IOException e) {
	    e.printStackTrace ();
	} finally {
	    xdrs.cleanup ();
	}
    }
}
