package sunw.jdt.cal.csa;

import java.util.Date;
import java.util.Locale;

/**
 * The appointment class defines behavior of a calendar
 * appointment.
 */
public class Appointment implements X_sun_ae_file_const {
    /**
     * mstart and mend mirror the start and end attributes of mentry. Every setter updates both, so
     * the order checks in setStartDate and setEndDate see current values.
     */
    Entry mentry;
    Repeat mrepeat;
    Date mstart, mend;
    /**
     * Set only by setRepeat. While false, prepareYourself leaves the entry's repeat attributes
     * alone and clone does not copy mrepeat.
     */
    boolean mrepeatChanged = false;
    Locale _locale;

    /**
     * Appointment without an entry.
     */
    Appointment() {
	// With no entry, only setCharset and getCharset are usable; every other accessor dereferences
	// mentry.
	mentry = null;
    }

    /**
     * Appointment constructor.
     * @param pstart Start date.
     * @exception CalendarException
     */
    public Appointment(Date pstart) throws CalendarException {
	this(pstart, null);
    }

    /**
     * Appointment constructor.
     * @param pstart Start date.
     * @param pend End date. Should greater or equal to start date.
     * @exception CalendarException
     */
    public Appointment(Date pstart, Date pend) throws CalendarException {
	// check start date, end date
	if (pstart == null) {
	    // The stack dump shows the calling chain; the exception is thrown either way.
	    System.out.println("Appointment() - null start date!");
	    Thread.dumpStack();

	    throw new CalendarException(19,
					"start date cannot take null value");
	}

	// Every new appointment gets these defaults. getSummary, getShowTime, getClassification and
	// the setters that return old values cast them without null checks, so they must stay present.
	mentry = new Entry();

	// default attributes
	mentry.setAttribute(new EntryAttribute(27,
					       new Uint32Value(0L)));
	mentry.setAttribute(new EntryAttribute(24,
					       new StringValue("-//XAPIA/CSA/SUBTYPE//NONSGML Subtype Appointment//EN")));
	mentry.setAttribute(new EntryAttribute(22,
					       new DateTimeValue(pstart)));
	mentry.setAttribute(new EntryAttribute(2,
					       new Uint32Value(0L)));
	mentry.setAttribute(new EntryAttribute(25,
					       new StringValue("")));
	// Show time defaults to on, so the setEndDate call below checks the end against mstart.
	mentry.setAttribute(new EntryAttribute(28,
					       new Sint32Value(1)));
	mentry.setAttribute(new EntryAttribute(29,
					       new Sint32Value(0)));

	mrepeat = new Repeat();

	// Copied so later changes to the caller's Date do not move this appointment. It must be set
	// before setEndDate, which reads it.
	mstart = new Date(pstart.getTime());

	// A null end leaves the end attribute unset, so getEndDate returns null.
	if (pend != null) {
	    setEndDate(pend);
	}
    } // Appointment

    /**
     * Appointment constructor.
     */
    Appointment(Entry pentry) {
	mentry = pentry;
	// The entry must carry a start attribute; getStartDate reads it without a check.
	mstart = getStartDate();

	Attribute att;
	DateTimeValue dateval;

	att = mentry.getAttribute(7);

	if (att != null && att.getValue() != null) {
	    dateval = (DateTimeValue)att.getValue();

	    mend = dateval.getDate();
	}

	Sint32Value ival;
	int rtype;

	// The repeat type attribute must be present. A type of 0 gets a default Repeat.
	ival = (Sint32Value)mentry.getAttribute(29).getValue();

	rtype = ival.getInt();
	if (rtype == 0) {
	    mrepeat = new Repeat();
	}
	else {
	    AttributeValue av = null, aval;
	    int repeats;

	    // get repeat times
	    aval = mentry.getAttributeValue(13);
	    // The count comes from attribute 30 when attribute 13 is missing or the type is 10 to 12;
	    // otherwise it comes from 13.
	    if (aval == null || (rtype >= 10
				 && rtype <= 12)) {
		av = mentry.getAttributeValue(30);
	    }

	    if (av != null) {
		// Narrowed to int, so stored values above Integer.MAX_VALUE wrap negative.
		repeats = (int)((Uint32Value)av).getLong();
	    }
	    else {
		repeats = (int)((Uint32Value)aval).getLong();
	    }

	    try {
		// A CalendarException here is only printed. If the Repeat constructor threw, mrepeat stays
		// null.
		mrepeat = new Repeat(rtype, repeats);

		// store the frequency if any
		String oldinfo = "-//CDE_XAPIA_PRIVATE/CSA/ENTRYATTR//NONSGML Repeat Interval//EN";

		// Looked up by name, not by number. When absent, setFrequency is not called.
		aval = mentry.getAttributeValue(oldinfo);
		if (aval != null) {
		    mrepeat.setFrequency((int)((Uint32Value)aval).getLong());
		}
	    }
	    catch (CalendarException e) {
		System.out.println(e.toString());
		System.out.println("invalid repeat info from back end");
	    }
	}
    } // Appointment

    /**
     * Specify character set to be used in encoding string values going
     * out of the appointment. This is only necessary if the default encoding
     * of strings on the local host is not adequate.
     * @param pcharset
     */

    public void setCharset(String pcharset) {
	if (mentry != null) {
	    mentry.setCharset(pcharset);
	}
    } // setCharset

    /**
     * Get character set to be used in encoding string values going
     * out of the appointment. This might return null if no character
     * set is specified.
     */
    public String getCharset() {
	return mentry != null ? mentry.getCharset() : null;
    }

    /**
     * Get Start Date.
     */
    public Date getStartDate() {
	DateTimeValue val;
	// Relies on the start attribute having a value.
	val = (DateTimeValue)mentry.getAttribute(22).getValue();
	return val.getDate();
    }

    /**
     * Get End Date.
     */
    public Date getEndDate() {
	Attribute att;
	AttributeValue attval;
	DateTimeValue dateval;

	att = mentry.getAttribute(7);

	if (att != null) {
	    attval = att.getValue();

	    if (attval != null) {
		dateval = (DateTimeValue)attval;

		return dateval.getDate();
	    }
	}
	return null;
    } // getEndDate

    /**
     * Get appointment reminder.
     */
    public Reminder getReminder() {
	Attribute att;
	AttributeValue attval;
	ReminderValue remval;

	// Attribute 1 wins. Attribute 10 is consulted only when 1 is absent or has no value.
	att = mentry.getAttribute(1);

	if (att != null) {
	    attval = att.getValue();

	    if (attval != null) {
		remval = (ReminderValue)attval;

		return remval.getReminder();
	    }
	}

	att = mentry.getAttribute(10);

	if (att != null) {
	    attval = att.getValue();

	    if (attval != null) {
		remval = (ReminderValue)attval;

		return remval.getReminder();
	    }
	}
	return null;
    } // getReminder

    /**
     * Get appointment classification.
     */

    public Classification getClassification() {
	long lval1;
	Attribute att;
	Uint32Value uval;

	att = mentry.getAttribute(2);
	// No null check. The public constructor always sets this attribute. An out-of-range stored
	// value falls back to the default Classification.
	uval = (Uint32Value)att.getValue();

	lval1 = uval.getLong();
	try {
	    return new Classification((int)lval1);
	}
	catch (CalendarException e) {
	    System.out.println(e.toString());
	    return new Classification();
	}
    }

    /**
     * Get appointment organizer.
     */
    public String getOrganizer() {
	Attribute att;
	AttributeValue attval;
	UserValue uval;

	att = mentry.getAttribute(14);

	if (att != null) {
	    attval = att.getValue();

	    if (attval != null) {
		uval = (UserValue)attval;

		return uval.getString();
	    }
	}
	return null;
    } // getOrganizer

    /**
     * Get appointment unique identifier.
     */
    public int getIdentifier() {
	Attribute att;
	AttributeValue attval;
	OpaqueDataValue dval;

	att = mentry.getAttribute(19);

	if (att != null) {
	    attval = att.getValue();

	    if (attval != null) {
		dval = (OpaqueDataValue)att.getValue();
		// The opaque data must hold decimal digits followed by ':'. For "42:x" this returns 42.
		// The bytes are decoded with the platform default charset.
		byte[] val = dval.getOpaqueData().mbytes;
		String id = new String(val);
		int pos = id.indexOf(":");
		id = id.substring(0, pos);
		pos = Integer.parseInt(id);
		return pos;
	    }
	}
	return 0;
    } // getIdentifier

    /**
     * Get appointment summary.
     */
    public String getSummary() {
	StringValue val;
	val = (StringValue)mentry.getAttribute(25).getValue();
	return val.getString();
    }

    /**
     * Determine whether time should be used for displaying appointment.
     */
    public boolean getShowTime() {
	Sint32Value val;
	val = (Sint32Value)mentry.getAttribute(28).getValue();
	return val.getInt() != 0 ? true : false;
    }

    /**
     * Get mail id
     */
    public String getMailId() {
	Attribute att;
	AttributeValue val;

	att = mentry.getAttribute(36);
	if (att != null) {
	    val = att.getValue();

	    if (val != null) {
		return ((StringValue)val).getString();
	    }
	}
	return null;
    } // getMailId

    /**
     * Get appointment date created.
     */
    public Date getDateCreated() {
	Attribute att;
	AttributeValue attval;
	DateTimeValue dval;

	att = mentry.getAttribute(4);

	if (att != null) {
	    attval = att.getValue();

	    if (attval != null) {
		dval = (DateTimeValue)att.getValue();
		return dval.getDate();
	    }
	}
	return null;
    } //getDateCreated

    /**
     * Get appointment repeat information.
     */
    public Repeat getRepeat() {
	return mrepeat;
    }

    /**
     * Set start and end dates.
     * @pre  pend == null || pend >= pstart
     * @param pstart Start date.
     * @param pend End date.
     * @exception CalendarException
     */
    public void setStartAndEndDate(Date pstart, Date pend)
	throws CalendarException {
	// check start date, end date
	if (pstart == null) {
	    throw new CalendarException(19,
					"start date cannot take null value");
	}
	else if (pend != null && pend.before(pstart)) {
	    // An end equal to the start is accepted; only an end strictly before it is rejected.
	    throw new CalendarException(19,
					"Invalid End date.");
	}

	// set start date
	DateTimeValue dateval = new DateTimeValue(pstart);

	mentry.setAttributeValue(22, dateval);
	// mstart is updated in place while the attribute gets a new DateTimeValue, so both stay in
	// step.
	mstart.setTime(pstart.getTime());

	// set end date
	dateval = (pend != null) ? new DateTimeValue(pend) : null;

	mentry.setAttributeValue(7,
				 dateval);
	if (pend != null) {
	    mend = new Date(pend.getTime());
	}
	else {
	    mend = null;
	}
    } // setStartAndEndDate

    /**
     * Set start date. Returns old start date.
     * @pre pstart <= end date
     * @post return old start date
     * @param pstart new start date
     * @exception CalendarException
     */
    public Date setStartDate(Date pstart) throws CalendarException {

	if (pstart == null) {
	    throw new CalendarException(19,
					"start date cannot take null value");
	}
	else if (getShowTime() && mend != null &&
		 pstart.after(mend)) {
	    throw new CalendarException(19,
					"Invalid Start date.");
	}

	AttributeValue res = mentry.setAttributeValue(22,
						 new DateTimeValue(pstart));
	mstart.setTime(pstart.getTime());

	// The start attribute must already hold a value; that old value is returned.
	return ((DateTimeValue)res).getDate();
    } // setStartDate

    /**
     * Set end date. Returns old end date or null if end date
     * currently does not exist.
     * @pre end >= start
     * @post return old end date or null
     * @param pend new end date
     */
    public Date setEndDate(Date pend) throws CalendarException {
	AttributeValue val;
	DateTimeValue dval;

	// Order is checked only when show time is on. A null end clears the end and returns the old
	// one.
	if (getShowTime() && pend != null &&
	    pend.before(mstart)) {
	    throw new CalendarException(19,
					"Invalid End date.");
	}

	dval = (pend != null) ? new DateTimeValue(pend) : null;

	val = mentry.setAttributeValue(7,
				       dval);
	if (pend != null) {
	    mend = new Date(pend.getTime());
	}
	else {
	    mend = null;
	}

	if (val != null) {
	    return ((DateTimeValue)val).getDate();
	}
	else {
	    return null;
	}
    } // setEndDate

    /**
     * Set reminder. Returns the old reminder, if one previously exists.
     * @param preminder The reminder.
     * @exception CalendarException
     */
    public Reminder setReminder(Reminder preminder) throws CalendarException {
	AttributeValue val1, old;

	// The reminder goes into both attributes 1 and 15. The old value from 1 is returned, or the
	// one from 15 when 1 had none. Null clears both.
	old = mentry.setAttributeValue(1,
				       preminder != null ? new ReminderValue(preminder) : null);

	val1 = mentry.setAttributeValue(15,
					preminder != null ? new ReminderValue(preminder) : null);
	if (old == null) {
	  old = val1;
	}

	if (old != null) {
	     return ((ReminderValue)old).getReminder();
	}
	else {
	    return null;
	}
    } // setReminder

    /**
     * Set appointment classification. Returns old classification.
     * @param pclass Classification.
     * @exception CalendarException
     */
    public Classification setClassification(Classification pclass) throws CalendarException {
	if (pclass == null) {
	    throw new CalendarException(19,
					"classification cannot take null value");
	}

	Uint32Value val = (Uint32Value)
	    mentry.setAttributeValue(2,
				     new Uint32Value(pclass.getValue()));

	try {
	    return new Classification((int)val.getLong());
	}
	catch (CalendarException e) {
	    // an invalid old value falls back to the default classification
	    return new Classification();
	}
    } // setClassification

    /**
     * Set appoinment summary. Returns old summary.
     * @param psummary Summary.
     * @exception CalendarException
     */
    public String setSummary(String psummary) throws CalendarException {
	return setSummary(psummary, null);
    } // setSummary

    /**
     * Set appoinment summary. Returns old summary.
     * @param psummary Summary.
     * @param pcharset The character set of the summary.
     * @exception CalendarException
     */
    public String setSummary(String psummary, String pcharset)
	throws CalendarException {
	if (psummary == null) {
	    // Null is stored as an empty string.
	    psummary = "";
	}

	StringValue val = new StringValue(psummary);
	StringValue old;

	old = (StringValue)mentry.setAttributeValue(25,
						    val);
	// An explicit charset beats the appointment's own. With neither, no encoding is set.
	String default_charset = pcharset == null ? getCharset() : pcharset;
	if (default_charset != null) {
	    val.setEncoding(LocaleXlateTable.getEncoding(default_charset, true));
	}
	// The old summary must exist; the constructor's empty default satisfies this.
	return old.getString();
    } // setSummary

    /**
     * Determine whether time should be used in displaying this
     * appointment. Returns the previous value.
     * @param pset This is set to true if time is to be shown.
     * @return Old value of showtime.
     */
    public boolean setShowTime(boolean pset) throws CalendarException {
	Sint32Value val = new Sint32Value(pset ? 1 : 0);
	Sint32Value old;

	old = (Sint32Value)mentry.setAttributeValue(28,
						    val);
	return old.getInt() != 0 ? true : false;
    } // setShowTime

    /**
     * Specify Mail ID
     * @param pmailId mailID
     * @return old mailID
     */
    public String setMailId(String pmailId) throws CalendarException  {
	AttributeValue old;

	old = mentry.setAttributeValue(36,
				       pmailId != null ? new StringValue(pmailId) :
				       null);

	if (old != null) {
	    return ((StringValue)old).getString();
	}
	else {
	    return null;
	}
    } // setMailId

    /**
     * Specify that this appointment repeats. Returns the old
     * repeat info. The repeat info is written into the entry
     * when the appointment is prepared for insert or update.
     * @param repeat Repeat info.
     * @return The old repeat info.
     * @exception CalendarException This is thrown if the repeat info
     * is null.
     */
    public Repeat setRepeat(Repeat repeat) throws CalendarException {
	if (repeat == null) {
	    throw new CalendarException(19,
					"repeat information cannot take null value");
	}

	// Nothing reaches the entry until prepareYourself runs.
	mrepeatChanged = true;

	Repeat old = mrepeat;

	// The caller's Repeat is kept, not copied, so later changes to it affect this appointment.
	mrepeat = repeat;

	return old;
    } // setRepeat

    /**
     * Print out the appointment.
     */
    public void print() {
	mentry.print();
    }

    /**
     * Make a copy of this appointment.
     */
    public Object clone() {
	// The copy's repeat is rebuilt from the copied entry. A pending setRepeat is not yet in the
	// entry, so it is copied over separately.
	Appointment nappt = new Appointment(new Entry(mentry));

	if (mrepeatChanged) {
	    try {
		nappt.setRepeat(new Repeat(mrepeat));
	    }
	    catch (Exception e) {
		e.printStackTrace();
	    }
	}
	return nappt;
    }

    /**
     * convert to a string in sun xrtf format
     */
    public String to_X_sun_ae_file_string() {
	// Fields come from the JVM's default time zone and locale.
	java.util.Calendar cal = java.util.Calendar.getInstance();

	StringBuffer buf = new StringBuffer("\n\n\t** Calendar Appointment **");

	// insert the date
	cal.setTime(mstart);

	buf.append("\n\tDate: ");
	// Written as month/day/year without padding. MONTH counts from 0, hence +1.
	buf.append(cal.get(java.util.Calendar.MONTH) + 1);
	buf.append('/');
	buf.append(cal.get(java.util.Calendar.DATE));
	buf.append('/');
	buf.append(cal.get(java.util.Calendar.YEAR));

	buf.append("\n\tStart: ");
	if (getShowTime()) {
	    buf.append(formatTime(cal));
	}

	// now the end time
	if (getShowTime() && mend != null) {
	    cal.setTime(mend);

	    buf.append("\n\tEnd: ");
	    buf.append(formatTime(cal));
	}

	// insert the repeat type
	buf.append("\n\tRepeat: ");
	buf.append(mrepeat.getTypeString());

	// number of times
	if (mrepeat.repeats()) {
	    buf.append("\n\tFor: ");
	    try {
		int ntimes = mrepeat.getTimes();

		// A count of 0 is written as "forever".
		if (ntimes == 0) {
		    buf.append("forever");
		}
		else {
		    buf.append(ntimes);
		}
	    }
	    catch (Exception e) { /* unlikely */;}
	}

	buf.append("\n\tWhat: ");
	buf.append(massageSummary(getSummary()));
	buf.append("\n\n");

	return buf.toString();
    } // to_X_sun_ae_file_string

    /**
     * format the time into 12 hour notation for X_sun_ae_file_
     * purposes
     */
    String formatTime(java.util.Calendar cal) {
	String retval;
	// 12-hour form. Hour 0 gives "12:05am", hour 12 gives "12:05pm", hour 13 gives "1:05pm".
	int hour = cal.get(java.util.Calendar.HOUR_OF_DAY);

	// midnight first?
	if (hour == 0) {
	    retval = (new StringBuffer("12:")).
		append(toMinString(cal.get(java.util.Calendar.MINUTE))).
		    append("am").toString();
	}
	else if (hour < 12) {
	    retval = (new StringBuffer(String.valueOf(hour))).
		append(":").
		    append(toMinString(cal.get(java.util.Calendar.MINUTE))).
			append("am").toString();
	}
	else if (hour == 12) {
	    retval = (new StringBuffer(String.valueOf(hour))).
		append(":").
		    append(toMinString(cal.get(java.util.Calendar.MINUTE))).
			append("pm").toString();
	}
	else {
	    retval = (new StringBuffer(String.valueOf(hour - 12))).
		append(":").
		    append(toMinString(cal.get(java.util.Calendar.MINUTE))).
			append("pm").toString();
	}

	return retval;
    } // formatTime

    /**
     * stringify the minutes field as two digits
     */
    String toMinString(int mins) {
	String retval;

	// Pads to two digits, so 5 gives "05".
	if (mins < 10) {
	    retval = "0" + mins;
	}
	else {
	    retval = Integer.toString(mins);
	}
	return retval;
    } // toMinString

    /**
     * fix the summary so that newlines are followed by the tabs.
     * We get better formatting by doing this.
     */
    String massageSummary(String inval) {
	int pos = -1, inc = 1;
	StringBuffer buf = new StringBuffer(inval);

	// Positions come from the unchanged inval. Each inserted tab shifts buf by one more, which inc
	// tracks. "a\nb\nc" becomes "a\n\tb\n\tc".
	while((pos = inval.indexOf("\n", pos + 1)) != -1) {
	    buf.insert(pos + inc++, '\t');
	}
	return buf.toString();
    }

    /**
     * get things ready for insertion
     */
    void prepareForInsert() throws CalendarException {
	String charset = null;

	// fix the charsets
	if (getCharset() != null) {
	    charset = getCharset();
	}
	else if (_locale != null)
	{
	    charset = LocaleXlateTable.getCDELocale(_locale);
	}

	// set the charsets into the entry
	if (charset != null) {
	    mentry.setAttribute(new EntryAttribute(35,
						   new StringValue(charset)));

	    // Rewrites the summary so its encoding follows the chosen charset.
	    if (getSummary() != null) {
		setSummary(getSummary(), charset);
	    }
	}

	// Only insert sets the charset; update goes straight to prepareYourself.
	prepareYourself();
    } // prepareForInsert

    /**
     * get things ready for update
     */
    void prepareForUpdate() throws CalendarException {
	prepareYourself();
    } // prepareForUpdate

    /**
     * set things up, called for both insert and update
     */
    void prepareYourself() throws CalendarException {
	if (!mrepeatChanged) {
	    return; // don't bother
	}

	// set the repeat type
	mentry.setAttributeValue(29,
				 new Sint32Value(mrepeat.getType()));

	// Count and frequency are written only for repeating types.
	if (mrepeat.repeats()) {
	    mentry.setAttributeValue(30,
				     new Uint32Value(mrepeat.getTimes()));

	    mentry.setAttributeValue(31,
				     new Uint32Value(mrepeat.getFrequency()));

	    // flag a repeat on the last week
	    if (mrepeat.getType() == 4 &&
		mrepeat.mlastWeek) {
		mentry.setAttributeValue(32,
					 new Sint32Value(-1));
	    }
	}
    } // prepareYourself

    /**
     * Package private method for setting locale
     */
    void setLocale(Locale plocale) {
	_locale = plocale;
    } // setLocale

    /**
     * get the cookie that is used to cross reference
     */
    Object getCookie() {
	return mentry.mcal;
    } // getCookie

    /**
     * Convert array of entries to array of appointments
     */
    static Appointment[] toAppointments(Entry[] pentries) {
	// A null input gives null; an empty array gives an empty array.
	if (pentries == null) {
	    return null;
	}
	Appointment[] appts = new Appointment[pentries.length];

	for (int i = 0; i < pentries.length; i++) {
	    // Each entry must carry start and repeat type attributes.
	    appts[i] = new Appointment(pentries[i]);
	}
	return appts;
    } // toAppointments
}
