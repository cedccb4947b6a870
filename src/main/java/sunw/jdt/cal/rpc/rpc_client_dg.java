package sunw.jdt.cal.rpc;

import java.io.IOException;

import sunw.jdt.cal.csa.AuthUser;
import sunw.jdt.cal.util.Debug;

//
// Model of client side stub for Datagram connection
//

public class rpc_client_dg extends rpc_client {

	private static final int MAXRESENDS = 4;

	public rpc_client_dg(String host, int port, long prog, long vers, int sec)
			throws IOException {
		this(host, port, prog, vers, sec, null);
	}

	public rpc_client_dg(String host, int port, long prog, long vers, int sec,
			AuthUser user) throws IOException {
		super(sec, user);
		conninit(new xdr_dg(host, port), true, prog, vers);
	}

	public rpc_client_dg(xdr_basic dg, long prog, long vers, int sec)
			throws IOException {
		super(sec);
		conninit(dg, false, prog, vers);
	}

	/*
	 * thread-safe ONLY if xdr_xxx instance is allocated just for this instance
	 * of rpc client
	 */
	public synchronized void clnt_call(int procno, xdrout_upcall in,
			xdrin_upcall out) throws IOException {
		rpc_msg reply_msg;
		// The cast requires an xdr_dg. The constructor that takes an xdr_basic does not check
		// this, so another type fails here with ClassCastException.
		xdr_dg xdr_dgs = (xdr_dg) xdrs;
		int resends;

		// The output record is reset before the header so each call starts from an empty record.
		xdrs.reset_outrecord();

		/* Set new XID of this call */
		call_msg.rm_xid = rpc_client.next_xid();
		call_msg.ru.rm_direction__rm_cmb.cb_proc = procno;

		call_msg.xdrout(xdrs);

		if (trace || Debug.on)
			System.err
					.println(getClass().getName() + ".clnt_call: sending args");

		//
		// OUT parameter
		// - if there is any.
		//
		if (in != null)
			in.xdrout(xdrs);
			
		xdrs.send_record();

		//
		// IN parameter
		//
		if (trace || Debug.on)
			System.err.println(getClass().getName()
					+ ".clnt_call: waiting for reply");

		/*
		 * Listen a reply of this invocation Only 4(=MAXRESENDS) times of the
		 * resend of the request
		 */

		for (resends = 0; resends < MAXRESENDS; resends++) {
			// Each try waits 5000 ms and resends the same record on timeout. That makes at most 5
			// sends and about 20 seconds before giving up.
			if (xdr_dgs.recv(5000L))
				break;
			else
				xdrs.send_record();
		}

		// resends reaches MAXRESENDS only when every recv timed out.
		if (resends == MAXRESENDS)
			throw new MaxResendException("reached maximum number of resend");

		if (trace || Debug.on)
			System.err.println(getClass().getName()
					+ ".clnt_call: got rply msg");

		reply_msg = get_rply(xdrs, call_msg.rm_xid);

		if (trace || Debug.on)
			System.err.println(getClass().getName() + ".clnt_call: got XID "
					+ reply_msg.rm_xid + " instead of " + call_msg.rm_xid);

		//
		// IN parameter, if any
		//
		if (trace || Debug.on)
			System.err.println(getClass().getName()
					+ ".clnt_call: getting outs");

		if (out != null)
			out.xdrin(xdrs);

		// Runs only after the results are read, so the check covers the whole reply.
		xdrs.assert_full_frame();

		if (trace || Debug.on)
			System.err
					.println(getClass().getName() + ".clnt_call: done");
	}
}
