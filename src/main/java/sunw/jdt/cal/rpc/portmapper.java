package sunw.jdt.cal.rpc;

import java.io.IOException;

public class portmapper  extends  clnt_service {

	/*
	 * Well-known ports, program numbers, etc.
	 * for portmap RPC service
	 */
	static final int PMAPPORT = 111;       // portmap port number
	static final int PROC_NULL = 0;        // procedure number for null call
	static final int PROC_SETPORT = 1;     // proc # for registration call
	static final int PROC_UNSETPORT = 2;   // proc # for deregistration call
	static final int PROC_GETPORT = 3;     // procedure number for get call
	static final int PROC_DUMP = 4;        // procedure number for dump call
	static final int PMAP_IPPROTO_TCP = 6; // TCP protocol
	static final int PMAP_IPPROTO_UDP = 17; // UDP protocol

	// Switch to turn on or off debug trace
	//
	static final boolean trace = false;

	
	/**
	 * Portmap program 100000, version 2, is used for every call this client makes.
	 */
	static final int PMAP_PROG = 100000;
	static final int PMAP_VERS = 2;

	/**
	 * Uses portmap on localhost over UDP, then tries to start a PMapSvc. Any exception from that
	 * is swallowed, so construction still succeeds.
	 */
	public portmapper()
	throws IOException
	{	
		this("localhost", false);
		// Also try to start a PMapSvc;
		// any failure is ignored.
		try {
			new PMapSvc();
		} catch (Exception e) {
		}
	}

	//
	///////////////////////////////////////////////////////
	//
	// Constructor
	//
	// Parameters:
	//	host - internet name/address of the host
	//		running portmap RPC service
	//	isTCP - true if one is to communicate with the
	//		server thru TCP. false for UDP.
	//
	public portmapper(String host, boolean isTCP) 
		throws IOException {

		rpc_client client;
		if (isTCP) {
			// The final 0 is the security level, so calls carry flavor-0 credential and verifier
			// with empty bodies.
			client = new rpc_client_vc(host, PMAPPORT, PMAP_PROG, PMAP_VERS, 0);
		} else {
			client = new rpc_client_dg(host, PMAPPORT, PMAP_PROG, PMAP_VERS, 0, null);
		}
		conninit(client, true);
	}

	/////////////////////////////////////////////////////////
	//
	// Set/unset call
	//
	/*
	 * Register a program number
	 *
	 * Parameters:
	 *	prog, vers 	- program and version number to be registered
	 * 	IsTCP	 	- true if TCP, false if UDP
	 *	port		- port number to be registered
	 * Return Value:
	 * 	true - success, false - failed
	 *
	 */
	public boolean setport(long prog, long vers, boolean isTCP, long port) 
	    throws IOException
	{
		// Protocol is sent as its IP protocol number: 6 for TCP, 17 for UDP.
		int prot = isTCP ? PMAP_IPPROTO_TCP : PMAP_IPPROTO_UDP;
		gsport_ins  ins  = new gsport_ins(prog, vers, prot, port);
		/* In */
		setport_outs outs  = new setport_outs();
		/* Out */

		conn.clnt_call(PROC_SETPORT, ins, outs);
		/* Remote Call */
		return outs.val;
		/* Boolean {return value} */
	}
	/*
	 * Deregister a program number
	 *
	 * Parameters:
	 *	prog, vers 	- program and version number
	 * 	isTCP	 	- true if TCP, false if UDP
	 *
	 * Return Value:
	 * 	true - success, false - failed
	 */
	public boolean unsetport(long prog, long vers, boolean isTCP)
		throws IOException
	{
		int prot = isTCP ? PMAP_IPPROTO_TCP : PMAP_IPPROTO_UDP;
		// The port is not needed to deregister, so 0 is sent.
		gsport_ins  ins  = new gsport_ins(prog, vers, prot, 0L);
		/* In */
		setport_outs outs  = new setport_outs();
		/* Out */

		conn.clnt_call(PROC_UNSETPORT, ins, outs);
		/* Remote Call */
		return outs.val;
	/* Boolean {return value} */
	}
	/*
	 * Look up the port of a registered program
	 *
	 * Parameters:
	 *	prog, vers 	- program and version number
	 * 	isTCP	 	- true if TCP, false if UDP
	 *
	 * Return Value:
	 * 	port number of the server of `prog'
	 *
	 * Throws ProgNotRegException if the program is not registered
	 */
	public int getport(long prog, long vers, boolean isTCP)
		throws IOException
	{
		int prot = isTCP ? PMAP_IPPROTO_TCP : PMAP_IPPROTO_UDP;
		// The port is sent as 0; the reply carries the registered port.
		gsport_ins  ins  = new gsport_ins(prog, vers, prot, 0L); 
		/* In */
		getport_outs outs  = new getport_outs();
		/* Out */

		conn.clnt_call(PROC_GETPORT, ins, outs);
		/* Remote Call */

		if (outs.val == 0)  {
			// A port of 0 in the reply means the program and version are not registered.
			throw new ProgNotRegException(
				  "program "
				+ prog
				+ "."
				+ vers
				+ " not registered");
		}

		return (int)outs.val;
		/* Port (no prefix) */
	}

	/*
	 * Dump program/port mappings available at the specified
	 * portmap port of the specified host.
	 *
	 * Return Value:
	 *	pmapent[] - mapping of program/port numbers
	 *
	 */
	public pmapent[] dump()
		throws IOException
	{
		dump_ins  in  = new dump_ins  ();  /* In */
		dump_outs out = new dump_outs ();  /* Out */

		conn.clnt_call(PROC_DUMP, in, out);/* Remote Call */

		return out.pmlist; /* return value */
	}
}
