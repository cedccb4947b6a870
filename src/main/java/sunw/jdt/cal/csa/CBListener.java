package sunw.jdt.cal.csa;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import sunw.jdt.cal.rpc.rpc_server_dg;
import sunw.jdt.cal.util.Debug;

/**
 * The CBListener handles incomming callbacks from
 * the server.
 */
public class CBListener {
    public static final int VERSION1 = 1;
    public static final int VERSION2 = 2;
    public static final int PROCNUM = 1;

    /**
     * One listener per version, shared by all callers. Access is guarded by locking this table.
     */
    static Hashtable servers = new Hashtable();

    /**
     * Get the CBListener by version number.
     * @param pversion Version number.
     * @param pcbhand Callback handler.
     * @return CBListener for given version.
     */
    public static CBListener getListener(int pversion, RpcCBHandler pcbhand) {
	Integer key = new Integer(pversion);

	CBListener server;

	synchronized (servers) {
	  server = (CBListener)servers.get(key);

	  // The handler is used only when the listener is first created. Later calls get the existing
	  // listener whatever handler they pass.
	  if (server == null) {
	    if (Debug.on) {
	      System.out.println("invoking CBListener for version " + pversion);
	    }

	    try {
	      server = new CBListener(pversion, pcbhand);

	      servers.put(key, server);
	    }
	    catch (Exception e) {
	      // On failure nothing is cached and null is returned, so a later call tries again.
	      e.printStackTrace();
	    }
	  }
	}
	return server;
    } // getListener

    static void cleanup() {
      synchronized (servers) {
	Enumeration serv = servers.elements();

	while(serv.hasMoreElements()) {
	  ((CBListener)serv.nextElement()).done();
	}

	// Cleared after stopping, so the next getListener builds a fresh server.
	servers.clear();
      }
    } // cleanup

    /**
     * The starting program number. It rises by one on each registration clash.
     */
    int mprognum = 0x48000000;
    rpc_server_dg mserver;


    /**
     * CBListener constructor.
     * @param pversion Interested version.
     * @param pcbhand Callback handler.
     */
    public CBListener(int pversion, RpcCBHandler pcbhand) throws IOException {
        while (true) {
	  try {
	    // Any version other than VERSION1 gets the version 2 server.
	    if (pversion == VERSION1) {
	      mserver = new rpc_server_dg(mprognum, VERSION1, new CBSvrV1(pcbhand));
	    }
	    else {
	      mserver = new rpc_server_dg(mprognum, VERSION2, new CBSvrV2(pcbhand));
	    }

	    mserver.start();

	    if (Debug.on) {
	      System.out.println("CBListener: prog number = " + mprognum);
	    }

	    break;
	  }
	  catch (IOException e) {
	    if (Debug.on) {
	      System.err.println("serv: got exception, " + e.toString());
	    }

	    // try a new prog number?
	    if (e.getMessage().equals("pm_register.setport: failed")) {
	      if (Debug.on) {
		System.err.println("retry with new program number");
	      }
	      // try next number after prog num
	      mprognum++;
	    }
	    else {
	      if (Debug.on) {
		System.err.println("no retry with new program number, throw exception");
	      }
	      // any other failure is passed on
	      throw e;
	    }
	  }
	}
    } // CBListener

    /**
     * Get the program number of this callback server.
     * @return program number
     */
    public int getProgNum() {
	// After retries this is the number actually registered.
	return mprognum;
    } // getProgNum

    void done() {
      mserver.stop();
    } // done
} // CBListener
