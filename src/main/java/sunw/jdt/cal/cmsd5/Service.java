/*
 * Client for the calendar server's RPC program. Construction finds the server's ports through the
 * portmapper and builds the connection. Each CMS_ method sends one numbered procedure with its
 * argument record and decodes the reply into the result object the caller passes in. All calls go
 * through clnt_call, which sets the reconnect flag when a call fails so that the next call
 * rebuilds the connection first. Some methods go through clnt_call_with_retry and send the call a
 * second time after a failure; the others send it once and return false.
 */
package sunw.jdt.cal.cmsd5;

import java.io.IOException;

import sunw.jdt.cal.csa.AuthUser;
import sunw.jdt.cal.rpc.Buffer;
import sunw.jdt.cal.rpc.clnt_service;
import sunw.jdt.cal.rpc.portmapper;
import sunw.jdt.cal.rpc.rpc_client;
import sunw.jdt.cal.rpc.rpc_client_dg;
import sunw.jdt.cal.rpc.rpc_client_vc;
import sunw.jdt.cal.rpc.xdrin_upcall;
import sunw.jdt.cal.rpc.xdrout_upcall;
import sunw.jdt.cal.util.Debug;

/**
 * This class provides a client side interface to a calendar server that
 * supports the rpc.cmsd program.
 * It provides methods for establishing a connection to the server and
 * calling its rpc functions.
 */

public class Service extends clnt_service {
    /**
     * Together with Debug.on, turns on the port and client messages that connect prints to
     * standard error.
     */
    static boolean trace;

    /**
     * RPC program number and version, given to both portmapper lookups and to each client built in
     * connect.
     */
    public static final long	TABLEPROG	= 100068;
    public static final long	TABLEVERS5	= 5;	

    /**
     * Procedure numbers sent as the proc argument of each call; they must match the server's
     * numbering for this program version.
     */
    public static final int     CMS_PING_PROC			= 0;
    public static final int     CMS_LIST_CALENDARS_PROC		= 1;
    public static final int     CMS_OPEN_CALENDAR_PROC		= 2;
    public static final int     CMS_CREATE_CALENDAR_PROC	= 3;
    public static final int     CMS_REMOVE_CALENDAR_PROC	= 4;
    public static final int     CMS_REGISTER_PROC		= 5;
    public static final int     CMS_UNREGISTER_PROC		= 6;
    public static final int     CMS_ENUMERATE_CALENDAR_ATTR_PROC	= 7;
    public static final int     CMS_GET_CALENDAR_ATTR_PROC	= 8;
    public static final int     CMS_SET_CALENDAR_ATTR_PROC	= 9;
    public static final int     CMS_ARCHIVE_PROC		= 10;
    public static final int     CMS_RESTORE_PROC		= 11;
    public static final int     CMS_LOOKUP_REMINDER_PROC	= 12;
    public static final int     CMS_LOOKUP_ENTRIES_PROC		= 13;
    public static final int     CMS_ENUMERATE_SEQUENCE_PROC	= 14;
    public static final int     CMS_GET_ENTRY_ATTR_PROC		= 15;
    public static final int     CMS_INSERT_ENTRY_PROC	= 16;
    public static final int     CMS_UPDATE_ENTRY_PROC	= 17;
    public static final int     CMS_DELETE_ENTRY_PROC	= 18;

    String mhost;
    AuthUser authUser;
    /**
     * Set by any failed call; the next clnt_call reconnects first and clears the flag only once
     * reconnect returns without throwing.
     */
    boolean reconnect = false;

    public Service (String host) throws IOException {
	this(host, null);
    }

    /**
     * Connects at once, so an unreachable server makes construction throw; a null user is handed
     * unchanged to both RPC clients.
     */
    public Service (String host, AuthUser _authUser) throws IOException {
	mhost = host;
	authUser = _authUser;
	connect ();
    }

    /**
     * Sent once with no argument or result record; an unreachable server shows up as the thrown
     * IOException.
     */
    public void CMS_PING() throws IOException {
	clnt_call(CMS_PING_PROC, null, null);
    }

    /**
     * Returns true when the first attempt failed and the second succeeded; if the second attempt
     * fails, its IOException reaches the caller.
     */
    public boolean CMS_LIST_CALENDARS (cms_list_calendars_res cl_return)throws IOException {
	return clnt_call_with_retry(CMS_LIST_CALENDARS_PROC, null, cl_return);
    }

    /**
     * Sent once; a failure throws and marks the connection for rebuilding, so false is the only
     * value returned.
     */
    public boolean CMS_OPEN_CALENDAR (cms_open_args oe_arg, cms_open_res res) throws IOException {
	clnt_call(CMS_OPEN_CALENDAR_PROC, oe_arg, res);
	return false;
    }

    public boolean CMS_CREATE_CALENDAR (cms_create_args ce_arg, cms_return_code res) throws IOException {
	clnt_call(CMS_CREATE_CALENDAR_PROC, ce_arg, res);
	return false;
    }

    public boolean CMS_REMOVE_CALENDAR(cms_remove_args re_arg, cms_return_code res)
	throws IOException {
	clnt_call(CMS_REMOVE_CALENDAR_PROC, re_arg, res);
	return false;
    }

    public boolean CMS_REGISTER(cms_register_args cms_register_args,
	cms_return_code cms_return_code)
	throws IOException {
	return clnt_call_with_retry(CMS_REGISTER_PROC, cms_register_args,
				    cms_return_code);
    }

    public boolean CMS_UNREGISTER(cms_register_args cms_register_args,
	cms_return_code cms_return_code)
	throws IOException {
	return clnt_call_with_retry(CMS_UNREGISTER_PROC,
	    cms_register_args, cms_return_code);
    }

    /**
     * The calendar name Buffer is itself the argument record.
     */
    public boolean CMS_ENUMERATE_CALENDAR_ATTR(Buffer cal,
	cms_enumerate_calendar_attr_res rv) throws IOException {
	return clnt_call_with_retry(CMS_ENUMERATE_CALENDAR_ATTR_PROC, cal, rv);
    }

    public boolean CMS_GET_CALENDAR_ATTR(cms_get_cal_attr_args args,
					 cms_get_cal_attr_res rv) throws IOException {
	return clnt_call_with_retry(CMS_GET_CALENDAR_ATTR_PROC, args, rv);
    }

    public boolean CMS_SET_CALENDAR_ATTR(cms_set_cal_attr_args args,
					 cms_return_code rv) throws IOException {
	clnt_call(CMS_SET_CALENDAR_ATTR_PROC, args, rv);
	return false;
    }

    public boolean CMS_ARCHIVE(cms_archive_args args,
	cms_archive_res rv) throws IOException {
	clnt_call(CMS_ARCHIVE_PROC, args, rv);
	return false;
    }

    public boolean CMS_RESTORE(cms_restore_args args,
	cms_return_code rv) throws IOException {
	clnt_call (CMS_RESTORE_PROC, args, rv);
	return false;
    }

    public boolean CMS_LOOKUP_REMINDER(cms_reminder_args args,
	cms_reminder_res rv) throws IOException {
	return clnt_call_with_retry (CMS_LOOKUP_REMINDER_PROC, args, rv);
    }

    public boolean CMS_LOOKUP_ENTRIES(cms_lookup_entries_args args,
	cms_entries_res rv) throws IOException {
	return clnt_call_with_retry(CMS_LOOKUP_ENTRIES_PROC, args, rv);
    }

    public boolean CMS_ENUMERATE_SEQUENCE(cms_enumerate_args args,
					  cms_entries_res rv) throws IOException {
	return clnt_call_with_retry(CMS_ENUMERATE_SEQUENCE_PROC, args, rv);
    }

    public boolean CMS_GET_ENTRY_ATTR(cms_get_entry_attr_args args,
	cms_get_entry_attr_res rv) throws IOException {
	return clnt_call_with_retry(CMS_GET_ENTRY_ATTR_PROC, args, rv);
    }

    public boolean CMS_INSERT_ENTRY(cms_insert_args args,
				    cms_entry_res rv) throws IOException {
	clnt_call(CMS_INSERT_ENTRY_PROC, args, rv);
	return false;
    }

    public boolean CMS_UPDATE_ENTRY(cms_update_args args,
				    cms_entry_res rv) throws IOException {
	clnt_call(CMS_UPDATE_ENTRY_PROC, args, rv);
	return false;
    }

    public boolean CMS_DELETE_ENTRY(cms_delete_args args,
				    cms_return_code rv) throws IOException {
	clnt_call(CMS_DELETE_ENTRY_PROC, args, rv);
	return false;
    }

    /**
     * Looks up the datagram port and pings over it to check that the server answers. It then opens
     * a stream client on the stream port, makes it the connection for later calls and closes the
     * datagram client.
     */
    void connect() throws IOException {
	portmapper pmap = new portmapper(mhost, false);
	// The last argument selects the port: this one (false) goes to the datagram client, and the
	// one fetched with true goes to the stream client.
	int dgPort = pmap.getport(TABLEPROG, TABLEVERS5, false);
	if (trace || Debug.on)
	    System.err.println ("dg port is " + dgPort);

	rpc_client dg = new rpc_client_dg(mhost, dgPort,
					   TABLEPROG, TABLEVERS5, 1, authUser);
	if (dg != null && (trace || Debug.on))
	    System.err.println ("dg created for " + mhost);
	/*
	 * test connection.
	 */
	dg.clnt_call (CMS_PING_PROC, null, null);
	// Reached only if the ping over the datagram client returned without an exception.
	int vcPort = pmap.getport (TABLEPROG, TABLEVERS5, true);
	if(Debug.on) System.err.println("Trying to get Stream");
	rpc_client_vc vc = new rpc_client_vc(mhost, vcPort,
					   TABLEPROG, TABLEVERS5, 1, authUser);
	if(Debug.on) System.err.println("Got Stream");
	if(Debug.on) System.err.println("Trying to close portmapper");
	pmap.close();
	if(Debug.on) System.err.println("Closed portmapper");

	// The stream client becomes conn for every later call, and the datagram client, used only for
	// the ping, is closed.
	if (vc != null) {
	    if(Debug.on) System.err.println("Stream is not null");
	    conn = vc;
	    conninit(vc,true);
	    dg.close();
	} else {
	    if(Debug.on) System.err.println("Stream is null");
	    conn = dg;
	    conninit(dg,true);
	} 
	return;
    }

    /**
     * Re-establish the connection to the remote calendar server.
     * @exception IOException an exception caused by connection problems.
     */
    public void reconnect () throws IOException {
	// The base class cleanup runs first, then connect repeats both port lookups and the ping.
	cleanup ();
	connect ();
    }


    /**
     * make an rpc call over this connection, reconnecting first if the
     * previous call failed.
     */
    public void clnt_call (int proc, xdrout_upcall x,
	xdrin_upcall u) throws IOException {
	try {
	    // A failure on an earlier call is repaired here, just before this call is sent, and not at
	    // the moment of the failure.
	    if (reconnect) {
		reconnect ();
		reconnect = false;
	    }
	    conn.clnt_call (proc, x, u);
	} catch (IOException e) {
	    // An IOException from either the reconnect or the call itself marks the connection for
	    // rebuilding and is then rethrown.
	    reconnect = true;
	    throw e;
	}
    }

    /**
     * Sends the call, and if it throws an IOException, sends it once more. The first failure set
     * reconnect, so the second attempt runs on a new connection. Example: the link drops on the
     * first try, reconnect becomes true, the second clnt_call reconnects, sends the call and
     * returns, and this method returns true. A clean first attempt returns false.
     */
    public boolean clnt_call_with_retry (int proc,
	xdrout_upcall x, xdrin_upcall u) throws IOException {
	try {
	    clnt_call (proc, x, u);
	    return false;
	} catch (IOException e) {
	    clnt_call (proc, x, u);
	    return true;
	}
    }
}
