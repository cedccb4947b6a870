/*
 * Registers and unregisters a handler for calendar update callbacks with the calendar server that
 * follows the '@' in the calendar name. The public methods open a connection through CmsdClient
 * and use the v5 service when the connection has one, otherwise the v4 service. Each versioned
 * method gets a CBListener for the matching callback version and sends the listener's program
 * number with that version, PROCNUM and PID. Every failure reaches the caller as a
 * CalendarException, and the connection is closed afterwards whether or not the call succeeded.
 */
package sunw.jdt.cal.csa;

import sunw.jdt.cal.cmsd4.Registration;
import sunw.jdt.cal.cmsd4.Registration_Status;
import sunw.jdt.cal.cmsd5.cms_register_args;
import sunw.jdt.cal.cmsd5.cms_return_code;
import sunw.jdt.cal.cmsd5.int32;
import sunw.jdt.cal.cmsd5.uint32;
import sunw.jdt.cal.rpc.Buffer;

/**
 * CalServer registers and unregisters callbacks for calendars with
 * the calendar server, using the v5 service when available and the
 * v4 service otherwise.
 */
public class CalServer
{
  /**
   * Sent as the pid field of both the v4 and the v5 requests, so registering and unregistering
   * always send the same value.
   */
  static final int PID = 1;

  /**
   * Registers the callback for specified calendar.
   *
   * @param calendar the calendar name to receive callbacks from.
   * @param updateType the types of updates to receive.
   * @param handler the handler where the events get delivered.
   */
  public static void register(String calendar, int updateType, RpcCBHandler handler) throws CalendarException
  {

    Connection conn = null;
    // Takes everything after the first '@', so "cal@host1" gives "host1". With no '@', indexOf
    // returns -1 and substring(0) uses the whole name as the server.
    String server = calendar.substring(calendar.indexOf('@') + 1);

    try {
      conn = CmsdClient.getConnection(server, null);
      // v5 takes priority, and v4 is tried only when svc5 is null. If neither service exists, the
      // thrown CalendarException passes through the catch below unchanged.
      if (conn.svc5 != null) {
	V5Register(conn, calendar, updateType, handler);
      }
      else if (conn.svc4 != null) {
	V4Register(conn, calendar, updateType, handler);
      }
      else throw new CalendarException(10, "no server connection");
    } catch (Exception e) {
      // CalendarExceptions from the versioned methods keep their own code and message. Any other
      // exception becomes code 10, so callers only ever see CalendarException.
      if (e instanceof CalendarException)
	throw (CalendarException)e;
      else throw new CalendarException(10, "failed to register with server");
    } finally {
      // Runs on success and on failure. A failing close is printed rather than thrown, so it
      // cannot replace the registration result or exception.
      if (conn != null) {
	try {
	  conn.close();
	} catch (Exception e) {
	  e.printStackTrace();
	}
      }
    }
  }

  /**
   * Unregisters the callback for specified calendar.
   *
   * @param calendar the calendar name to stop receiving callbacks from.
   * @param updateType the types of updates to stop receiving.
   * @param handler this must be the same handler object passed in the register method.
   */
  public static void unregister(String calendar, int updateType, RpcCBHandler handler) throws CalendarException
  {
    Connection conn = null;
    String server = calendar.substring(calendar.indexOf('@') + 1);

    try {
      conn = CmsdClient.getConnection(server, null);
      if (conn.svc5 != null) {
	V5Unregister(conn, calendar, updateType, handler);
      }
      else if (conn.svc4 != null) {
	V4Unregister(conn, calendar, updateType, handler);
      }
      else throw new CalendarException(10, "no server connection");
    } catch (Exception e) {
      if (e instanceof CalendarException)
	throw (CalendarException)e;
      else throw new CalendarException(10, "failed to unregister with server");
    } finally {
      if (conn != null) {
	try {
	  conn.close();
	} catch (Exception e) {
	  e.printStackTrace();
	}
      }
    }
  }

  public static void V5Register(Connection conn, String calendar, int type, RpcCBHandler handler) throws CalendarException
  {
    cms_return_code ret = new cms_return_code();
    // The prognum, versnum and procnum fields below tell the server where to deliver callbacks.
    // CBSvrV2.dispatch acts only on requests whose procedure number equals the PROCNUM sent here.
    CBListener listener = CBListener.getListener(CBListener.VERSION2, handler);
    if (listener == null) throw new CalendarException(10, "no callback server");
    cms_register_args args = new cms_register_args();
    args.cal = new Buffer(calendar);
    args.update_type = new uint32(type);
    args.prognum = new uint32(listener.getProgNum());
    args.versnum = new uint32(CBListener.VERSION2);
    args.procnum = new uint32(CBListener.PROCNUM);
    args.pid = new int32(PID);

    try {
      conn.svc5.CMS_REGISTER(args, ret);
      // A zero code means success. Any other code is converted by CsaReturnCode, so the caller
      // gets a server-specific error instead of the generic code 10.
      if (ret.data != 0)
	throw CsaReturnCode.toCalendarException((int)ret.data);
    } catch (Exception e) {
      if (e instanceof CalendarException)
	throw (CalendarException)e;
      else throw new CalendarException(10, "CMS_REGISTER failed");
    }
  }

  public static void V5Unregister(Connection conn, String calendar, int type, RpcCBHandler handler) throws CalendarException
  {
    cms_return_code ret = new cms_return_code();
    // The request is built field for field like the one in V5Register, with the same listener
    // lookup, version, procedure number and PID.
    CBListener listener = CBListener.getListener(CBListener.VERSION2, handler);
    if (listener == null) throw new CalendarException(10, "no callback server");
    cms_register_args args = new cms_register_args();
    args.cal = new Buffer(calendar);
    args.update_type = new uint32(type);
    args.prognum = new uint32(listener.getProgNum());
    args.versnum = new uint32(CBListener.VERSION2);
    args.procnum = new uint32(CBListener.PROCNUM);
    args.pid = new int32(PID);

    try {
      conn.svc5.CMS_UNREGISTER(args, ret);
      if (ret.data != 0)
	throw CsaReturnCode.toCalendarException((int)ret.data);
    } catch (Exception e) {
      if (e instanceof CalendarException)
	throw (CalendarException)e;
      else throw new CalendarException(10, "CMS_UNREGISTER failed");
    }
  }

  /**
   * The v4 Registration has no update-type field, so the type argument is ignored. CBSvrV1
   * therefore marks every v1 event as added, deleted and updated (56).
   */
  public static void V4Register(Connection conn, String calendar, int unused, RpcCBHandler handler) throws CalendarException
  {
    Registration_Status ret = new Registration_Status();
    CBListener listener = CBListener.getListener(CBListener.VERSION1, handler);
    if (listener == null) throw new CalendarException(10, "no callback server");

    Registration reg = new Registration();
    reg.target = new Buffer(calendar);
    reg.prognum = listener.getProgNum();
    reg.versnum = CBListener.VERSION1;
    reg.procnum = CBListener.PROCNUM;
    reg.pid = PID;
    // With next set to null, this is a one-element registration list.
    reg.next = null;

    try {
      conn.svc4.register_callback(reg, ret);
      // Only the registered status counts as success, and any other status is reported as code 10.
      if (ret.value != Registration_Status.registered)
	throw new CalendarException(10, "register_callback failed");
    } catch (Exception e) {
      if (e instanceof CalendarException)
	throw (CalendarException)e;
      else throw new CalendarException(10, "register_callback failed");
    }
  }

  public static void V4Unregister(Connection conn, String calendar, int unused, RpcCBHandler handler) throws CalendarException
  {
    Registration_Status ret = new Registration_Status();
    CBListener listener = CBListener.getListener(CBListener.VERSION1, handler);
    if (listener == null) throw new CalendarException(10, "no callback server");
    Registration reg = new Registration();
    reg.target = new Buffer(calendar);
    reg.prognum = listener.getProgNum();
    reg.versnum = CBListener.VERSION1;
    reg.procnum = CBListener.PROCNUM;
    reg.pid = PID;
    reg.next = null;

    try {
      conn.svc4.deregister_callback(reg, ret);
      // Only the deregistered status counts as success. Every other status, and any
      // non-CalendarException thrown by the call, becomes code 10.
      if (ret.value != Registration_Status.deregistered)
	throw new CalendarException(10, "register_callback failed");
    } catch (Exception e) {
      if (e instanceof CalendarException)
	throw (CalendarException)e;
      else throw new CalendarException(10, "register_callback failed");
    }
  }
}
