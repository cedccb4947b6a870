/*
 * Serves RPC calls over UDP. A constructor binds a datagram socket and may register its port with
 * the portmapper. run then loops: it receives each packet, wraps it in an xdr_dg and hands it to a
 * new dg_server_thread that shares the one service upcall.
 */
package sunw.jdt.cal.rpc;

public class rpc_server_dg extends java.lang.Thread {
    protected java.net.DatagramSocket anchor;
    protected static boolean trace = false;
    svc_upcall_priv msvc;

    /**
     * Binds the given port and does not register with the portmapper, so prog and vers go unused
     * here.
     */
    public rpc_server_dg (long prog, long vers, svc_upcall_priv svc, int port)
				throws java.io.IOException {
	if (trace) {
	    System.out.println ("rpc_server_dg constructor with port# called");
	    System.out.println ("port = " + port);

	}
	msvc = svc;
	anchor = new java.net.DatagramSocket (port);
	if (trace) {
	    System.out.println ("port with datagramsocket = " +
					anchor.getLocalPort ());
	}
    }

    public rpc_server_dg (long prog, long vers, svc_upcall_priv svc)
				throws java.io.IOException {
	msvc = svc;
	anchor = new java.net.DatagramSocket ();
	try {
	    pm_register (prog, vers, anchor.getLocalPort ());
	} catch (java.io.IOException e) {
	    anchor.close ();
	    throw e;
	}
    }

    private static void
    pm_register (long prog, long vers, int port)
    					throws java.io.IOException {
	// Registration is made for UDP, since this server only takes datagrams.
	boolean on_tcp = false;
	if (trace) {
	    System.out.println
		    ("rpc_server_dg: registering on port " + port);
	}
	portmapper pm = new portmapper ();
	try {
	    if (pm.setport (prog, vers, on_tcp, port) == false) {
		throw new java.io.IOException ("pm_register.setport: failed");
	    }
	} finally {
	    pm.close ();
	}
    }
    public void run () {
	while (true) {
	    try {
		// Each packet gets a new buffer because its bytes are read later by the handler thread,
		// and the next receive must not overwrite them.
		byte [] data = new byte [4096];
		java.net.DatagramPacket dp = new java.net.DatagramPacket (data,
							data.length);
		anchor.receive (dp);
		if (trace) {
		    System.out.println  ("rpc_server_dg: received packet");
		    System.out.println ("length: " + dp.getLength ());
		}
		xdr_dg xdrs = new xdr_dg (dp);
		new dg_server_thread (xdrs, msvc).start ();
	    } catch (Exception e) {
		e.printStackTrace ();
		break;
	    }
	}
    }
}
