package sunw.jdt.cal.rpc;

import java.io.IOException;

import sunw.jdt.cal.csa.AuthUser;
import sunw.jdt.cal.util.Debug;

public abstract class rpc_client {
/*
 * RPC specifics
 */
	static final int RPC_MSG_VERSION = 2;

	/* Credential */
	protected opaque_auth cred;
	/* Verifier */
	protected opaque_auth verf;
	/* auth flavor */
	protected int security;

	static boolean trace;
	static boolean trace_close;

	/* 
	 * XDR.
	 *
	 * NOTE: XDR class and XDR-generated java
	 * source files are a NON-thread safe.
	 */
	protected xdr_basic 	xdrs;

	/* 
	 * Call message header reused for each call;
	 * only the xid and procedure number change per call.
	 */
	protected rpc_msg call_msg 				= null;

	/* --- METHODS --- */
	/*
	 * True if xdrs belongs to this client and
	 * is closed by close().
	 */
	private boolean my_xdrs;

	/*
	 * Set once close() has been called.
	 *
	 * It is initialized to 'false'.
	 */
	private 	  boolean close_called      = false;

	//
	// Constructor
	//
	protected rpc_client(int security) throws IOException {
		this(security, null);
	}

	protected rpc_client(int security,
				AuthUser auth_user) throws IOException {
		// 0: no authentication, 1: system credentials of auth_user
		switch (security) {
		// Level 0 sends flavor 0 with an empty credential. Level 1 sends flavor 1 with auth_user's
		// authsys_params encoded as the credential body. Any other level throws.
		case 0:
			this.cred = new opaque_auth(0);
			this.verf = new opaque_auth(0);
			break;
		case 1:
			this.cred = new opaque_auth(1);
			// The credential is encoded once here and reused for every call through call_msg.
			this.cred.auth = xdr_basic.xdrmem_xdrbytes(new authsys_params(auth_user));
			this.verf = new opaque_auth(0);
			break;
		default:
			throw new IOException(getClass().getName()
									+ ": bad security level");
		}
		this.security = security;
		if (trace || Debug.on)
			System.err.println("security set to " + security);

		my_xdrs = false;
		xdrs	= null;

	}

	/*
	 * Initialization code of RPC client part
	 *
	 * NOT thread-safe
	 */
	protected void conninit(xdr_basic xdr, boolean mustClose, long prog, long vers) {

		// The header is built once per conninit. clnt_call changes only rm_xid and cb_proc, and
		// cred and verf are shared by reference.
		call_msg 											= new rpc_msg();
		call_msg.ru 										= new rpc_msg_u();
		call_msg.ru.rm_direction								= new msg_type();
		call_msg.ru.rm_direction.value 						= msg_type.CALL ;
		call_msg.ru.rm_direction__rm_cmb					= new call_body();
		call_msg.ru.rm_direction__rm_cmb.cb_rpcvers			= RPC_MSG_VERSION;
		call_msg.ru.rm_direction__rm_cmb.cb_prog				= prog;
		call_msg.ru.rm_direction__rm_cmb.cb_vers				= vers;
		call_msg.ru.rm_direction__rm_cmb.cb_cred 			= cred;
		call_msg.ru.rm_direction__rm_cmb.cb_verf 			= verf;

		xdrs = xdr;
		// mustClose decides whether close() closes this stream. The constructors that take a
		// caller-supplied stream pass false.
		my_xdrs = mustClose;
	}

	/* 
	 * thread-safe ONLY if xdr_xxx instance
	 * is allocated just for this instance
	 * of rpc client
	 */
	public synchronized void set_assert_full_frame(boolean a) {
		xdrs.set_assert_full_frame(a);
	}

	/*
	 * thread-safe ONLY if xdr_xxx instance
	 * is allocated just for this instance
	 * of rpc client
	 */
	public synchronized boolean get_assert_full_frame() {
		return xdrs.get_assert_full_frame();
	}

	/* Public Methods */
	public synchronized void close() throws IOException {
 		
		// xdrs is nulled even when the stream is not closed, so any later call on this client hits
		// a null stream.
		close_called = true;
		if (my_xdrs) {
			if (trace_close || Debug.on)
				System.err.println("rpc_client: closing xdrs");
			xdrs.close();
		}
		xdrs = null;
	}

	/**
	 * Same as close(), except that any IOException is dropped.
	 */
	public synchronized void cleanup() {
	    try {
		close();
	    } catch (IOException e) {
	    }
	}


	public abstract void clnt_call(
							int procno,
							xdrout_upcall in,
							xdrin_upcall out)
							throws IOException;

	/**
	 * Reads messages until one carries the given xid and discards the others, each with the rest
	 * of its record. A CALL is logged but still checked against the xid; an unknown direction is
	 * skipped.
	 */
	protected static rpc_msg get_rply(xdr_basic xdrs, long xid) throws IOException {
		// Read messages until the reply with the given xid arrives
		while (true) {
			rpc_msg reply_msg = new rpc_msg(xdrs);
			if (trace) {
				System.err.println("rpc_msg.xdrin: [0] got XID " + reply_msg.rm_xid);
				System.err.println("rpc_msg.xdrin: [1] got direction " + reply_msg.ru.rm_direction.value);
				if (reply_msg.ru.rm_direction__rm_rmb != null)
					System.err.println("rpc_msg.xdrin: [2] got rp_stat " + reply_msg.ru.rm_direction__rm_rmb.rp_stat.value);
			}
			switch (reply_msg.ru.rm_direction.value) {
				case msg_type.CALL:
					System.err.println(
						"clnt_call: callback not supported");
					break;
				case msg_type.REPLY:
					break;
				default:
					System.err.println(
						"clnt_call: bogus rm_directon");
					xdrs.reset_inrecord();
					continue;
			}

			if (reply_msg.rm_xid == xid) {
				// A matched reply: only an accepted
				// reply with a successful status is returned
				reply_body_u r = reply_msg.ru.rm_direction__rm_rmb;

				switch (r.rp_stat.value) {
				case reply_stat.MSG_ACCEPTED:
					if (trace) {
						System.err.println("rpc_msg.xdrin: [3] got auth_flavor " +
									r.rp_stat__rp_ar.ar_verf.auth_flavor.value);
					}
					switch (r.rp_stat__rp_ar.ar_u.ar_stat.value)  {
					// Only ar_stat 0 returns. 1, 2 and 4 throw HardErrorException with their
					// names, and any other value, including 3, throws "unknown ar_stat".
					case 0: // SUCCESS
						if (trace)
							System.err.println("get_rply: got XID "
								+ reply_msg.rm_xid);
						return reply_msg;
					case 1:
						throw new HardErrorException("PROG_UNAVAIL");
					case accept_stat.PROG_MISMATCH:
						throw new HardErrorException("PROG_MISMATCH");
					case 4:
						throw new HardErrorException("GARBAGE_ARGS");
					default:
						System.err.println("rpc_msg.xdrin: ar_stat "
							+ r.rp_stat__rp_ar.ar_u.ar_stat);
						throw new HardErrorException("unknown ar_stat");
					}

				case reply_stat.MSG_DENIED:
					if (trace) {
						System.err.println("rj_stat = " + r.rp_stat__rp_dr.rj_stat.value);
						switch (r.rp_stat__rp_dr.rj_stat.value) {
						case reject_stat.RPC_MISMATCH:
							System.err.println("RPC_MISMATCH: vers = " + r.rp_stat__rp_dr.rj_stat__rj_version.low + ".." + r.rp_stat__rp_dr.rj_stat__rj_version.high);
							break;
						case reject_stat.AUTH_ERROR:
 							System.err.println("AUTH_ERROR: why = " + r.rp_stat__rp_dr.rj_stat__rj_why.value);
							break;
						default:
							break;

						}
					}
                			// MSG_DENIED always throws; the trace branch above only adds logging.
                			throw new MsgDeniedException("rj_stat = " + r.rp_stat__rp_dr.rj_stat.value);

				default:
					throw new HardErrorException("unknown rp_stat");
				}
			}
			xdrs.reset_inrecord();
		}
	}

	/**
	 * The seed is t | (t * 1000); for example, t = 5 gives 5 | 5000 = 5005.
	 */
	private static long xid_seed = System.currentTimeMillis();

	static {
		// seed the initial xid from the current time
		xid_seed = (xid_seed | (xid_seed * (1000L)));
	}

	/**
	 * Next xid for call header
	 */
	protected static synchronized long next_xid() {
		// The mask keeps the xid within 32 bits unsigned, so 0xFFFFFFFF plus one wraps to 0.
		xid_seed += 1L;
		xid_seed &= 0xFFFFFFFFL;
		return xid_seed;
	}
}
