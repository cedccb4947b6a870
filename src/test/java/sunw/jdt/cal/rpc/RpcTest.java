/*
 * Exercises the ONC RPC layer end to end: a UDP server and a TCP server both serve the
 * string-reversing program PROG version 1, and clients find them by asking the portmapper for
 * their ports. Other tests cover the portmapper's set, get, dump and unset calls and the AUTH_SYS
 * credential bytes. UDP failure cases run against fake servers built from plain DatagramSockets.
 * The fake in answer reads one call, takes its rm_xid and writes replies made by reply and send,
 * so accept status and stale replies can be driven exactly. The XDR round-trip test appends a
 * marker after each structure to prove decoding stops at its last byte.
 */
package sunw.jdt.cal.rpc;

import static org.junit.Assert.*;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.Socket;

import org.junit.BeforeClass;
import org.junit.Test;

import sunw.jdt.cal.cmsd5.ByteArray;
import sunw.jdt.cal.cmsd5.cms_archive_args;
import sunw.jdt.cal.cmsd5.cms_attr_name;
import sunw.jdt.cal.cmsd5.cms_attribute;
import sunw.jdt.cal.cmsd5.cms_lookup_entries_args;
import sunw.jdt.cal.cmsd5.cms_restore_args;
import sunw.jdt.cal.cmsd5.int32;
import sunw.jdt.cal.csa.AuthUser;

/**
 * Jobs 11 to 13: calls over UDP and TCP to programs served by rpc_server_dg and rpc_server,
 * registered through the portmapper service that new portmapper() starts on UDP port 111.
 */
public class RpcTest {
	/**
	 * Program number of both servers; the portmapper tests use PROG + 1 and PROG + 2 so their
	 * mappings stay apart from these.
	 */
	static final long PROG = 0x20000123L;

	/** Procedure 1 answers its string argument reversed. */
	static class Reverser implements svc_upcall {
		public xdrout_upcall dispatch(int procno, xdr_basic in) throws java.io.IOException {
			// Any other procedure number yields null instead of a reply body.
			if (procno != 1)
				return null;
			// Reads the argument as an XDR string and returns it reversed, so "hello" comes back
			// as "olleh".
			return new Buffer(new StringBuilder(new Buffer(in).val).reverse().toString());
		}
	}

	@BeforeClass
	public static void serve() throws Exception {
		new rpc_server_dg(PROG, 1, new Reverser()).start();
		// rpc_server runs on a daemon thread so it cannot keep the JVM running after the tests.
		Thread tcp = new Thread(() -> {
			try {
				new rpc_server(PROG, 1, new Reverser());
			} catch (java.io.IOException e) {
				e.printStackTrace();
			}
		});
		tcp.setDaemon(true);
		tcp.start();
		portmapper pm = new portmapper();
		// Waits up to 50 tries of 100 ms, five seconds, until the TCP registration shows up; until
		// then getport throws ProgNotRegException.
		for (int i = 0; i < 50; i++) {
			try {
				pm.getport(PROG, 1, true);
				break;
			} catch (ProgNotRegException e) {
				Thread.sleep(100);
			}
		}
		pm.close();
	}

	static String call(rpc_client c, String s) throws java.io.IOException {
		Buffer out = new Buffer();
		// Calls procedure 1 with s as the argument and decodes the reply into out.
		c.clnt_call(1, new Buffer(s), out);
		return out.val;
	}

	@Test
	public void callsOverUdpAndTcpWithAndWithoutCredential() throws Exception {
		portmapper pm = new portmapper("localhost", false);
		int udp = pm.getport(PROG, 1, false);
		int tcp = pm.getport(PROG, 1, true);
		pm.close();
		// The servers registered distinct ports for UDP and TCP.
		assertNotEquals(udp, tcp);

		AuthUser alice = new AuthUser("alice", 1234);
		rpc_client dg = new rpc_client_dg("localhost", udp, PROG, 1, 1, alice);
		assertEquals("olleh", call(dg, "hello"));
		// An empty string must round-trip as well, as a zero-length XDR string.
		assertEquals("", call(dg, ""));
		dg.close();

		rpc_client vc = new rpc_client_vc("localhost", tcp, PROG, 1, 1, alice);
		assertEquals("cba", call(vc, "abc"));
		// a second call on the same connection
		assertEquals("zyx", call(vc, "xyz"));
		vc.close();

		// This client is built without an AuthUser, and the server must still answer it.
		rpc_client none = new rpc_client_vc("localhost", tcp, PROG, 1, 0);
		assertEquals("a", call(none, "a"));
		none.close();
	}

	@Test
	public void authSysCredentialCarriesTheUser() throws Exception {
		xdr_membuf cred = new xdr_membuf(xdr_basic.xdrmem_xdrbytes(
				new authsys_params(new AuthUser("alice", 1234))));
		// Fields are read in AUTH_SYS order: stamp, machine name, uid, gid, then the count of
		// extra group ids.
		assertTrue(cred.xdrin_u_long() > 0);	// stamp
		assertFalse(cred.xdrin_string().isEmpty());	// machine name
		assertEquals(1234, cred.xdrin_long());
		assertEquals(60001, cred.xdrin_long());	// AuthUser's gid when only a uid is given
		assertEquals(0, cred.xdrin_array_count());

		// no user: still a whole credential, with nobody's ids
		cred = new xdr_membuf(xdr_basic.xdrmem_xdrbytes(new authsys_params(null)));
		cred.xdrin_u_long();
		cred.xdrin_string();
		assertEquals(60001, cred.xdrin_long());
		assertEquals(60001, cred.xdrin_long());
		assertEquals(0, cred.xdrin_array_count());
	}

	@Test
	public void portmapperSetGetDumpUnset() throws Exception {
		portmapper pm = new portmapper();
		long prog = PROG + 1;
		// setport returns true for a new mapping; the same program, version and protocol again
		// returns false and 4711 stays.
		assertTrue(pm.setport(prog, 3, false, 4711));
		// a mapping that is there already is refused
		assertFalse(pm.setport(prog, 3, false, 4712));
		assertTrue(pm.setport(prog, 3, true, 4713));
		assertEquals(4711, pm.getport(prog, 3, false));
		assertEquals(4713, pm.getport(prog, 3, true));

		int found = 0;
		for (pmapent e : pm.dump()) {
			if (e.pm_prog == prog) {
				assertEquals(3, e.pm_vers);
				// Protocol 17 is UDP, so the UDP mapping must hold 4711 and the TCP one 4713.
				assertEquals(e.pm_prot == 17 ? 4711 : 4713, e.pm_port);
				found++;
			}
		}
		assertEquals(2, found);

		// unset takes only the given protocol's mapping
		assertTrue(pm.unsetport(prog, 3, true));
		// Unsetting a mapping that is already gone returns false.
		assertFalse(pm.unsetport(prog, 3, true));
		assertEquals(4711, pm.getport(prog, 3, false));
		assertTrue(pm.unsetport(prog, 3, false));
		pm.close();
	}

	@Test(expected = ProgNotRegException.class)
	public void getportOfUnregisteredProgram() throws Exception {
		// PROG + 2 is never registered, so getport throws instead of returning a port.
		new portmapper().getport(PROG + 2, 1, false);
	}

	@Test(timeout = 60000)
	public void udpCallNobodyAnswersGivesUpAfterResends() throws Exception {
		DatagramSocket deaf = new DatagramSocket();
		// The socket never answers, so the client resends until it gives up with
		// MaxResendException.
		rpc_client dg = new rpc_client_dg("localhost", deaf.getLocalPort(), PROG, 1, 0);
		try {
			call(dg, "x");
			fail();
		} catch (MaxResendException e) {
		}
		// the first send and four resends
		int got = 0;
		// Drains every datagram that reached the silent socket; 100 ms without one ends the loop
		// through SocketTimeoutException.
		deaf.setSoTimeout(100);
		try {
			while (true) {
				deaf.receive(new DatagramPacket(new byte[1024], 1024));
				got++;
			}
		} catch (java.net.SocketTimeoutException e) {
		}
		assertEquals(5, got);
		deaf.close();
		dg.close();
	}

	/**
	 * Answers one call with the given accept status and the string "ok"; when late is set, a whole
	 * reply to an earlier call comes first.
	 */
	static int answer(int ar_stat, boolean late) throws Exception {
		// A fresh UDP port, and a thread that handles exactly one incoming call on it.
		DatagramSocket s = new DatagramSocket();
		new Thread(() -> {
			try {
				DatagramPacket p = new DatagramPacket(new byte[1024], 1024);
				s.receive(p);
				// Copies only the received bytes so decoding does not run into the rest of the
				// 1024-byte buffer.
				rpc_msg call = new rpc_msg(new xdr_membuf(java.util.Arrays.copyOf(p.getData(), p.getLength())));
				if (late)
					send(s, p, reply(call.rm_xid - 1, 0), "stale");
				send(s, p, reply(call.rm_xid, ar_stat), "ok");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}).start();
		return s.getLocalPort();
	}

	static void send(DatagramSocket s, DatagramPacket to, rpc_msg reply, String body) throws Exception {
		// Reply header and XDR string body go into one datagram, in that order.
		byte[] b = xdr_basic.xdrmem_xdrbytes(x -> {
			reply.xdrout(x);
			new Buffer(body).xdrout(x);
		});
		s.send(new DatagramPacket(b, b.length, to.getSocketAddress()));
	}

	/**
	 * Builds an accepted reply with verifier opaque_auth(0) and the given accept status;
	 * ar_stat__ar_vers is set whatever the status.
	 */
	static rpc_msg reply(long xid, int ar_stat) {
		rpc_msg reply = new rpc_msg();
		reply.rm_xid = xid;
		reply.ru = new rpc_msg_u();
		reply.ru.rm_direction = new msg_type();
		reply.ru.rm_direction.value = msg_type.REPLY;
		reply.ru.rm_direction__rm_rmb = new reply_body_u();
		reply.ru.rm_direction__rm_rmb.rp_stat = new reply_stat();
		reply.ru.rm_direction__rm_rmb.rp_stat__rp_ar = new accepted_reply();
		reply.ru.rm_direction__rm_rmb.rp_stat__rp_ar.ar_verf = new opaque_auth(0);
		accept_reply_u u = new accept_reply_u();
		u.ar_stat = new accept_stat();
		u.ar_stat.value = ar_stat;
		u.ar_stat__ar_vers = new rejected_reply_version();
		reply.ru.rm_direction__rm_rmb.rp_stat__rp_ar.ar_u = u;
		return reply;
	}

	@Test
	public void nonSuccessAcceptStatusIsAHardError() throws Exception {
		// Accept statuses 1, 2 and 4 must each raise HardErrorException with the message
		// PROG_UNAVAIL, PROG_MISMATCH or GARBAGE_ARGS; status 0 is tested as success below.
		for (int ar_stat : new int[] { 1, 2, 4 }) {
			// A new client and fake server for each status, since each fake answers one call only.
			rpc_client dg = new rpc_client_dg("localhost", answer(ar_stat, false), PROG, 1, 0);
			try {
				call(dg, "x");
				fail();
			} catch (HardErrorException e) {
				assertEquals(ar_stat == 1 ? "PROG_UNAVAIL" : ar_stat == 2 ? "PROG_MISMATCH" : "GARBAGE_ARGS",
						e.getMessage());
			}
			dg.close();
		}
	}

	@Test(timeout = 30000)
	public void lateReplyToAnEarlierCallIsSkippedWhole() throws Exception {
		rpc_client dg = new rpc_client_dg("localhost", answer(0, true), PROG, 1, 0);
		assertEquals("ok", call(dg, "x"));
		dg.close();
	}

	@Test(timeout = 30000)
	public void serverClosesTheConnectionItsClientLeaves() throws Exception {
		portmapper pm = new portmapper("localhost", false);
		// Passing true to getport asks for the TCP port.
		Socket s = new Socket("localhost", pm.getport(PROG, 1, true));
		pm.close();
		// Shutting down only the output sends end of stream; the server must then close its side,
		// so read returns -1 within the 10 s timeout.
		s.shutdownOutput();
		s.setSoTimeout(10000);
		assertEquals(-1, s.getInputStream().read());
		s.close();
	}

	/**
	 * Writes args followed by the marker 4711, so the long read after decoding must be 4711 only
	 * if the decoder took exactly the bytes args wrote.
	 */
	static xdr_membuf withMark(xdrout_upcall args) throws Exception {
		return new xdr_membuf(xdr_basic.xdrmem_xdrbytes(x -> {
			args.xdrout(x);
			x.xdrout_long(4711);
		}));
	}

	@Test
	public void argumentsWithAttributesAndOperatorsReadBackWhole() throws Exception {
		cms_attribute a = new cms_attribute();
		a.name = new cms_attr_name();
		a.name.name = new Buffer("-//XAPIA/CSA/ENTRYATTR//NONSGML Summary//EN");
		// The same attribute twice with two operators, so each decoded array must hold two
		// elements.
		cms_attribute[] attrs = { a, a };
		int32[] ops = { new int32(1), new int32(7) };

		cms_archive_args archive = new cms_archive_args();
		archive.cal = new Buffer("alice@localhost");
		archive.char_set = new Buffer("");
		archive.attrs = attrs;
		archive.ops = ops;
		xdr_membuf in = withMark(archive);
		cms_archive_args archived = new cms_archive_args(in);
		assertEquals(2, archived.attrs.length);
		assertEquals(7, archived.ops[1].data);
		assertEquals(4711, in.xdrin_long());

		cms_restore_args restore = new cms_restore_args();
		restore.cal = new Buffer("alice@localhost");
		restore.data = new ByteArray(new byte[] { 1, 2, 3 });
		restore.char_set = new Buffer("");
		restore.attrs = attrs;
		restore.ops = ops;
		in = withMark(restore);
		assertEquals(7, new cms_restore_args(in).ops[1].data);
		assertEquals(4711, in.xdrin_long());

		// no attributes: the operators' count is there all the same
		cms_lookup_entries_args lookup = new cms_lookup_entries_args();
		lookup.cal = new Buffer("alice@localhost");
		lookup.char_set = new Buffer("");
		lookup.attrs = new cms_attribute[0];
		lookup.ops = new int32[0];
		in = withMark(lookup);
		assertEquals(0, new cms_lookup_entries_args(in).ops.length);
		assertEquals(4711, in.xdrin_long());

		// an array cut short is an error, not a missing element
		byte[] b = xdr_basic.xdrmem_xdrbytes(archive);
		try {
			// Four bytes, one XDR unit, are cut off an encoding that decodes whole when left
			// intact.
			new cms_archive_args(new xdr_membuf(java.util.Arrays.copyOf(b, b.length - 4)));
			fail();
		} catch (java.io.IOException e) {
		}
	}
}
