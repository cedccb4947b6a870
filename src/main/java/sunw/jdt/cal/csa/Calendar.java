package sunw.jdt.cal.csa;

import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

import sunw.jdt.cal.cmsd5.cms_reminder_ref;
import sunw.jdt.cal.util.Debug;

/**
 * A <code>Calendar</code> object represents a single CSA calendar.
 */
public class Calendar implements CsaEventHandler {
    String mloc;		// Host name or ip address of CMSd
    String mname;		// Calendar name
    String maddr;		// Calendar id / address
    CalendarConnection mconn; // server connection
    AuthUser authenticatedUser;
    boolean justCreated = false;
    boolean meditable = false;
    boolean mcbEnabled = false; // enabled event notifications?
    Vector mNonEditors;
    Vector mEditors;
    AccessObject maccess;       // cached access rights
    Hashtable mattrs;		// cached attributes
    CalEventHandler mhandler;    // event handler
    int mevents;		// events we are interested in
    /**
     * Raised only while insertEntry is in progress. The callback handlers busy-wait on it, so the
     * new id is already in mInsertedIds when they look for it.
     */
    boolean mdoingInsert = false;
    /**
     * Ids of changes made through this object. A callback whose id is found here is consumed once
     * and is not passed to the handler.
     */
    Vector mInsertedIds;
    Vector mDeletedIds;
    Vector mUpdatedIds;
    Locale mLocale;		// Locale of that Java Client running on
    String mcalLocale;
    String mlang;		// language of mcalLocale
    String mcountry;		// country of mcalLocale
    String mencoding;		// converter name of mcalLocale
    boolean msetEntryCharSet = false; // set CharSet attr on entries when inserting?

    /**
     * Create a Calendar object for an existing authenticated calendar. <p>
     *
     * The object can then be used to perform operations on the calendar,
     * assuming the associated user has access rights granted to him or her.<p>
     *
     * @param user the name of the calendar user to open
     * @param addr the address of the CMSd where the calendar resides
     * @param aUser the authenticated user information
     * @exception CalendarException if the calendar user does not exist
     */
    public Calendar(String user, String addr, AuthUser aUser) 
                                        throws CalendarException {
	init(addr, user, false, aUser);
    }

    /**
     * Create a Calendar object for an existing calendar. <p>
     *
     * The object can then be used to perform operations on the calendar,
     * assuming the associated user has access rights granted to him or her.<p>
     *
     * @param user the name of the calendar user to open
     * @param addr the address of the CMSd where the calendar resides
     * @exception CalendarException if the calendar user does not exist
     */
    public Calendar(String user, String addr) throws CalendarException {
	init(addr, user, false, null);
    }

    /**
     * Create a Calendar object for a calendar. If the calendar
     * does not already exist and <code>create</code> is true, then the
     * calendar will be created for the user. <p>
     *
     * The object can then be used to perform operations on the calendar,
     * assuming the associated user has access rights granted to him or her.<p>
     *
     * @param user the name of the calendar user to open
     * @param addr the address of the CMSd where the calendar resides
     * @param create if true, then create calendar if doesn't exist
     * @exception CalendarException if the calendar user does not exist
     */
    public Calendar(String user, String addr, boolean create) 
	throws CalendarException {
	init(addr, user, create, null);
    }

    /**
     * Create a Calendar object for a calendar. 
     * <p>
     * The object can then be used to perform operations on the calendar,
     * assuming the associated user has access rights granted to him or her.<p>
     *
     * @param addr the address of the calendar in the form user@location
     *
     * @exception CalendarException if the calendar address is bad
     */

    public Calendar (String addr) throws CalendarException {
        // parse the calendar addr
	if (addr == null) 
	    throw new CalendarException(19, 
        				"calendar address is null");

        // Splits at the first '@', so "a@b@c" gives user "a" and location "b@c". "@host" yields an
        // empty user, which init rejects.
        int idx = addr.indexOf('@');
        if (idx >= 0) 
	    init(addr.substring(idx+1), addr.substring(0, idx), false, null);
        else {
	    throw new CalendarException(19, 
			"calendar address in incorrect format");
	}
    }

    void init(String loc, String user, boolean create, AuthUser aUser) 
	throws CalendarException {
	if (loc == null || loc.equals("") || user == null || user.equals("")) {
	    throw new CalendarException(19, 
        				"calendar address is null");
	}
        // Fields are set before getConnection and open, because open goes through mconn for every
        // server call.
        mloc = loc;
        mname = user;
	authenticatedUser = aUser;
	// For example, user "alice" at location "host1" gives the address "alice@host1".
	maddr = new StringBuffer(mname).append('@').append(mloc).toString();

	// get Locale of the Java Client running on
	mLocale = Locale.getDefault();

	if (Debug.on)
	    System.err.println("Before getConnection in init");
	mconn = CmsdConnection.getConnection(mloc, this);
	if (Debug.on)
	    System.err.println("After getConnection in init");

	// open calendar for user
	if (Debug.on)
	    System.err.println("Before open in init");
	open(create);
	if (Debug.on)
	    System.err.println("After open in init");

	if (Debug.on)
	    System.err.println(
		new StringBuffer("created Calendar object for ").append(
		mname).append("@").append(mloc).toString());
    }

	public String getEncoding() {
		return mencoding;
	}

	public AuthUser getAuthenticatedUser() {
		return authenticatedUser;
	}

	/**
	 * Returns the name of this CSA calendar.
	 *
	 * @see sunw.jdt.cal.csa.Calendar#getCalendar()
     */
	public String getName() {
        return mname;
    }

	/**
	 * Returns the address of this CSA calendar.
	 *
	 * @see sunw.jdt.cal.csa.Calendar#getCalendar()
     */
	public String getAddress() {
        return maddr;
    }

	/**
	 * Returns the location part of this CSA calendar's address,
	 * without the user@ part.
	 *
	 * @see sunw.jdt.cal.csa.Calendar#getCalendar()
     */
    public String getLocation() {
        return mloc;
    }

	/** 
	 * Determine if this <code>Calendar</code> object provides 
	 * access to the calendar owner. <p>
	 *
	 * @return true if the calendar owner, otherwise false
	 */
    public boolean isOwner() {
        // Reads the rights held by the connection, not the cached AccessObject in maccess.
        return mconn.maccess.isOwner();
    }

	/**
	 * Determine if this <code>Calendar</code> object has
	 * write access privileges to the calendar. <p>
	 * If <code>true</code>, then calendar entries may be added, modified and 
	 * deleted.
	 */
    public boolean canWrite() {
        // meditable is assigned only in open(). A later access-list change does not update it.
        return meditable;
    }

	/**
	 * Returns an integer indicating the version number of the data model
	 * representing this calendar.
	 */
    public int getDataVersion() {
	return mconn.mdataVersion;
    }

    /**
     * Open this <code>Calendar</code> object for access. 
     * <p>
     * This method caches the attributes of the calendar. 
     * A CalendarException is thrown if the calendar does not exist
     * on the server or the calendar operation is denied by the server
     * for any other reason.
     * 
     * @exception CalendarException if the calendar does not exist on 
     *        the server
     */
    void open() throws CalendarException {
	// The attributes returned by the open replace the cache, and write access is read afterwards,
	// so both reflect the state after this open.
	cacheAttrs(mconn.openCalendar());

	meditable = mconn.maccess.isEditor();
    }

    /**
     * Auto-creation happens only for error code 1 and only when create is true. Any other error,
     * or a failure of the second open, propagates. justCreated is set before the second open, so
     * it stays true even if that open throws.
     */
    void open(boolean create) throws CalendarException {
	try {
	    open();
	    return;
	} catch (CalendarException e) {
	    if (e.mcode == 1 && create) {
		// auto create
		mconn.createCalendar();
		justCreated = true;
		open();
		return;
	    }
	    throw e;
	}
    }

    /**
     * Return if this <code>Calendar</code> is created.
     * <p>
     * This method is called after "open" call is issued.
     * It returns <code>true</code> if calendar just got
     * created in the "open". 
     */
    public boolean justCreated() {
	return justCreated;
    }

    /**
     * Return a list of <code>Appointment</code> objects that occur on the
     * specified day. Note - the time portion of the specified <code>day</code>
     * is ignored.
     *
     * @param day the day upon which the appointment(s) occur
     * @return list of <code>Appointment</code> objects
     * @exception CalendarException if there was an invalid/incomplete
     *		<code>day</code>
     */
    public Appointment[] lookupAppointments(Date day) 
					throws CalendarException {
	return lookupAppointments(day, TimeZone.getDefault());
    }

	/**
	 * Return a list of <code>Appointment</code> objects that occur on the
	 * specified day and time zone combination. Note - the time portion 
	 * of the specified <code>day</code> is ignored.
	 *
	 * @param day the day upon which the appointment(s) occur
	 * @param tz Time zone
	 * @return list of <code>Appointment</code> objects
	 * @exception CalendarException if there was an invalid/incomplete
	 *		<code>day</code>
	 */
    public Appointment[] lookupAppointments(Date day, TimeZone tz) 
					throws CalendarException {
	// The day boundaries are computed in tz, not in the server's or the JVM's zone.
	java.util.Calendar start = java.util.Calendar.getInstance(tz);
	java.util.Calendar end = java.util.Calendar.getInstance(tz);

	start.setTime(day);
	start.set(java.util.Calendar.HOUR_OF_DAY, 0);
	start.set(java.util.Calendar.MINUTE, 0);
	start.set(java.util.Calendar.SECOND, 0);

	end.setTime(day);
	end.set(java.util.Calendar.HOUR_OF_DAY, 23);
	end.set(java.util.Calendar.MINUTE, 59);
	end.set(java.util.Calendar.SECOND, 59);
	
	// The range runs from the first to the last second of that calendar day in tz.
	return lookupAppointments(start.getTime(), end.getTime(), tz);
    }

    /**
     * Return a list of <code>Appointment</code> objects that lie between
     * <code>start</code> and <code>end</code>.
     *
     * @param start The start date
     * @param end The end date
     *
     * @return list of <code>Appointment</code> objects
     *
     * @exception CalendarException if <code>start</code> or <code>end</code>
     * is null
     */
    public Appointment[] lookupAppointments(Date start, Date end) 
					throws CalendarException {
	return lookupAppointments(start, end, TimeZone.getDefault());
    }

    /**
     * Return a list of <code>Appointment</code> objects that lie between
     * <code>start</code> and <code>end</code> time zone combination.
     *
     * @param start The start date
     * @param end The end date
     * 
     * @param tz Time zone
     * @return list of <code>Appointment</code> objects
     *
     * @exception CalendarException	if <code>start</code> or <code>end</code>
     *				is null
     */
    public Appointment[] lookupAppointments(Date start, Date end, TimeZone tz) 
					throws CalendarException {

	// Both bounds are applied to the entry Start Date attribute, so an entry is selected by its
	// start time only.
	if (start != null && end != null) {
	    LookupCriteria lc = new LookupCriteria(3);
	    lc.addCriterion(LookupCriteria.GREATER_THAN_OR_EQUAL_TO, 
			new Attribute(
			"-//XAPIA/CSA/ENTRYATTR//NONSGML Start Date//EN", 
			new DateTimeValue(start, tz)));
	    lc.addCriterion(LookupCriteria.LESS_THAN_OR_EQUAL_TO, 
			new Attribute(
			"-//XAPIA/CSA/ENTRYATTR//NONSGML Start Date//EN", 
			new DateTimeValue(end, tz)));
	    return lookupAppointments(lc);
	} 
	throw new CalendarException(19,
				"null specified as arguments");
    }

    /**
     * Look up an appointment by its unique ID.
     *
     * @param id Entry ID
     * @return an <code>Appointment</code> instance or null if not found
     * @exception CalendarException	if <code>id</code> is invalid
     */
    public Appointment lookupApptById(int id) throws CalendarException {

	// Ids of zero or less are rejected. The id is sent as its decimal text, so 42 goes out as the
	// bytes of "42".
	if (id > 0) {
	    LookupCriteria lc = new LookupCriteria(2); 
	    lc.addCriterion(LookupCriteria.EQUAL_TO, 
		new Attribute ("-//XAPIA/CSA/ENTRYATTR//NONSGML Reference Identifier//EN",
				new OpaqueDataValue(
			    new OpaqueData(Integer.toString(id).getBytes()))));
	    Appointment[] retval = lookupAppointments(lc);
	    // Only the first match is returned, and an empty result maps to null.
	    return (retval == null || retval.length == 0) ? 
						null : retval[0];
	} 
	throw new CalendarException(19, 
				"null specified as arguments");
    }

    /**
     * Look up an appointment by its unique identifier on a specified day.
     *
     * @param id Entry ID
     * @param day Any time on that day
     * @return an <code>Appointment</code> instance or null if not found
     * @exception CalendarException	if <code>id</code> is invalid
     */
    public Appointment lookupAppointment(int id, Date day) 
				throws CalendarException {

	return  lookupAppointment(id, day, TimeZone.getDefault());
    }

	/**
	 * Look up an appointment by its unique identifier on a specified day.
	 *
	 * @param id Entry ID
	 * @param day Any time on that day
	 * @param tz Time zone
	 * @return an <code>Appointment</code> instance or null if not found
	 * @exception CalendarException	if <code>id</code> is invalid
	 */
    public Appointment lookupAppointment(int id, Date day, TimeZone tz) 
				throws CalendarException {

	if (id <= 0) {
	    throw new CalendarException(19, 
					"id<=0 specified as an argument");
	}
	if (day == null) {
	    throw new CalendarException(19, 
				"day=null specified as argument");
	}

	int i, idn;
	Appointment[] appts;
	Appointment appt = null;

	// Only that day's appointments are searched, so an entry with this id that starts on another
	// day gives null.
	appts = lookupAppointments(day, tz);
	for (i = 0; i < appts.length; i++) {
	    idn = appts[i].getIdentifier();
	    if (idn == id) {
		appt = appts[i];
		break;
	    }
	}
	return appt;
    }

    /**
     * Return a list of <code>Appointment</code> objects matching the
     * specified <code>LookupCriteria</code>.
     *
     * @param lc the lookup criteria for retrieving appointments
     * @return list of <code>Appointment</code> objects
     * @exception CalendarException if given empty lc or 
	* error is thrown from server
     */
    public Appointment[] lookupAppointments(LookupCriteria lc) 
					    throws CalendarException {
	// The caller's criteria are copied, not changed. Every lookup here is also narrowed by the
	// entry Type attribute being 0, so the caller's object can be reused.
	if (lc == null || lc.getSize() == 0) {
	    throw new CalendarException(19, 
	    	    "must specify at least one criterion.");
	}

	// make a copy
	LookupCriteria newLC = new LookupCriteria(lc);
	newLC.addCriterion(LookupCriteria.EQUAL_TO, new Attribute (
		"-//XAPIA/CSA/ENTRYATTR//NONSGML Type//EN", new Uint32Value(0L)));

	return mconn.lookupEntries(newLC);

    }

    /**
     * Add <code>Appointment</code> object to the calendar.  <p>
     *
     * @exception CalendarException	if there's error from server
     * @return the inserted appointment
     */
    public Appointment insertAppt(Appointment appt) 
	throws CalendarException {

        Appointment retAppt = null;

        // check access rights
        if (!meditable) {
            throw new CalendarException(3, 
					"No write access");
	}
	if (appt == null) {
	    throw new CalendarException(19,
					"Appointment object cannot be null");
	}

	// see if need to set CharSet for this entry
	if (msetEntryCharSet) {
	    // The appointment is changed in place. This is done only when cacheAttrs found that the
	    // calendar's character set does not match the client locale.
	    appt.setLocale(mLocale);
	}

	try {
	    // The flag is cleared in finally, even on failure. addInsertedId runs while it is still
	    // set, so a waiting callback sees the id.
	    mdoingInsert = true;
	    retAppt = mconn.insertEntry(appt);
	    if (retAppt != null)
		addInsertedId(retAppt.getIdentifier());

	} catch (Exception e) {
	    if (e instanceof CalendarException)
		throw (CalendarException)e;

	    // Failures that are not CalendarException are rethrown as code 0, without the original
	    // cause.
	    throw new CalendarException(0);
	} finally {
	    mdoingInsert = false;
	}
	return retAppt;
    }

    /**
	 * Updates an appointment on the server. The appointment must be one
	 * that has been returned by this <code>Calendar</code> object.
	 *
	 * @param appt the new version of the appointment
	 * @return The updated appointment
	 * @exception CalendarException	if there's error from server
	 */
    public Appointment updateAppt(Appointment appt)
		throws CalendarException {

	return updateAppt(appt, new Scope(Scope.ALL));
    }

    /**
	 * Updates an appointment on the server. The appointment must be one
	 * that has been returned by this <code>Calendar</code> object.
     *
	 * @param appt <code>Appointment</code> object
	 * @param scope Scope of itemInstances to be updated. See 
        * <code>{@link sunw.jdt.cal.csa.Scope Scope}</code>
	 * @return The updated appointment
	 * @exception CalendarException	if given empty appt or
	 * error is thrown from server
	 */
    public Appointment updateAppt(Appointment appt, Scope scope)
		throws CalendarException {

        // check access rights
        if (!meditable) {
            throw new CalendarException(3, 
						"No write access");
	}
	if (appt == null) {
	    throw new CalendarException(
				19,
				"Appointment object cannot be null");
	}
	// This is an identity check. An appointment obtained from another Calendar object, even one
	// for the same address, is rejected.
	if (appt.getCookie() != this) {
	    throw new CalendarException(
				19,
				"Appointment is not returned by this Calendar object.");
	}
	if (scope == null) {
	    scope = new Scope(Scope.ALL);
	}

	// The id is recorded before the server call, so the update event it causes is recognised as
	// this object's own and not forwarded. A failed update causes no event, so its id goes.
	addUpdatedId(appt.getIdentifier());
	try {
	    return mconn.updateEntry(appt, scope);
	} catch (CalendarException e) {
	    delUpdatedId(appt.getIdentifier());
	    throw e;
	}
    }

    /**
     * Deletes an appointment. <p>
     *
     * @param appt the appointment to remove
     * @exception CalendarException if the appointment could not be deleted
     */
    public void deleteAppt(Appointment appt)
	    throws CalendarException {
	deleteAppt(appt, new Scope(Scope.ALL));
    }

    /**
     * Deletes an appointment. <p>
     * The scope parameter specifies what itemInstances should be deleted.
     * 
     * @param appt the appointment to remove
     * @param scope Scope of itemInstances to be removed. See 
     * <code>{@link Scope#Scope(int) Scope}</code>
     * @exception CalendarException if the appointment could not be deleted
     */
    public void deleteAppt(Appointment appt, Scope scope)
	    throws CalendarException {

	// check access rights
	if (!meditable) {
	    throw new CalendarException(3, 
					"No write access");
	}
	if (appt == null) {
	    throw new CalendarException(19,
					"Appointment object cannot be null");
	}
	if (appt.getCookie() != this) {
	    throw new CalendarException(19,
		    "Appointment is not returned by this Calendar object.");
	}
	if (scope == null) {
	    scope = new Scope(Scope.ALL);
	}

	// Recorded before the delete so that the resulting delete event is swallowed instead of
	// reaching the handler. A failed delete causes no event, so its id goes.
	addDeletedId(appt.getIdentifier());

	try {
	    mconn.deleteEntry(appt, scope);
	} catch (CalendarException e) {
	    delDeletedId(appt.getIdentifier());
	    throw e;
	}
    }

    /**
     * returns reminders occuring before the end date
     * @param end end date
     */
    public ReminderRef[] getReminder(Date end) 
	    throws CalendarException {
		
	// Only owner can access this method
	if (!isOwner()) {
	    throw new CalendarException(3, 
					"Not owner");
	}
    
	if (end == null)
	    throw new CalendarException(19, 
	    	    "the Date object cannot be null");

	// Passes no uid filter, so reminders up to end are requested for all entries.
	return mconn.getReminder(end, null);
    }

    /**
     * Set an event callback handler for this calendar object.
     * <p>
     * @param h the user-defined callback handler. 
     */
    public void setEventHandler(CalEventHandler h)
	    throws CalendarException {

	if (Debug.on) {
	    System.err.println("Calendar.setEventHandler: mhandler=" + 
		((mhandler == null)?"null":"not null") + ", mevents=" + mevents);
	}

	// A null handler detaches the handler. If this object is the owner and attribute callbacks are
	// enabled, the ProxyClient registration is kept, because the access cache depends on it. Only
	// the handler and the event mask are cleared.
	if (h == null) {
	    if (Debug.on)
		System.err.println("Calendar.setEventHandler: h = null");
	    if (mhandler != null) {

		 if (isOwner() && mcbEnabled) { 
		    // keep the registration. Just reset mhandler and mevents
		    mhandler = null;
		    mevents = 0;
		    if (Debug.on) {
			System.err.println("Calendar: unregistered callback");
		    }
		} else {
	            ProxyClient.unregister(this);
		    mhandler = null;
		    mevents = 0;
		    if (Debug.on) {
			System.err.println("Calendar: unregistered callback");
		    }
		}
	    }
	} else {
	    int newEvents = h.getEventsInterested();
	    // These are the bits in newEvents not already in mevents. With mevents 0x18 and newEvents
	    // 0x28: (0x38) ^ 0x18 = 0x20, so a registration is made. A subset of mevents gives 0 and
	    // nothing is sent.
	    int join = ((mevents | newEvents) ^ mevents);

	    // register for non-registered events only
	    if (join != 0) {
	        ProxyClient.register(newEvents, this);	
	        if (Debug.on) {
	            System.err.println("Calendar: registered events:" + newEvents);
	        }
	    }
	    mhandler = h;
	    // mevents is replaced, not merged. Events the new handler drops get no unregister call
	    // here; handleV5Callback filters them out.
	    mevents = newEvents;
	}
    }

    /**
     * Null input leaves the earlier cache and locale state unchanged. Otherwise the cache is
     * rebuilt, keyed by attribute name, and a repeated name keeps the last one.
     */
    private void cacheAttrs(Attribute[] attrs) {

	// cache all calendar attributes received, returned by openCalendar()
	if (attrs == null) {
	    return;
	}

	if (mattrs == null) {
	    mattrs = new Hashtable();
	} else {
	    mattrs.clear();
	}

	if (Debug.on)
	    System.err.println("** cacheAttrs: " + 
		attrs.length + " attributes");

	for (int i = 0; i < attrs.length; i++) {
	    if (Debug.on)
		attrs[i].print();
	    mattrs.put(attrs[i].getName(), attrs[i]);
	}

	// set entry charset if necessary		
	Attribute attr = 
	    (Attribute)mattrs.get("-//XAPIA/CSA/CALATTR//NONSGML Character Set//EN");
	// If this attribute set has no Character Set, mcalLocale keeps the value from an earlier call.
	if (attr != null) {
	    mcalLocale = ((StringValue)attr.getValue()).getString();
	}

	// Don't do calculation if calendar character set is not set
	if (mcalLocale != null) {
	    // msetEntryCharSet is set when the calendar language is unknown or differs from the
	    // client's. With the same language, it is set when the client has no country and country
	    // is not optional for mcalLocale, or when the countries differ. It is only ever set to
	    // true here.
	    mlang = LocaleXlateTable.getLang(mcalLocale); 
	    mcountry = LocaleXlateTable.getCountry(mcalLocale);
	    mencoding = LocaleXlateTable.getEncoding(mcalLocale);

	    // set entry charset if calendar character set is diff
	    // from the session running in
	    if (mlang == null || 
			!mlang.equals(mLocale.getLanguage())) {
		msetEntryCharSet = true;
	    } else {
	        String cntry = mLocale.getCountry();
	        if (cntry == null || cntry.length() == 0) { 
		    // set it if country is not optional
		    if (!LocaleXlateTable.isCountryOptional(mcalLocale))
		        msetEntryCharSet = true;
	        } else if (!cntry.equals(mcountry)) {
		    msetEntryCharSet = true;
	        } 
	    } 

	    if (Debug.on) {System.err.println("mcalLocale="+mcalLocale+
		    ",mLocale="+mLocale+";msetEntryCharSet="+msetEntryCharSet);}
	}
    }	
    
    /**
     * Walks the server's linked list and skips any reminder whose key id matches an earlier one.
     * Each remaining reminder is resolved to its appointment by entry id and start time. Reminders
     * with no matching appointment are dropped. Returns null, not an empty array, when nothing is
     * left.
     */
    ReminderRef[] toReminderRef(cms_reminder_ref ref) 
	    throws CalendarException {

	cms_reminder_ref r1 = null;
	cms_reminder_ref r2 = null;
	
	Vector rv = new Vector(1); // return vector
	
	r1 = ref;
	while (r1 != null) {
	    r2 = ref;

	    // look for an earlier reminder with the same key id
	    while (r2 != r1) {
		if (r1.key.id.data == r2.key.id.data) {
		    // dup reminder
		    break;
		}
		r2 = r2.next;
	    }

	    if (r2 == r1) { // No dup

		// look up the appt for this reminder
		LookupCriteria lc = new LookupCriteria();
		lc.addCriterion(LookupCriteria.EQUAL_TO, new Attribute(
		    "-//XAPIA/CSA/ENTRYATTR//NONSGML Reference Identifier//EN", 
		    new OpaqueDataValue(
		    new OpaqueData(r1.entryid.val.getBytes()))));
		lc.addCriterion(LookupCriteria.EQUAL_TO, new Attribute(
		    "-//XAPIA/CSA/ENTRYATTR//NONSGML Start Date//EN", 
		    new DateTimeValue(
		    new Date(r1.key.time.data*1000L))));
		Appointment[] appt = lookupAppointments(lc);

		if (Debug.on)
		    if (appt == null)
		        System.err.println(
		    "toReminderRef: no appt returned for id "+r1.entryid.val); 

		if (appt != null && appt.length > 0) {
	            ReminderRef reminder = 
			new ReminderRef(r1.runtime.data*1000L);
	            reminder.setAppointment(appt[0]);
		    rv.addElement(reminder);
		    appt[0] = null;
		}

	    } // end no dups

	    r1 = r1.next;
	} // end while

	if (rv.size() > 0) {
	    ReminderRef[] retval = new ReminderRef[rv.size()];
	    rv.copyInto(retval);
	    return retval;
	} else 
	    return null;
    }

	/**
	 * Return a list of IP-strings for the hosts from which
	 * owner access is granted to this calendar.
	 *
	 * @return a String array
	 */
    public String[] getHostsForOwnerAccess() throws CalendarException {
	return getAccessObject().getHostsForOwnerAccess();
    }

	/**
	 * Return a list of access entries for the calendar.
	 *
	 * @return an <code>AccessEntry</code> array
	 */
    public AccessEntry[] getAccessEntries() throws CalendarException {
	return getAccessObject().getAccessEntries();
    }

	/**
	 * Set access for the calendar
	 *
	 * @param allHosts entries that apply to all hosts
	 * @param specificHosts hosts dependent entries 
	 *	<code>{"host1", "accessRight",
	 *       	" host2", "accessRight", ...}</code>
	 */
    public void setCalendarAccess(AccessEntry[] allHosts, 
				     String[] specificHosts)
		throws CalendarException {
	 
	// The cache is reset whether or not the server accepted the list, so the next getAccessObject
	// call reads the list from the server again.
	CsaAccessEntry[] entries = null;
	try {
	    entries = getAccessObject().getCsaAccessEntries(allHosts, specificHosts);
	    mconn.setAccessList(entries);
	} finally {
	    resetAccessObject();
	}
    }

    void handleEntryAddedEvent(CalEvent event) {
	LookupCriteria lc = new LookupCriteria();
	try {
	    lc.addCriterion(LookupCriteria.EQUAL_TO, new Attribute (
		"-//XAPIA/CSA/ENTRYATTR//NONSGML Reference Identifier//EN",
		    new OpaqueDataValue(
		    new OpaqueData((String.valueOf(event.getId())).getBytes()))));
	    Appointment[] appt = lookupAppointments(lc);
		if (appt == null) {
		    if (Debug.on)
	    	    System.err.println("handleEntryAddedEvent:no appt returned for id "
				+event.getId());
		    return;
		}

	    // A copy is sent so the incoming event is left unchanged. Repeat and start time come from
	    // the entry as stored on the server.
	    CalEvent copy = new CalEvent(event);
            // repeat is not set in event, take it from the looked up appt
            copy.setRepeats(appt[0].getRepeat().repeats());
            // Milliseconds are converted to seconds for the event; for example, 86,400,000 ms
            // becomes 86,400.
            copy.setTime((int)(appt[0].getStartDate().getTime()/1000));
	    mhandler.entryAdded(copy);
	} catch (CalendarException e) {
		e.printStackTrace();
	}
    }

    /**
     * Removes and returns only the first entry whose user equals usr. usr must be non-null
     * whenever v has elements.
     */
    CsaAccessEntry removeEntry(Vector v, String usr) {
	if (v == null || v.size() == 0)
	    return null;
	for (int i = 0; i < v.size(); i++) {
	    CsaAccessEntry cae = (CsaAccessEntry)v.elementAt(i);
	    if (usr.equals(cae.getUser())) {
		v.removeElement(cae);
		return cae;
	    }
	}
	return null;
    }

    /**
     * These lists are synchronized because the callback path reads and removes ids while other
     * calls add them.
     */
    synchronized void addInsertedId(int id) {
	if (Debug.on)
	    System.err.println("addInsertedId: add id "+id);
	if (mInsertedIds == null) {
	    mInsertedIds = new Vector(1);
	}
	mInsertedIds.addElement(new Integer(id));
    }

    /**
     * removeElement drops one matching occurrence. An id recorded twice therefore suppresses two
     * events.
     */
    synchronized boolean delInsertedId(int id) {
	if (mInsertedIds == null)
	    return false;
	boolean result = mInsertedIds.removeElement(new Integer(id));
	if (Debug.on && result)
	    System.err.println("delInsertedId: removed id "+id);
	return result;
    }

    synchronized void addDeletedId(int id) {
	if (Debug.on)
	    System.err.println("addDeletedId: add id "+id);
	if (mDeletedIds == null) {
	    mDeletedIds = new Vector(1);
	}
	mDeletedIds.addElement(new Integer(id));
    }

    synchronized boolean delDeletedId(int id) {
	if (mDeletedIds == null)
	    return false;
	boolean result = mDeletedIds.removeElement(new Integer(id));
	if (Debug.on && result)
	    System.err.println("delDeletedId: removed id "+id);
	return result;
    }

    synchronized void addUpdatedId(int id) {
	if (Debug.on)
	    System.err.println("addUpdatedId: add id "+id);
	if (mUpdatedIds == null) {
	    mUpdatedIds = new Vector(1);
	}
	mUpdatedIds.addElement(new Integer(id));
    }

    synchronized boolean delUpdatedId(int id) {
	if (mUpdatedIds == null)
	    return false;
	boolean result = mUpdatedIds.removeElement(new Integer(id));
	if (Debug.on && result)
	    System.err.println("delUpdatedId: removed id "+id);
	return result;
    }
    

    /**
     * returns the calendar addr
     */
    public String getCalendar() {
	return maddr;
    }

    public int getServerVersion() {
	return mconn.mserverVersion;
    }

    /* (non-Javadoc) 
     * Event notification from CMS server
     */
    public void handleEvent(CalEvent event) {
	if (Debug.on)
	    System.err.println(this + 
		":Calendar.handleEvent called for " + maddr);
    	// Servers of version 4 or lower use the older callback handling. All others use the
    	// version 5 path.
    	if (mconn.mserverVersion <= 4) {
	    handleV4Callback(event);
	    return;
	}

	handleV5Callback(event);
    }

    void handleV5Callback(CalEvent event) {
	int eventType = event.getEvent();

	// Handle ATTR event before the event filter below, so the
	// cached access rights are reset even if not registered for it
	if (mcbEnabled && ((eventType & 4) > 0)) {
	    handleCalAttrUpdated(event);
	}

	// don't service anything not registered for
	if ((mevents & eventType) <= 0) { 
	    return; 
	}
	try {
	switch (eventType) {
	case 8:
	    // synchronize against the insert
    while (mdoingInsert) {
	System.err.println("doing insert, sleep");
	try {
	Thread.sleep(100);
	} catch (Exception e) {
	}
    }

	    // Our own insert is consumed here. Other inserts are fetched from the server to fill in
	    // repeat and time before the handler sees them.
	    if (!delInsertedId(event.getId())) {
		if (Debug.on)
		    System.err.println("handle ENTRY_ADDED for "+ event.getId());
		handleEntryAddedEvent(event);
	    }
	    break;
	case 16:
	    if (!delDeletedId(event.getId())) {
		if (Debug.on)
		    System.err.println("handle ENTRY_DELETED for "+ event.getId());
                mhandler.entryDeleted(event);
	    }
	    break;
	case 32:
	    if (!delUpdatedId(event.getId())) {
		if (Debug.on)
		    System.err.println("handle ENTRY_UPDATED for "+ event.getId());
                    mhandler.entryUpdated(event);
	    }
	    break;
	case 1:
                mhandler.calendarLoggedOn(event);
	    break;
	case 2:
                mhandler.calendarDeleted(event);
	    break;
	case 4:
	    mhandler.calendarAttrsUpdated(event); 
	    break;
	}
	} catch (CalendarException e) {
		e.printStackTrace();
	}
    }

    void handleV4Callback(CalEvent event) {
	
	// synchronize the insert
	boolean flag = false;
	// 0x38 is 8|16|32, the add, delete and update bits. If none is requested, nothing happens,
	// including the id bookkeeping.
	if ((mevents&0x38) == 0)
	    return;

    while (mdoingInsert) {
	System.err.println("doing insert, sleep");
	try {
	Thread.sleep(100);
	} catch (Exception e) {
	}
    }

	try {
	// At most one record is consumed per event: from the inserted, deleted or updated list,
	// checked in that order.
	if (delInsertedId(event.getId())) {
	    // inserted, deleted or updated by myself
	    flag = true;
	} else if (!flag && delDeletedId(event.getId())) {
	    flag = true;
	} else if (!flag && delUpdatedId(event.getId())) {
	    flag = true;
	}
	if (flag) { // event triggered by me
	    System.err.println("event triggered by us, ignored");
	    return;
	}
	// Only add events are forwarded on this path, unchanged. Foreign deletes and updates are
	// dropped.
	if ((mevents&8) <= 0) 
	    return; // do not serve other operations than ADD for V4
	System.err.println("handle ENTRY_ADDED for "+ event.getId());
        mhandler.entryAdded(event);
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    /**
     * Returns access Object, fetching it from the server if not cached.
     */
    synchronized AccessObject getAccessObject() 
					throws CalendarException {

	AccessObject aop = null;

	// see if can get valid cached access object
       	if (maccess == null) {
            // refresh access rights
	    CsaAccessEntry[] entries = mconn.getAccessList();
            maccess = new AccessObject(this, entries);
        }

	// The first call on a version 5 or later server registers for attribute events, even if
	// maccess was already cached, so access-list changes clear the cache. mcbEnabled then stays
	// true until done().
	if (!mcbEnabled && mconn.mserverVersion >= 5) {
	    ProxyClient.register(4, this);
	    mcbEnabled = true;
	}

	return maccess;
    }

    /** 
     * reset access object. getAccessObject() 
     * will do a refresh from server for this calendar
     */ 
    synchronized void resetAccessObject() {
	maccess = null;
    }
	
    /**
     * Handle CALENDAR_ATTR_UPDATE event
     * Resets the cached access rights when the access list changed.
     */
    void handleCalAttrUpdated(CalEvent event) {
	try {
	    String[] names = event.getNames(); 
	    if (names == null) {
	        return;
	    }

	    for (int i = 0; i < names.length; i++) {
		// Only a change to the Access List clears the cache. Other attribute changes leave it in
		// place.
		if (names[i].equals("-//XAPIA/CSA/CALATTR//NONSGML Access List//EN")) {
	            resetAccessObject();
		}
	    }	
	} catch (Exception e) {
	    if (Debug.on)
		e.printStackTrace();
	}
    }

	/**
     * Called to inform that the Calendar object is not needed any more
	 */
	public void done() {
		// unregister from ProxyClient if a register session was established,
		// for the access rights or for an event handler
		if (mcbEnabled || mhandler != null) {
			ProxyClient.unregister(this);
			mcbEnabled = false;
			mhandler = null;
			mevents = 0;
		}
	}
}
