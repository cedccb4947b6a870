/*
 * Stream-transport RPC client: each call fills the shared call header with a fresh xid and
 * procedure number, appends the arguments, sends one record, then waits through get_rply for the
 * reply carrying that xid before decoding results. Constructors either open their own xdr_vc,
 * which close() then closes, or wrap a caller-supplied stream that close() leaves open.
 */
package sunw.jdt.cal.rpc;

import java.io.IOException;

import sunw.jdt.cal.csa.AuthUser;

public class rpc_client_vc extends rpc_client {

	public rpc_client_vc(String host,
			int port,
			long prog,
			long vers,
			int sec) throws IOException {
		this(host, port, prog, vers, sec, null);
	}

	public rpc_client_vc(String host,
			int port,
			long prog,
			long vers,
			int sec,
			AuthUser user) throws IOException {
		super(sec, user);
		xdr_vc vc = new xdr_vc(host, port);
		conninit(vc, true, prog, vers);
		if (trace)
			System.out.println(this.getClass().getName()
					+ ": initialized");
	}

	public rpc_client_vc(xdr_basic vc, long prog, long vers, int security)
			throws IOException {
		super(security);
		conninit(vc, false, prog, vers);
		if (trace)
			System.out.println(this.getClass().getName()
					+ ": initialized");
	}

	/*
	 * thread-safe ONLY if xdr_xxx instance is allocated just for this instance
	 * of rpc client
	 */
	public synchronized void clnt_call(int procno, xdrout_upcall in,
			xdrin_upcall out) throws IOException {
		rpc_msg reply_msg;

		xdrs.reset_outrecord();

		/* Set new XID of this call */
		call_msg.rm_xid = rpc_client.next_xid();
		// Only the procedure changes per call; program, version and credentials were fixed by
		// conninit.
		call_msg.ru.rm_direction__rm_cmb.cb_proc = procno;

		call_msg.xdrout(xdrs);

		if (trace)
			System.out.println(getClass().getName()
					+ ".clnt_call: sending call hdr");

		if (in != null) {
			if (trace)
				System.out.println(getClass().getName()
						+ ".clnt_call: sending args");
			in.xdrout(xdrs);
		}

		xdrs.send_record();

		if (trace)
			System.out.println(getClass().getName()
					+ ".clnt_call: waiting for reply");

		xdrs.reset_inrecord();

		// Returns only an accepted, successful reply with this xid; denials and error statuses
		// arrive as exceptions, and on return the stream is positioned at the results.
		reply_msg = get_rply(xdrs, call_msg.rm_xid);

		if (trace)
			System.out.println(getClass().getName() + ".clnt_call: got XID "
					+ reply_msg.rm_xid);

		if (trace)
			System.out.println(getClass().getName()
					+ ".clnt_call: getting outs");

		if (out != null)
			out.xdrin(xdrs);

		xdrs.assert_full_frame();

		if (trace)
			System.out.println(getClass().getName() + ".clnt_call: done");
	}
}
