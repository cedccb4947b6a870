package sunw.jdt.cal.rpc;

import static org.junit.Assert.*;

import java.net.DatagramPacket;
import java.net.DatagramSocket;

import org.junit.BeforeClass;
import org.junit.Test;

import sunw.jdt.cal.csa.AuthUser;

/**
 * Jobs 11 to 13: calls over UDP and TCP to programs served by rpc_server_dg and rpc_server,
 * registered through the portmapper service that new portmapper() starts on UDP port 111.
 */
public class RpcTest {
	static final long PROG = 0x20000123L;

	/** Procedure 1 answers its string argument reversed. */
	static class Reverser implements svc_upcall {
		public xdrout_upcall dispatch(int procno, xdr_basic in) throws java.io.IOException {
			if (procno != 1)
				return null;
			return new Buffer(new StringBuilder(new Buffer(in).val).reverse().toString());
		}
	}

	@BeforeClass
	public static void serve() throws Exception {
		new rpc_server_dg(PROG, 1, new Reverser()).start();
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
		c.clnt_call(1, new Buffer(s), out);
		return out.val;
	}

	@Test
	public void callsOverUdpAndTcpWithAndWithoutCredential() throws Exception {
		portmapper pm = new portmapper("localhost", false);
		int udp = pm.getport(PROG, 1, false);
		int tcp = pm.getport(PROG, 1, true);
		pm.close();
		assertNotEquals(udp, tcp);

		AuthUser alice = new AuthUser("alice", 1234);
		rpc_client dg = new rpc_client_dg("localhost", udp, PROG, 1, 1, alice);
		assertEquals("olleh", call(dg, "hello"));
		assertEquals("", call(dg, ""));
		dg.close();

		rpc_client vc = new rpc_client_vc("localhost", tcp, PROG, 1, 1, alice);
		assertEquals("cba", call(vc, "abc"));
		// a second call on the same connection
		assertEquals("zyx", call(vc, "xyz"));
		vc.close();

		rpc_client none = new rpc_client_vc("localhost", tcp, PROG, 1, 0);
		assertEquals("a", call(none, "a"));
		none.close();
	}

	@Test
	public void authSysCredentialCarriesTheUser() throws Exception {
		xdr_membuf cred = new xdr_membuf(xdr_basic.xdrmem_xdrbytes(
				new authsys_params(new AuthUser("alice", 1234))));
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
				assertEquals(e.pm_prot == 17 ? 4711 : 4713, e.pm_port);
				found++;
			}
		}
		assertEquals(2, found);

		// unset takes only the given protocol's mapping
		assertTrue(pm.unsetport(prog, 3, true));
		assertFalse(pm.unsetport(prog, 3, true));
		assertEquals(4711, pm.getport(prog, 3, false));
		assertTrue(pm.unsetport(prog, 3, false));
		pm.close();
	}

	@Test(expected = ProgNotRegException.class)
	public void getportOfUnregisteredProgram() throws Exception {
		new portmapper().getport(PROG + 2, 1, false);
	}

	@Test(timeout = 60000)
	public void udpCallNobodyAnswersGivesUpAfterResends() throws Exception {
		DatagramSocket deaf = new DatagramSocket();
		rpc_client dg = new rpc_client_dg("localhost", deaf.getLocalPort(), PROG, 1, 0);
		try {
			call(dg, "x");
			fail();
		} catch (MaxResendException e) {
		}
		// the first send and four resends
		int got = 0;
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

	/** Answers one call with the given accept status. */
	static int answer(int ar_stat) throws Exception {
		DatagramSocket s = new DatagramSocket();
		new Thread(() -> {
			try {
				DatagramPacket p = new DatagramPacket(new byte[1024], 1024);
				s.receive(p);
				rpc_msg call = new rpc_msg(new xdr_membuf(java.util.Arrays.copyOf(p.getData(), p.getLength())));
				rpc_msg reply = new rpc_msg();
				reply.rm_xid = call.rm_xid;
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
				byte[] b = xdr_basic.xdrmem_xdrbytes(reply);
				s.send(new DatagramPacket(b, b.length, p.getSocketAddress()));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}).start();
		return s.getLocalPort();
	}

	@Test
	public void nonSuccessAcceptStatusIsAHardError() throws Exception {
		for (int ar_stat : new int[] { 1, 2, 4 }) {
			rpc_client dg = new rpc_client_dg("localhost", answer(ar_stat), PROG, 1, 0);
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
}
