/*
 * Stand-in for the calendar server, ONC RPC program 100068, which no registry serves. Written on
 * the project's own RPC classes: it serves version 5 (CmsdV5), or with -v4 version 4 (CmsdV4)
 * only, over UDP and TCP, registered with the portmapper (the project's PMapSvc on UDP port 111
 * when nothing else holds it), keeps its calendars in memory and calls registered clients back
 * over UDP.
 *
 *     java -cp target/classes:target/test-classes cmsd.Cmsd [-v4]
 */
package cmsd;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import sunw.jdt.cal.rpc.portmapper;
import sunw.jdt.cal.rpc.rpc_client;
import sunw.jdt.cal.rpc.rpc_client_dg;
import sunw.jdt.cal.rpc.rpc_server;
import sunw.jdt.cal.rpc.rpc_server_dg;
import sunw.jdt.cal.rpc.svc_upcall;
import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_dg;
import sunw.jdt.cal.rpc.xdrout_upcall;

public class Cmsd {
	static final long PROG = 100068;

	/** The address of the TCP connection the current call came in on; a connection's thread inherits it. */
	static final InheritableThreadLocal<String> connHost = new InheritableThreadLocal<>();

	/**
	 * Callbacks go out after the reply to the call that caused them, one at a time to each client
	 * program, so a client that no longer answers holds up only its own.
	 */
	static final Map<String, ExecutorService> callbacks = new ConcurrentHashMap<>();

	public static void main(String[] args) throws IOException {
		int vers = args.length > 0 && args[0].equals("-v4") ? 4 : 5;
		start(vers);
		System.out.println("calendar server stand-in: program " + PROG + " version " + vers + " on UDP and TCP");
	}

	/** Serves the version over UDP and TCP and registers both with the portmapper. */
	public static void start(int vers) throws IOException {
		svc_upcall svc = vers == 4 ? new CmsdV4() : new CmsdV5();
		new rpc_server_dg(PROG, vers, svc).start();
		ServerSocket anchor = new ServerSocket(0) {
			public Socket accept() throws IOException {
				Socket s = super.accept();
				connHost.set(s.getInetAddress().getHostAddress());
				return s;
			}
		};
		portmapper pm = new portmapper();
		pm.unsetport(PROG, vers, true);
		boolean set = pm.setport(PROG, vers, true, anchor.getLocalPort());
		pm.close();
		if (!set)
			throw new IOException("setport failed");
		new Thread(() -> {
			try {
				new rpc_server(PROG, vers, svc, anchor);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}, "cmsd").start();
	}

	/** The host the current call came from. */
	static String caller(xdr_basic in) {
		return in instanceof xdr_dg ? ((xdr_dg) in).getHost() : connHost.get();
	}

	/** Calls a registered client back: its program is looked up with the portmapper on its host. */
	static void callback(String host, long prog, long vers, long proc, xdrout_upcall args) {
		callbacks.computeIfAbsent(host + " " + prog + " " + vers, k -> Executors.newSingleThreadExecutor(r -> {
			Thread t = new Thread(r, "cmsd callbacks to " + k);
			t.setDaemon(true);
			return t;
		})).execute(() -> {
			try {
				portmapper pm = new portmapper(host, false);
				int port = pm.getport(prog, vers, false);
				pm.close();
				rpc_client c = new rpc_client_dg(host, port, prog, vers, 0);
				c.clnt_call((int) proc, args, null);
				c.close();
			} catch (IOException e) {
				System.err.println("cmsd: callback to " + host + " program " + prog + ": " + e);
			}
		});
	}
}
