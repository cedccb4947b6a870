package sunw.jdt.cal.csa;

import java.net.InetAddress;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import sunw.jdt.cal.cmsd4.Access_Args;
import sunw.jdt.cal.cmsd4.Access_Entry;
import sunw.jdt.cal.cmsd4.Access_Status;
import sunw.jdt.cal.cmsd4.Appt;
import sunw.jdt.cal.cmsd4.ApptAttribute;
import sunw.jdt.cal.cmsd4.Apptid;
import sunw.jdt.cal.cmsd4.Id;
import sunw.jdt.cal.cmsd4.Options;
import sunw.jdt.cal.cmsd4.Range;
import sunw.jdt.cal.cmsd4.Table_Args;
import sunw.jdt.cal.cmsd4.Table_Args_Type;
import sunw.jdt.cal.cmsd4.Table_Op_Args;
import sunw.jdt.cal.cmsd4.Table_Res;
import sunw.jdt.cal.cmsd4.Table_Res_Type;
import sunw.jdt.cal.cmsd4.Table_Status;
import sunw.jdt.cal.cmsd4.Uid;
import sunw.jdt.cal.cmsd4.Uidopt;
import sunw.jdt.cal.cmsd4.V4Reminder;
import sunw.jdt.cal.rpc.Buffer;

/*
 *  This class supports the v4 cmsd protocol version.
 */
class V4Connection extends CalendarConnection {

    String calname;

    /*
     * Initialize the connection
     */
    V4Connection(Connection mconn, Calendar mcal) throws CalendarException {
	this.mconn = mconn;
	this.mcal = mcal;
	calname = mcal.getAddress();
    }

    public void createCalendar() throws CalendarException {
	if (mconn.svc4 == null) {
	  throw new CalendarException(10);
	}
	Table_Op_Args opargs = new Table_Op_Args();
	Table_Status tstatus = new Table_Status();

	opargs.target = new Buffer(calname);
	try {
	    if (mconn.svc4.rtable_create(opargs, tstatus)) {
		registerCallback();
	    }

	    checkTableStatus(tstatus);
	} catch (CalendarException ex) {
	    throw ex;
	} catch (Exception ex) {
	    throw new CalendarException(10,
					"rtable_create failed");
	}
    }

    public Attribute[] openCalendar() throws CalendarException {
	if (mconn.svc4 == null) {
	    throw new CalendarException(10);
	}

	/*
	 * using CMS 4 AccessRights style
	 */
	mserverVersion = 4;
	mdataVersion = 3;

	/*
	 * check if calendar "calname" exists
	 */
	lookupAppts(0, 0, null, null, null);
	    
	/*
	 * get the access list to find out the user's rights
	 */
	Access_Entry v4access = getV4AccessList();

	// Writing back the unchanged list is a probe: it only succeeds for a user allowed to change
	// access, so success grants the full rights value and the list is left as it was read.
	try {
	    // if the list can be set, the user has full rights
	    setV4AccessList(v4access);
	    maccess = new AccessRights(AccessRights.OWNER_RIGHTS);
	    maccess.useCSAModel(false);
	} catch (CalendarException ex) {
	    // Code 10 is what every call here throws when the service is missing or the remote call
	    // itself fails, so it is passed on instead of being read as "no rights".
	    if (ex.getErrorCode() == 10) {
		throw ex;
	    }
	    // the list cannot be set, so derive the rights from it
	    maccess = getUserAccess(v4access);
	}

	return null;
    }

    /*
     * Return the current access list for the calendar.
     * Throws a CalendarException if not supported.
     */
    public CsaAccessEntry[] getAccessList() throws CalendarException {
        if (mconn.svc4 == null) {
            throw new CalendarException(10);
        }
        return toAccessEntry(getV4AccessList());
    }

    /*
     * Set the current access list for the calendar.
     * Throws a CalendarException if not supported.
     */
    public void setAccessList(CsaAccessEntry[] list) throws CalendarException {
        if (mconn.svc4 == null) {
            throw new CalendarException(10);
        }
        setV4AccessList(toAccess_Entry(list));
    }

    /*
     * Look up appointments that match the specified criteria.
     * Throws a CalendarException if not supported or if criteria is null.
     */
    public Appointment[] lookupEntries(LookupCriteria criteria)
                            throws CalendarException {
        if (mconn.svc4 == null) {
            throw new CalendarException(10);
        }
	return lookup(criteria);
    }

    /*
     * Add a new appointment.
     * Throws a CalendarException if not supported.
     */
    public Appointment insertEntry(Appointment e) throws CalendarException {
        if (mconn.svc4 == null) {
            throw new CalendarException(10);
        }
	Appt appt;
	if (e instanceof OWAppt) {
	    appt = insertAppt(((OWAppt)e).mappt);
	} else {
	    appt = insertAppt(OWAppt.toAppt(e));
	}
        return new OWAppt(appt, mcal);
    }

    /*
     * Delete an appointment, and optionally all occurrences.
     * Throws a CalendarException if not supported.
     */
    public void deleteEntry(Appointment e, Scope scope)
        throws CalendarException {
        if (mconn.svc4 == null) {
            throw new CalendarException(10);
        }
	if (e instanceof OWAppt) {
	    deleteAppt(((OWAppt)e).mappt, scope);
	} else {
	    // Only an OWAppt carries the server appointment and its id, so no other Appointment can be
	    // deleted or updated.
	    throw new CalendarException(0);
	}
    }

    /*
     * Replace an appointment.
     * Throws a CalendarException if not supported.
     */
    public Appointment updateEntry(Appointment e, Scope scope)
        throws CalendarException {
        if (mconn.svc4 == null) {
            throw new CalendarException(10);
        }
	if (e instanceof OWAppt) {
	    OWAppt owappt = (OWAppt)e;
	    Appt appt = owappt.getApptForUpdate(scope);
	    appt = updateAppt(appt, scope);
	    if (appt != null) {
		// On an update of a repeating entry with scope ALL, the returned entry keeps the
		// original id tick, so the OWAppt given back carries the original entry's tick.
		if (e.getRepeat().repeats() && scope.getValue() == Scope.ALL) {
		    /******* send a message ****/
		    System.out.println("*** MESSAGE NEEDED ****");
		    // keep the tick of the original appointment's id
		    appt.appt_id.tick = owappt.mappt.appt_id.tick;
		}
		return new OWAppt(appt, mcal);
	    } else {
		return null;
	    }
	} else {
	    throw new CalendarException(0);
	}
    }

    /*
     * Get the next reminders from the specified time, of the given types.
     * Throws a CalendarException if not supported.
     */
    public ReminderRef[] getReminder(Date when, String[] typelist)
	    throws CalendarException {
        if (mconn.svc4 == null) {
            throw new CalendarException(10);
        }
	/*
	 * there may be multiple reminders for an appointment entry;
	 * one alarm time may have a bunch of appts with the same
	 * alarm time
	 */
	int lastlookuptick = (int)(when.getTime()/1000);
	// Each pass asks for reminders after the last tick seen, so reminder times with no reminder of
	// a wanted type are skipped until a match or a null reply.
	for (;;) {
	    V4Reminder reminder = lookupReminder(lastlookuptick);
	    if (reminder == null) {
		return null;
	    }
	    ReminderRef[] refs = toReminderRef(reminder, typelist);
	    if (refs != null) {
		return refs;
	    }
	    lastlookuptick = reminder.tick;
	}
    }

    Appointment[] lookup(LookupCriteria criteria) throws CalendarException {
	if (criteria == null) {
	    throw new CalendarException(14, "lookup criteria expected");
	}

	Attribute a;
	int op;
	long start = -1;
	Attribute ref_id = null;
	Attribute type_attr = null;
	Vector summary_attr = null;
	long startTick = -1;
	long endTick = -1;
	boolean exactDate = false; // to test if just a time without range
	boolean subset = false; // to catch summary attr lookup
	Enumeration criteria_ops = criteria.getOps();
	Enumeration criteria_attrs = criteria.getAttrs();

	// Ops and attrs are read in lockstep and only ops is tested, so attrs must hold at least as
	// many elements as ops.
	for (int i = 0; criteria_ops.hasMoreElements(); i++) {
	    a = (Attribute)criteria_attrs.nextElement();
	    op = ((Integer)criteria_ops.nextElement()).intValue();
	    if (a.getName().equals("-//XAPIA/CSA/ENTRYATTR//NONSGML Start Date//EN")) {
		start = ((DateTimeValue)a.getValue()).getDate().getTime()/1000;
		switch(op) {
		case LookupCriteria.EQUAL_TO:
		    exactDate = true;
		    // For start 1000 the range keys are 999 and 1001. GREATER_THAN_OR_EQUAL_TO leaves endTick
		    // at -1 and LESS_THAN_OR_EQUAL_TO leaves startTick at -1.
		    startTick = start-1; // so that it is before the start;
		    endTick = start+1;
		    break;
		case LookupCriteria.GREATER_THAN_OR_EQUAL_TO:
		    startTick = start-1;
		    break;
		case LookupCriteria.LESS_THAN_OR_EQUAL_TO:
		    endTick = start+1;
		    break;
		default:
		    System.out.println("Operator "+op+" for START_DATE is not supported");
		    throw new CalendarException(
			    23,
			    "start date - operator not supported");
		}
	    } else if (a.getName().equals("-//XAPIA/CSA/ENTRYATTR//NONSGML Type//EN")) {
		type_attr = a;
	    } else if (a.getName().equals("-//XAPIA/CSA/ENTRYATTR//NONSGML Reference Identifier//EN")) {
		ref_id = a;
	    } else if (a.getName().equals("-//XAPIA/CSA/ENTRYATTR//NONSGML Summary//EN")) {
		subset = true;
		if (summary_attr == null)
		    summary_attr = new Vector(1);
		summary_attr.addElement(a);
	    } else {
		System.out.println("lookup by "+a.getName()+" is not supported");
		throw new CalendarException(
		    23,
		    "lookup by this attribute not supported");
	    }
	}

	// start is only set by a Start Date criterion, so every lookup needs one.
	if (start == -1) {
	    throw new CalendarException(
			23,
			"lookup without time range not supported");
	}

        Appt appts;
	// with a reference id and an exact start date, look the entry
	// up by its id
	if (ref_id != null && exactDate) {
            Uid uid = new Uid();
            uid.appt_id.tick = (int)start;
            uid.appt_id.key = getEntryId(ref_id);
            appts = lookupApptsByIds(uid, type_attr);
	} else {
	    appts = lookupAppts(startTick, endTick, ref_id, type_attr,
				subset ? summary_attr : null);
	}
	System.out.println(appts == null ?
				"V4Lookup: find no appts" :
				"V4Lookup: find some appts");
	return OWAppt.toAppointments(appts, mcal);
    }

    /*
     * Look up the appts in a time range and filter them
     * by the given attributes.
     */
    private Appt
    lookupAppts(long from, long to, Attribute ref_id, Attribute
        type_attr, Vector summary_attr) throws
        CalendarException {

        Table_Res tres = new Table_Res();
        Table_Args targs = new Table_Args();

        targs.target.val = calname;
        targs.args.tag = new Table_Args_Type(Table_Args_Type.RANGE);
        targs.args.range = new Range();
        // Both bounds are narrowed to int; a -1 bound stays -1.
        targs.args.range.key1 = (int) from;
        targs.args.range.key2 = (int) to;
        targs.args.range.next = null;

        try {
	    // Every service call here runs registerCallback() on a true reply before the status is
	    // checked, so registration happens even when the status then throws.
	    if (mconn.svc4.rtable_lookup_range(targs, tres)) {
		registerCallback();
	    }

	    // false lets a read-denied status pass for lookups; calls that change data or read
	    // reminders pass true and fail on it.
	    checkAccessStatus(tres.status, false);

            if (tres.res.tag.enum_ != Table_Res_Type.AP) {
                throw new CalendarException(0,
						"Unexpected data type returned");
	    }
	    if (tres.res.a == null) {
	        return null;
	    }
	    return matchAppts(tres.res.a, ref_id, type_attr, summary_attr);
        } catch (CalendarException ex) {
           throw ex;
        } catch (Exception ex) {
	    throw new CalendarException(10,
					    "rtable_lookup failed");
        }
    }

   /*
    *   The insert call
    */
    Appt insertAppt(Appt appt) throws CalendarException {
        Table_Res tres = new Table_Res();
        Table_Args targs = new Table_Args();

        targs.target.val = calname;
        targs.args.tag = new Table_Args_Type(Table_Args_Type.APPT);
        targs.args.appt = appt;
	targs.pid = PID;
	try {
	    if (mconn.svc4.rtable_insert(targs, tres)) {
		registerCallback();
	    }

	    checkAccessStatus(tres.status, true);

            if (tres.res.tag.enum_ != Table_Res_Type.AP) {
                throw new CalendarException(0,
						    "Unexpected data type returned");
	    }
            return tres.res.a;
        } catch (CalendarException ex) {
            throw ex;
        } catch (Exception ex) {
            // Only the data-changing calls hand the raw exception to handleException() before
            // wrapping it as code 10.
            handleException(ex);
	    throw new CalendarException(10,
					"rtable_insert failed");
        }
    }

   /*
    * The delete call
    */
    void deleteAppt(Appt appt, Scope scope) throws CalendarException {
        Table_Res tres = new Table_Res();
        Table_Args targs = new Table_Args();

        targs.target.val = calname;
        targs.args.tag = new Table_Args_Type(Table_Args_Type.UIDOPT);
        targs.args.uidopt = new Uidopt();
        targs.args.uidopt.appt_id.tick = appt.appt_id.tick;
        targs.args.uidopt.appt_id.key = appt.appt_id.key;
        targs.args.uidopt.option.enum_ = scope.getValue();
	targs.pid = PID;
	try {
	    if (mconn.svc4.rtable_delete(targs, tres)) {
		registerCallback();
	    }

	    checkAccessStatus(tres.status, true);

            // A reply without an appointment is reported as error 29, even when the status was 0.
            if (tres.res.a == null) {
                throw new CalendarException(29);
	    }
        } catch (CalendarException ex) {
            throw ex;
        } catch (Exception ex) {
            handleException(ex);
	    throw new CalendarException(10,
					"rtable_delete failed");
        }
    }

   /*
    * The change call
    */
    Appt updateAppt(Appt new_appt, Scope scope) throws CalendarException {
        Table_Res tres = new Table_Res();
        Table_Args targs = new Table_Args();

        targs.target.val = calname;
        targs.args.tag = new Table_Args_Type(Table_Args_Type.APPTID);
        targs.args.apptid = new Apptid();
        targs.args.apptid.oid = new Id();
        // the id of the entry as given by getApptForUpdate()
        targs.args.apptid.oid.tick = new_appt.appt_id.tick;
        targs.args.apptid.oid.key = new_appt.appt_id.key;
        targs.args.apptid.new_appt = new_appt;
        targs.args.apptid.option = new Options();
        targs.args.apptid.option.enum_ = scope.getValue();
	targs.pid = PID;
	try {
	    if (mconn.svc4.rtable_change(targs, tres)) {
		registerCallback();
	    }

	    checkAccessStatus(tres.status, true);

            if (tres.res.tag.enum_ != Table_Res_Type.AP) {
                throw new CalendarException(0,
						"Unexpected data type returned");
	    }
            return tres.res.a;
        } catch (CalendarException ex) {
            throw ex;
        } catch (Exception ex) {
            handleException(ex);
	    throw new CalendarException(10,
					"rtable_update failed");
        }
    }

    /*
     * lookupAppts by their ids
     */

    Appt lookupApptsByIds(Uid uid, Attribute type_attr) 
	throws CalendarException {

        Table_Res tres = new Table_Res();
        Table_Args targs = new Table_Args();

        targs.target.val = calname;
        targs.args.tag = new Table_Args_Type(Table_Args_Type.UID);
        targs.args.key = uid;
	try {
	    if (mconn.svc4.rtable_lookup(targs, tres)) {
		registerCallback();
	    }

	    checkAccessStatus(tres.status, false);

	    if (tres.res.tag.enum_ != Table_Res_Type.AP) {
		throw new CalendarException(0,
						"Unexpected data type returned");
	    }
	    if (tres.res.a == null) {
		return null;
	     }
	    if (type_attr != null) {
		return matchAppts(tres.res.a, null, type_attr, null);
	    } else {
		return tres.res.a;
	    }
        } catch (CalendarException ex) {
           throw ex;
        } catch (Exception ex) {
	    throw new CalendarException(10,
					"rtable_lookup failed");
        }
    }

    /*
     * get calendar access entry in cmsd4
     */
    Access_Entry getV4AccessList() throws CalendarException {
	Access_Args result = new sunw.jdt.cal.cmsd4.Access_Args();
	Access_Args args = new sunw.jdt.cal.cmsd4.Access_Args();

	args.target = new Buffer(calname);
	try {
	    if (mconn.svc4.rtable_get_access(args, result)) {
		registerCallback();
	    }
	    // a reply without a target is a protocol error
	    if (result.target == null || result.target.val == null ||
		result.target.val.length() == 0) {
		throw new CalendarException(
			0,
			"Calendar protocol (version 4) error.");
	    }
	    return result.access_list;
	} catch (CalendarException ex) {
	    throw ex;
	} catch (Exception ex) {
	    throw new CalendarException(10,
					"rtable_get_access failed");
	}
    }

    /*
     * set calendar access entry in cmsd4
     */
    void setV4AccessList(Access_Entry access_list)
			throws CalendarException {
	Access_Status access_status = new Access_Status();
	Access_Args args = new Access_Args();

	args.target = new Buffer(calname);
	args.access_list = access_list;
	try {
	    if (mconn.svc4.rtable_set_access(args, access_status)) {
		registerCallback();
	    }

	    checkAccessStatus(access_status, true);

	} catch (CalendarException ex) {
	    throw ex;
	} catch (Exception ex) {
	    handleException(ex);
	    throw new CalendarException(10,
					"rtable_get_access failed");
	}
    }

    void checkTableStatus(Table_Status pstatus) throws CalendarException {
	// ok is success; unknown values become error 0.
	if (pstatus.value == Table_Status.ok) return;
	switch (pstatus.value) {
	case Table_Status.duplicate:
	case Table_Status.tbl_exist:
	    throw CsaReturnCode.toCalendarException(CsaReturnCode.CSA_E_CALENDAR_EXISTS);
	case Table_Status.notable:
	    throw CsaReturnCode.toCalendarException(CsaReturnCode.CSA_E_CALENDAR_NOT_EXIST);
	case Table_Status.denied:
	case Table_Status.tbl_not_owner:
	    throw CsaReturnCode.toCalendarException(CsaReturnCode.CSA_E_NO_AUTHORITY);
	case Table_Status.tbl_notsupported:
	    throw new CalendarException(23);
	default:
	    throw new CalendarException(0);
	}
    }

    void checkAccessStatus(Access_Status astatus,
			    boolean do_post_allow_readed_check) throws
                                        CalendarException {
	// With the flag false, access_failed returns normally; every other status but access_ok
	// throws.
	if (astatus.enum_ == Access_Status.access_ok) return;
	if (do_post_allow_readed_check == false &&
	    astatus.enum_ == Access_Status.access_failed) return;
	switch (astatus.enum_) {
	case Access_Status.access_failed:
	    throw CsaReturnCode.toCalendarException(CsaReturnCode.CSA_E_NO_AUTHORITY);
	case Access_Status.access_exists:
	    throw CsaReturnCode.toCalendarException(CsaReturnCode.CSA_E_CALENDAR_EXISTS);
	case Access_Status.access_other:
	    throw CsaReturnCode.toCalendarException(CsaReturnCode.CSA_E_INVALID_PARAMETER);
	case Access_Status.access_notable:
	    throw CsaReturnCode.toCalendarException(CsaReturnCode.CSA_E_CALENDAR_NOT_EXIST);
	case Access_Status.access_notsupported:
	    throw new CalendarException(23);
	default:
	    throw new CalendarException(0);
	}

    }

    /*
     * match searching appts by REF_ID, TYPE and/or SUMMARY attributes
     * return the matched appts in a linked list of Appt
     */
    Appt
    matchAppts(Appt appt_list, Attribute ref_id, Attribute type_attr,
			Vector summary_attr) {
	Appt matches = null; // the ones to be returned
	Appt unmatches = null; // the ones filtered out

	Appt temp_appt_list;
	Appt curr_appt;
	Appt last_match = null;
	int type = -1;
	int refid = -1;
	boolean keep;
	int total_summary_attr = 0;
	String[] summary_attrs = null;

	if (type_attr != null) {
	    // no matter long or ulong, the same thing
	    type = (int)((Uint32Value)type_attr.getValue()).getLong();
	}
	if (ref_id != null) {
	    refid = getEntryId(ref_id);
	}
	if (summary_attr != null) {
	    total_summary_attr = summary_attr.size();
	    summary_attrs = new String[total_summary_attr];
	    for (int i = 0; i < total_summary_attr; i++) {
		summary_attrs[i] =
			((StringValue)((Attribute)summary_attr.elementAt(i)).
			getValue()).getString();
	    }
	}

        curr_appt = appt_list;
        while (curr_appt != null) {
	    keep = true;

            // The next node is saved first because the current node's next is overwritten below.
            temp_appt_list = curr_appt.next;
	    if (type_attr != null) {
		if (curr_appt.tag.tag.enum_ != type)
		    keep = false;
	    }
	    if (keep && ref_id != null) {
                if (curr_appt.appt_id.key != refid)
		    keep = false;
	    }
	    if (keep && summary_attrs != null) {
		// every summary string must occur in the appt's text
		String summary = curr_appt.what.val;
		for (int i = 0; i < total_summary_attr; i++) {
		    if (summary == null ||
			summary.indexOf(summary_attrs[i]) == -1) {
			keep = false;
			break;
		    }
		}
	    }

            if (keep) {
                curr_appt.next = null;
                if (last_match == null) {
                    last_match = curr_appt;
                    matches = curr_appt;
                } else {
                    last_match.next = curr_appt;
                    last_match = curr_appt;
                }
            } else {
                curr_appt.next = unmatches;
                unmatches = curr_appt;
            }

            curr_appt = temp_appt_list;
        }

	return matches;
    }

    private int getEntryId(Attribute ref_id) {
	// The bytes become text in the platform default charset. Everything before the first colon
	// must be an int, e.g. "42:x" gives 42. Without a colon substring throws
	// StringIndexOutOfBoundsException, and a non-number throws NumberFormatException.
	byte[] ab = ((OpaqueDataValue)ref_id.getValue()).getOpaqueData().mbytes;
	String ref = new String(ab);
	return Integer.parseInt(ref.substring(0, ref.indexOf(":")));
    }

    /*
    * To convert cmsd4 access entries into CsaAccessEntries
     */
    CsaAccessEntry[] toAccessEntry(Access_Entry access_entry) {
	// Order is kept: the array follows the linked list from head to tail.
	if (access_entry == null) return null;

	Vector entries = new Vector(1);
	while (access_entry != null) {
	    CsaAccessEntry e = new CsaAccessEntry(access_entry.who.val,
				    access_entry.access_type);
	    e.useCSAModel(false);
	    entries.addElement(e);
	    access_entry = access_entry.next;
	}
	CsaAccessEntry[] ret_entries = new CsaAccessEntry[entries.size()];
	entries.copyInto(ret_entries);

	return ret_entries;
    }

    Access_Entry toAccess_Entry(CsaAccessEntry[] entries) {
	// Each entry is pushed on the head, so the list is reversed: entries a, b, c give c then b
	// then a.
	if (entries == null || entries.length == 0) return null;

	Access_Entry head_entry = null;
	for (int i = 0; i < entries.length; i++) {
	    Access_Entry e = new Access_Entry();
	    e.who = new Buffer(entries[i].getUser());
	    e.access_type = (int)entries[i].getRights();
	    e.next = null;
	    e.next = head_entry;
	    head_entry = e;
	}
	return head_entry;
    }

    /*
     * Lookup the next V4 reminders from the given tick
     */
    V4Reminder
    lookupReminder(int tick) throws CalendarException {
	Table_Res tres = new Table_Res();
	Table_Args targs = new Table_Args();

        targs.target.val = calname;
        targs.args.tag = new Table_Args_Type(Table_Args_Type.TICK_4);
        targs.args.tick = tick;
        targs.pid = PID;
	try {
	    if (mconn.svc4.rtable_lookup_next_reminder(targs, tres)) {
		registerCallback();
	    }

	    checkAccessStatus(tres.status, true);

	    // A reminder reply must carry tag RM, not the appointment tag AP that the other calls
	    // expect.
	    if (tres.res.tag.enum_ != Table_Res_Type.RM) {
		throw new CalendarException(0,
						"Unexpected data type returned");
	    }
	    return tres.res.r;
	} catch (CalendarException ex) {
	    throw ex;
	} catch (Exception ex) {
	    throw new CalendarException(10,
					"rtable_lookup_next_reminder failed");
	}
    }

    /*
     * convert V4 reminder to reminder ref
     */
    ReminderRef[]
    toReminderRef(V4Reminder reminder, String[] typelist) throws
							    CalendarException {
	// With a null typelist, reminders of every type are kept.
	if (typelist != null) {
	    reminder = matchReminders(reminder, typelist);
	} 
	if (reminder == null) {
	    return null;
	}

        Appt appts = null;
	V4Reminder reminders = null;
	// collect reminders with unique appt
	V4Reminder curr_reminder;
	V4Reminder temp_reminder_list;
	V4Reminder found;
	Uid appt_list = null;
	Uid curr_appt_id;

	curr_reminder = reminder;
        // Keeps one reminder per appointment key and builds a matching Uid list for a single id
        // lookup. Both lists come out reversed.
        while (curr_reminder != null) {
            temp_reminder_list = curr_reminder.next;

	    // ugh....linear search
            found = reminders;
            while (found != null) {
                // Only keys are compared; ticks are not.
                if (curr_reminder.appt_id.key == found.appt_id.key) {
		    break;
		}
                found = found.next;
            }

            if (found == null) {
                curr_reminder.next = reminders;
                reminders = curr_reminder;
		curr_appt_id = new Uid();
		curr_appt_id.appt_id.tick = curr_reminder.appt_id.tick;
		curr_appt_id.appt_id.key = curr_reminder.appt_id.key;
		curr_appt_id.next = appt_list;
		appt_list = curr_appt_id;
            }

            curr_reminder = temp_reminder_list;
        }

        // Lookup reminders now
        // only normal appts
        Attribute attr = new Attribute("-//XAPIA/CSA/ENTRYATTR//NONSGML Type//EN",
			new Uint32Value(0L));

	appts = lookupApptsByIds(appt_list, attr);

	if (appts == null)
	    return null;

	ReminderRef[] arrRefs;
	Vector vRefs = new Vector(1);
	Appt prev_appt;
	Appt curr_appt;

        while (reminders != null) {
            // Lookup its appointment in appts
            prev_appt = appts;
	    curr_appt = appts;
            while (curr_appt != null) {
                // A matched appointment is unlinked from appts so it pairs with one reminder only.
                // Reminders whose key is not found yield no ref, so the array can be empty while
                // not null.
                if (curr_appt.appt_id.key == reminders.appt_id.key) {
                    {
                        if (curr_appt == prev_appt)
                            appts = curr_appt.next;
                        else
                            prev_appt.next = curr_appt.next;

                        curr_appt.next = null;
			Appointment appt = new OWAppt(curr_appt, mcal);
			ReminderRef ref = new ReminderRef(
			    (long)reminders.tick*1000);
			ref.setAppointment(appt);
			vRefs.addElement(ref);
                    }
                    break;
                }

                prev_appt = curr_appt;
                curr_appt = curr_appt.next;
            }
            reminders = reminders.next;
        }

	arrRefs = new ReminderRef[vRefs.size()];
	vRefs.copyInto(arrRefs);
        return arrRefs;
    }

    V4Reminder
    matchReminders(V4Reminder reminders, String[] typelist) {
	V4Reminder matches = null; // the ones to be returned
	// unmatched ones are dropped

	V4Reminder temp_reminder_list;
	V4Reminder curr_reminder;

        curr_reminder = reminders;
        // Prepending reverses the order of the kept reminders; reminders not in typelist are
        // dropped from the list.
        while (curr_reminder != null) {
            temp_reminder_list = curr_reminder.next;
	    if (matchNames(curr_reminder.attr.attr.val, typelist)) {
		curr_reminder.next = matches;
		matches = curr_reminder;
	    }
	    curr_reminder = temp_reminder_list;
	}

	return matches;
    }

    /*
     * map the cmsd reminder type to its CSA attribute name and
     * check it against the type list
     */
    boolean
    matchNames(String reminder_type, String[] typelist) {

	String type = null;
	if (reminder_type.equals(ApptAttribute.BEEP)) {
	    type = "-//XAPIA/CSA/ENTRYATTR//NONSGML Audio Reminder//EN";
	} else if (reminder_type.equals(ApptAttribute.MAIL)) {
	    type = "-//XAPIA/CSA/ENTRYATTR//NONSGML Mail Reminder//EN";
	} else if (reminder_type.equals(ApptAttribute.FLASH)) {
	    type = "-//XAPIA/CSA/ENTRYATTR//NONSGML Flashing Reminder//EN";
	} else if (reminder_type.equals(ApptAttribute.POPUP)) {
	    type = "-//XAPIA/CSA/ENTRYATTR//NONSGML Popup Reminder//EN";
	} 
	for (int i = 0; i < typelist.length; i++) {
	    if (type.equals(typelist[i])) {
		if (typelist[i].equals(type)) {
		    return true;
		}
	    }
	}
	return false;
    }

    /*
    * get the access type for the local user from the access list
    */
    AccessRights
    getUserAccess(Access_Entry entry) throws CalendarException {

	AccessRights rights;
	long new_access_type;

	long world = 0,
	    local_user = 0, local_remote_user = 0;
	boolean node_exist = false, nodecare = false;

	if (entry == null)
	    throw new CalendarException(3);

	// Later entries of the same kind overwrite earlier ones.
	while (entry != null) {
	    if (entry.who.val.equals(AccessEntry.WORLD)) {
		world = entry.access_type;
	    } else if (isLocalUser(entry.who.val)) {
		node_exist = true;
		// An '@' after the first character marks a user entry with a host part, and that entry
		// takes precedence over a bare user name.
		if (entry.who.val.indexOf("@") > 0) {
		    nodecare = true;
		    local_remote_user = entry.access_type;
		}
		else
                    local_user = entry.access_type;
	    }

	    entry = entry.next;
	}

	// Precedence is local user with host, then bare local user, then "world". A chosen value of 0
	// throws error 3 just like an empty list.
	if(node_exist)
	    if(nodecare)
		new_access_type = local_remote_user;
	    else
		new_access_type = local_user;
	else
	    new_access_type = world;

	if(new_access_type == Access_Entry.access_none)
	    throw new CalendarException(3);

	rights = new AccessRights(new_access_type);
	rights.useCSAModel(false);
	return rights;
    }

    boolean isLocalUser(String who) {
	String local_user;
	try {
	    // The login name falls back to "nobody" when the property is absent or cannot be read.
	    local_user = System.getProperty("user.name","nobody");
	} catch (Exception e) {
	    e.printStackTrace();
	    local_user = "nobody";
	}
	int index = who.indexOf("@");
	String user_name;
	if (index == -1) {
	    // no domain, a local user
	    user_name = who.substring(0);
	} else {
	    user_name = who.substring(0, index);
	}
	if (!local_user.equals(user_name)) {
	    return false;
	} else {
	    if (index == -1) {
		// it means local user already
		return true;
	    }
	}
	// so far user_name part matches with local login name
	// also need to check the host part against the local host name
	String local_host;
	try {
	    local_host = InetAddress.getLocalHost().getHostName();
	} catch (Exception e) {
	    e.printStackTrace();
	    local_host = "localhost";
	}
	int index2 = who.indexOf(".", index+1);
	if (index2 == -1) {
	    return who.substring(index+1).equals(local_host);
	} else {
	    return who.substring(index+1,index2).equals(local_host);
	}
    }
}
