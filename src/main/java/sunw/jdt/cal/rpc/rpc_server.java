package sunw.jdt.cal.rpc;

public class
rpc_server {
    /** 
      * Create a server for service which uses <code>svc</code>
      * for the effect, and is identified by <code>prog</code> 
      * and <code>vers</code>.
      * This server allocates a port from the operating system,
      * listens for a connection on that port,
      * and accepts connections as they arrive, 
      * and for each connection, starts a server_thread
      * to service it.
      * The port number allocated is registered with the portmapper,
      * and can be obtained by calling get_local_port.
      * This version of the constructor unconditionally registers
      * with portmapper.
      * @exception IOException was unable to assign local port.
      * @exception IOException was unable to register with portmapper.
      */
    public rpc_server (long prog, long vers, svc_upcall_priv svc)
    			throws java.io.IOException {
	this (prog, vers, svc, true);
    }

    /** 
      * Create a server for service which uses <code>svc</code>
      * for the effect, and is identified by <code>prog</code> 
      * and <code>vers</code>.
      * This server:
      * listens for a connection on the anchor socket,
      * and accepts connections as they arrive, 
      * and for each connection, starts a server_thread
      * to service it.
      * The port number can be obtained by calling get_local_port.
      * This version of the constructor unconditionally does not 
      * register (you must register separately).
      * @exception IOException was unable to assign local port.
      */
    public rpc_server (long prog, long vers, svc_upcall_priv svc,
						java.net.ServerSocket anchor)
    			throws java.io.IOException {
	init (prog, vers, svc, anchor, false);
    }

    /** 
      * Create a server for service which uses <code>svc</code>
      * for the effect, and is identified by <code>prog</code> 
      * and <code>vers</code>.
      * This server:
      * allocates a port from the operating system,
      * listens for a connection on that port,
      * and accepts connections as they arrive, 
      * and for each connection, starts a server_thread
      * to service it.
      * The port number allocated is registered with the portmapper,
      * and can be obtained by calling get_local_port.
      * This version of the constructor accepts a boolean
      * parameter telling whether to register with portmapper.
      * @exception IOException was unable to assign local port.
      * @exception IOException was unable to register with portmapper.
      */
    public rpc_server (long prog, long vers, svc_upcall_priv svc,
			    			boolean do_pm_register)
    			throws java.io.IOException {
	java.net.ServerSocket anchor = new java.net.ServerSocket (0);
	try {
	    init (prog, vers, svc, anchor, do_pm_register);
	} catch (java.io.IOException e) {
	    try {
		anchor.close ();
	    } catch (java.io.IOException ignored) {
	    }
	    throw e;
	}
    }

    protected void init (long prog, long vers, svc_upcall_priv svc,
			java.net.ServerSocket anchor0, boolean do_pm_register)
			throws java.io.IOException {
	anchor = anchor0;
	if (do_pm_register) {
	    pm_register (prog, vers, anchor.getLocalPort (), true);
	}
	while (true) {
	    xdr_vc xdrs = new xdr_vc (anchor.accept (), true);
	    new server_thread (xdrs, svc).start ();
	}
    }

    private static void
    pm_register (long prog, long vers, int port, boolean on_tcp)
    					throws java.io.IOException {
	if (trace) {
	    System.err.println
		    ("registering on port " + port);
	}
	portmapper pm = new portmapper ();
	try {
	    pm.unsetport (prog, vers, on_tcp);
	    if (pm.setport (prog, vers, on_tcp, port) == false) {
		throw new java.io.IOException ("register.setport: failed");
	    }
	} finally {
	    pm.close ();
	}
    }

    public synchronized long
    get_local_port ()
    {
	return anchor.getLocalPort ();
    }

    protected java.net.ServerSocket anchor;

    static protected boolean trace = false;
}
