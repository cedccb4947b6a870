/*
 * Client stub for the calendar table RPC program: the constructor finds the ports through the
 * portmapper and opens a connection, and each public method sends one procedure number with an
 * argument object to write and a result object to fill. Every call goes through clnt_call, which
 * shares the reconnect flag with clnt_call_with_retry, so a failed call makes the next one connect
 * again first.
 */
package sunw.jdt.cal.cmsd4;

import java.io.IOException;

import sunw.jdt.cal.csa.AuthUser;
import sunw.jdt.cal.rpc.clnt_service;
import sunw.jdt.cal.rpc.portmapper;
import sunw.jdt.cal.rpc.rpc_client;
import sunw.jdt.cal.rpc.rpc_client_dg;
import sunw.jdt.cal.rpc.rpc_client_vc;
import sunw.jdt.cal.rpc.xdrin_upcall;
import sunw.jdt.cal.rpc.xdrout_upcall;

public class Service extends clnt_service
{
  /**
   * Program and version numbers used both for the portmapper lookups and for each client built in
   * connect.
   */
  public static final long TABLEPROG = 100068;
  public static final long TABLEVERS = 4;

  public static final int RTABLE_NULL_PROC = 0;
  public static final int RTABLE_LOOKUP_PROC = 1;
  public static final int RTABLE_LOOKUP_RANGE_PROC = 4;
  public static final int RTABLE_INSERT_PROC = 6;
  public static final int RTABLE_DELETE_PROC = 7;
  public static final int RTABLE_CHANGE_PROC = 9;
  public static final int RTABLE_LOOKUP_NEXT_REMINDER_PROC = 11;
  public static final int RTABLE_REGISTER_CALLBACK_PROC = 15;
  public static final int RTABLE_UNREGISTER_CALLBACK_PROC = 16;
  public static final int RTABLE_SET_ACCESS_PROC = 17;
  public static final int RTABLE_GET_ACCESS_PROC = 18;
  public static final int RTABLE_CREATE_PROC = 21;

  String mhost;
  AuthUser authUser;

  public Service(String host) throws IOException {
	  this(host, null);
  }

  public Service(String host, AuthUser au) throws IOException {
    mhost = host;
    authUser = au;
    connect();
  }

  public void rtable_null_4() throws IOException {
    clnt_call(RTABLE_NULL_PROC, null, null);
  }

  public boolean rtable_lookup(Table_Args args, Table_Res res) throws IOException {
    return clnt_call_with_retry(RTABLE_LOOKUP_PROC, args, res);
  }
  public boolean rtable_lookup_range(Table_Args args, Table_Res res) throws IOException {
    return clnt_call_with_retry(RTABLE_LOOKUP_RANGE_PROC, args, res);
  }
  public boolean rtable_get_access(Access_Args args, Access_Args res) throws IOException {
    return clnt_call_with_retry(RTABLE_GET_ACCESS_PROC, args, res);
  }
  public boolean rtable_set_access(Access_Args args, Access_Status res) throws IOException {
    return clnt_call_with_retry(RTABLE_SET_ACCESS_PROC, args, res);
  }
  /**
   * Sent once without retry: a failure throws IOException and only marks the connection to be
   * rebuilt, and the return value is false either way.
   */
  public boolean rtable_insert(Table_Args args, Table_Res res) throws IOException {
    clnt_call(RTABLE_INSERT_PROC, args, res);
    return false;
  }
  public boolean rtable_delete(Table_Args args, Table_Res res) throws IOException {
    clnt_call(RTABLE_DELETE_PROC, args, res);
    return false;
  }
  public boolean	rtable_change(Table_Args args, Table_Res res) throws IOException {
    clnt_call(RTABLE_CHANGE_PROC, args, res);
    return false;
  }
  public boolean register_callback(Registration reg, Registration_Status regstat) throws IOException {
    return clnt_call_with_retry(RTABLE_REGISTER_CALLBACK_PROC, reg, regstat);
  }
  public boolean deregister_callback(Registration reg, Registration_Status regstat) throws IOException {
    return clnt_call_with_retry(RTABLE_UNREGISTER_CALLBACK_PROC, reg, regstat);
  }
  public boolean rtable_lookup_next_reminder(Table_Args args, Table_Res res) throws IOException {
    return clnt_call_with_retry(RTABLE_LOOKUP_NEXT_REMINDER_PROC, args, res);
  }
  public boolean rtable_create(Table_Op_Args args, Table_Status res) throws IOException {
    clnt_call(RTABLE_CREATE_PROC, args, res);
    return false;
  }

  /**
   * Pings the UDP client with the null procedure before asking for the TCP port, so a server that
   * cannot be reached fails here with IOException; the portmapper is closed once both ports are
   * known.
   */
  void connect() throws IOException {
    portmapper pm = new portmapper(mhost, false);
    int port = pm.getport(TABLEPROG, TABLEVERS, false);
    rpc_client rc = new rpc_client_dg(mhost, port, TABLEPROG, TABLEVERS, 1, authUser);
    // call NULLPROC once to ensure valid connection on the udp port
    rc.clnt_call(RTABLE_NULL_PROC, null, null);
    // Now see if we can get a tcp connection
    port = pm.getport( TABLEPROG , TABLEVERS , true );
    rpc_client_vc vc = new rpc_client_vc(mhost, port, TABLEPROG, TABLEVERS, 1, authUser);
    pm.close();
    // The TCP client becomes conn and the UDP client is closed.
    if(vc != null) {
	conn = vc;
	rc.close();
	return;
    }
    conn = rc;
  }

  public void reconnect() throws IOException {
    cleanup();
    connect();
  }
  public void clnt_call(int proc, xdrout_upcall outbuf, xdrin_upcall inbuf)
	throws IOException {
	try {
		// An earlier failure left reconnect true, so the connection is rebuilt first; if reconnect
		// itself throws, the catch sets the flag again and the next call tries once more.
		if (reconnect) {
			reconnect();
			reconnect = false;
			conn.clnt_call(proc, outbuf, inbuf);
		} else {
			conn.clnt_call(proc, outbuf, inbuf);
		}
	} catch (IOException e) {
		reconnect = true;
		throw e;
	}
  }

  /**
   * Returns false when the first attempt succeeds and true when it failed but the second one
   * succeeded. The second attempt goes through clnt_call with reconnect already set, so it runs on
   * a new connection. A second IOException is passed to the caller.
   */
  public boolean clnt_call_with_retry(int proc, xdrout_upcall outbuf, xdrin_upcall inbuf)
	throws IOException {
	try {
		clnt_call(proc, outbuf, inbuf);
		return false;
	} catch ( IOException e ){
		clnt_call(proc, outbuf, inbuf);
		return true;
	}
  }

  /**
   * Set by any IOException in clnt_call and cleared only after a reconnect succeeds.
   */
  boolean reconnect = false;
}
