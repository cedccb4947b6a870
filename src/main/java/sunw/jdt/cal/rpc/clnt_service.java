package sunw.jdt.cal.rpc;

import java.io.IOException;

/**
 * Base of the client side of an RPC program: every call goes through conn.
 */
public class clnt_service {

	/* The client that carries the calls */
	protected rpc_client conn;

	/* True if close() closes conn */
	private boolean must_close = true;

	protected void conninit(rpc_client c, boolean mustClose) {
		conn = c;
		must_close = mustClose;
	}

	/**
	 * Closes conn if this service owns it. Later calls need a new conn.
	 */
	public void close() throws IOException {
		rpc_client c = conn;
		conn = null;
		if (c != null && must_close)
			c.close();
	}

	/**
	 * Same as close(), except that any IOException is dropped.
	 */
	public void cleanup() {
		try {
			close();
		} catch (IOException e) {
		}
	}
}
