package sunw.jdt.cal.csa;

import java.util.Date;
import java.util.Vector;

import sunw.jdt.cal.cmsd5.cms_attribute;
import sunw.jdt.cal.cmsd5.cms_entry;
import sunw.jdt.cal.util.Debug;

/**
 *	Entry attributes are the fields for calendar entry objects.
 *	Every calendar entry attribute belongs to specific entry service.
 *
 *	@see	EntryHandle
 *	@see	AttributeValue
 *
 */
public class Entry {

    public Entry() {
    }

    /**
     * One slot per known attribute index. getAttribute(int) and setAttributeValue accept only
     * indexes 0 to 36.
     */
    EntryAttribute[] mattrs = new EntryAttribute[37];
    /**
     * Stays null until the first setChanged call. A null array means nothing needs to be sent on
     * update.
     */
    boolean changed[];
    int mid;
    int mtime;
    /**
     * Holds the caller's repeat count while slot 30 temporarily holds the count in v3 server form.
     * unfixV3RepeatTimes puts it back.
     */
    Uint32Value mrt;
    Calendar mcal;
    String charset;


    /**
     *	Creates an entry from a server entry.
     */
    Entry(Calendar cal, cms_entry mentry) {
	// Server attributes are stored without marking them changed, so a freshly loaded entry sends
	// nothing on update.
	this(  EntryAttribute.fromCmsAttrs(mentry.attrs) );

        mid = mentry.key.id.data;
        mtime = mentry.key.time.data;
        mcal = cal;

	// Attribute 35 gives the charset when present. Otherwise the calendar locale is used.
	if ( mattrs[ 35 ] != null ){
	    charset = ((StringValue) mattrs[ 35 ].getValue())
						.getString();
	} else {
	    charset = mcal.mcalLocale;
	}
	String encoding=null;
	if (charset!=null) {
	    encoding = LocaleXlateTable.getEncoding(charset, true);
	}
        // The encoding is applied only to the string value in slot 25.
        if ( encoding != null) {
            ( ( StringValue ) mattrs [ 25 ].getValue() ).setEncoding(encoding);
        }
    }
    Entry(EntryAttribute mattrs[]) {
	this();
	if (mattrs==null) {
	    return;
	}
	for (int i=0; i<mattrs.length; i++) {
	    // Later attributes with the same index replace earlier ones.
	    setAttribute(mattrs[i], false);
	}
    }


    /** 
     * Copy Constructor
     */
    public Entry( Entry entry ) {
        // Only attribute slots are copied. Change flags, key, time, calendar and charset start
        // empty.
        this();
        for( int i = 0; i < entry.mattrs.length; i++ ){
            if( entry.mattrs[ i ] != null ){
                mattrs[ i ] = (EntryAttribute) entry.mattrs[ i ].clone();
            }
        }

    }

    protected String
    getCharset() {
	return charset;
    }

    protected void
    setCharset(String mcharset) {
	charset = mcharset;
	// XXX update charset attr if exist
    }

    /**
     *	Retrieves the attribute of an entry which matched to the attribute
     *	name.
     *	Returns <i>null</i> to all other cases, including when:
     *	<ul>
     *	<code>    * name is not defined,</code>
     *	<code>    * name is defined but not specified.</code>
     *	</ul>
     */
    public EntryAttribute
    getAttribute(String name) {
	int idx;
	if ((idx = EntryAttributeNames.getIndex(name)) < 0) {
	    System.out.println("can't get index for " + name);

	    // XXX handle custom attribute here
	    return null;
	}
	return mattrs[idx];
    }


    /**
     *	Retrieves the attribute of an entry which matched to the attribute
     *	index.
     *	Returns <i>null</i> to all other cases, including when:
     *	<ul>
     *	<code>    * name is not defined,</code>
     *	<code>    * name is defined but not specified.</code>
     *	</ul>
     */
    public EntryAttribute
    getAttribute(int idx) {
	if (idx < 0 || idx >= 37) {
	    System.out.println("can't get attribute for index " + idx);

	    // XXX handle custom attribute here
	    return null;
	}
	return mattrs[idx];
    }

    /**
     * Get AttributeValue
     */

    public AttributeValue
    getAttributeValue(String name) {
	Attribute attr = getAttribute(name);
	if (attr != null) {
	    return attr.getValue();
	}
	return null;
    }

    /**
     * Get AttributeValue
     */

    public AttributeValue
    getAttributeValue(int idx) {
	Attribute attr = getAttribute(idx);
	if (attr != null) {
	    return attr.getValue();
	}
	return null;
    }

    EntryAttribute
    setAttribute(EntryAttribute attr, boolean tag_change) {
	EntryAttribute oattr=null;
	int idx = attr.getIndex();
	// A negative index means the name is not a known attribute, so nothing is stored.
	if (idx >=0 ) {
	    if (tag_change) {
		setChanged(idx);
	    }
	    oattr = mattrs[idx];
	    mattrs[idx] = attr;
	} else {
	    System.out.println("Entry.setAttribute");
	    System.out.println("custom defined attributes not supported yet");

	    // XXX handle custom attribute here
	    return null;
	}
	return oattr;
    }

    /**
     *	Sets an attribute of an entry and marks it as changed.
     *	Returns the attribute previously stored at the same index.
     */
    public EntryAttribute
    setAttribute(EntryAttribute attr) {
	return setAttribute(attr, true);
    }

    public AttributeValue
    setAttributeValue(int idx, AttributeValue value) 
		throws CalendarException 
    {
	AttributeValue old = null;
	if (idx >= 0 && idx < 37) {
	    // The slot is marked changed before the type check in setValue, so it stays marked even if
	    // that check throws.
	    setChanged(idx);
	    if (mattrs[idx] == null ) {
		mattrs[idx] = new EntryAttribute(idx, value);
	    } else {
		old = mattrs[idx].setValue(value);
	    }
	} else {
	    System.out.println("Entry.setAttributeValue");
	    System.out.println("custom defined attributes not supported yet");

	    // XXX handle custom attribute here
	    return null;
	}
	return old;
    }

    // debug only
    public void
    print() {
	System.out.println("Entry information:");
	for (int i=0; i<mattrs.length; i++) {
	    if (mattrs[i] != null) {
		System.out.println("index " + i + ":");
		mattrs[i].print();
	    }
	}
    }

    /**
     * Returns null when nothing was marked changed or no changed attribute is allowed for this
     * version.
     */
    synchronized cms_attribute []
    getCmsAttrsForUpdate(int vers, Scope scope) 
		throws CalendarException
    {
	cms_attribute[] attrs;
	if (changed == null)
	    return null;

	// Slots 17 and 30 must be put into server form before the loop converts them.
	if (vers >= 4)
	    fixAttrsForV4();
	else
	    fixAttrsForV3();

	Vector va = new Vector(10);
	boolean tag;
	for (int i=0; i<mattrs.length; i++) {
	    if (vers >= 4)
		tag = EntryAttributeNames.v4update[i];
	    else
		tag = EntryAttributeNames.v3update[i];
	    if (changed[i] && tag)
		va.addElement(mattrs[i].toCmsAttribute());
	}

	// v3 Hack
	if (vers < 4) {
	    // Version 3 always sends attribute 22, and attribute 7 whenever present.
	    va.addElement(mattrs[22].toCmsAttribute());
	    if (mattrs[7] != null)
		va.addElement(mattrs[7].toCmsAttribute());
	    // With scope ONE the repeat type is sent as 0 unless a repeat attribute (29 to 32)
	    // changed.
	    if (scope.mvalue == Scope.ONE) {
		// Reset the repeat type to none unless one of the
		// repeat attributes was changed
		if (! (changed[29] || changed[30] ||
		    changed[31] || changed[32])) {
		    EntryAttribute	att;	
	    att = new EntryAttribute(29, new Sint32Value(0));
		    va.addElement(att.toCmsAttribute());
		}
	    }
	}

	// Runs after conversion so the entry keeps the caller's repeat count.
	unfixV3RepeatTimes();

	int size = va.size();
	if (size > 0) {
	    attrs = new cms_attribute[size];
	    va.copyInto(attrs);
	    return attrs;
	} else {
	    if (Debug.on) {
		System.out.println("no attrs changed");
	    }
	    return null;
	}
    }

    void
    fixAttrsForV4() throws CalendarException {

	if (changed[29] ||
	    changed[30]  ||
	    changed[31] ||
	    changed[32]) {
	    setRecurrenceRule();
	    // Marked only when slot 17 exists. Type 0 with no rule slot sends nothing.
	    if (mattrs[17] != null) {
	    	setChanged(17);
	    }
	}
    }

    void
    fixAttrsForV3() throws CalendarException {
	// if the start time is changed, attribute 7 is marked changed too
	// (only in v3)
	if (changed[22]) {
	    changed[7] = true;
	}
	
	// The v3 count is converted only when the count (30) or the interval (31) changed.
	if (changed[30] || changed[31]) {
	    fixV3RepeatTimes();
	}
    }

    void
    fixV3RepeatTimes() throws CalendarException {
	if (mattrs[30] == null)
	    return;

	Uint32Value cnt;
	cnt = (Uint32Value) mattrs[30].getValue();
	// A count of 0 means repeat forever and is sent as 999999999. The original 0 is saved in mrt.
	if (cnt.getLong() == 0) {
	    // This is an infinite recurring event. Setting this to one large
	    // number.
	    mrt = cnt;
	    mattrs[30].setValue(
		    new Uint32Value(999999999L));
	    return;
	}
	int type = ((Sint32Value) mattrs[29].getValue()).getInt();
	// For other types mrt is cleared, so unfix leaves slot 30 alone.
	if (type != 7 && type != 8
		       && type != 9) {
	    // We can't set this value
	    mrt = null;
	    return;
	}
	mrt = cnt;
	int et = (int) ((Uint32Value)
		mattrs[31].getValue()).getLong();
	// Types 7 to 9 send count times interval, for example count 5 and interval 2 gives 10.
	et *= (int) cnt.getLong();
	mattrs[30].setValue(new Uint32Value(et));
    }

    void
    unfixV3RepeatTimes() throws CalendarException {
	// Clearing mrt makes a second call do nothing.
	if (mrt != null) {
	    mattrs[30].setValue(mrt);
	    mrt = null;
	}
    }


    cms_attribute []
    getCmsAttrsForInsert(int vers)
				throws CalendarException
    {
	cms_attribute [] attrs;

	if (vers >= 4)
	    setRecurrenceRule();
	else
	    fixV3RepeatTimes();


// The Size of the vector is based on the assumption that certain
// number of attributes will be set for an event.
	Vector va = new Vector(10);
	boolean tag;

	for (int i=0; i<mattrs.length; i++) {
	    if (vers >= 4)
		tag = EntryAttributeNames.v4new[i];
	    else
		tag = EntryAttributeNames.v3new[i];

	    // Only present attributes that the version table allows are sent.
	    if (tag && mattrs[i] != null) {
		va.addElement(mattrs[i].toCmsAttribute());
	    }
	} 
	unfixV3RepeatTimes();

	int size = va.size();
	if (size > 0) {
	    attrs = new cms_attribute[size];
	    va.copyInto(attrs);
	    return attrs;
	} else {
	    if (Debug.on) {
		System.out.println("getCmsAttrsForInsert: no attrs");
	    }
	    return null;
	}
    }

    private void
    setRecurrenceRule() throws CalendarException {
	int type = ((Sint32Value) mattrs[29].getValue()).getInt();
	// Type 0 empties the rule value but keeps the slot.
	if (type == 0) {
	    if  (mattrs[17] != null) {
		mattrs[17].setValue(null);
	    }
	    return;
	}
	int count = (int) ((Uint32Value)
		mattrs[30].getValue()).getLong();	

	StringBuffer rule = new StringBuffer(20);
	// Examples: type 2 with count 10 gives "W1 #10". Type 8 with interval 3 and count 4 gives "W3
	// #4". Type 4 with slot 32 equal to -1 and a Tuesday start gives "MP1 1- TU #count".
	switch (type) {
	case 1:
	    rule.append("D1");
	    break;
	case 2:
	    rule.append("W1");
	    break;
	case 3:
	    rule.append("W2");
	    break;
	case 10:
	    rule.append("W1 MO TU WE TH FR");
	    break;
	case 11:
	    rule.append("W1 MO WE FR");
	    break;
	case 12:
	    rule.append("W1 TU TH");
	    break;
	case 5:
	    rule.append("MD1");
	    break;
	case 4:
	    java.util.Calendar cal = java.util.Calendar.getInstance();
	    cal.setTime( ( (DateTimeValue)
		    mattrs[22].getValue()).getDate());
	    rule.append("MP1");
	    if (mattrs[32] != null) {
		Sint32Value v = (Sint32Value) mattrs[32].getValue();
		if (v.getInt() == -1) {
		    rule.append(" 1- " + getWeekDay(cal));
		}
	    }
	    break;
	case 6:
	    rule.append("YM1");
	    break;
	case 7:
	    rule.append("D");
	    break;
	case 8:
	    rule.append("W");
	    break;
	case 9:
	    rule.append("MD");
	    break;
	// An unknown type throws before slot 17 is replaced.
	default: throw new CalendarException(23, "repeat type not support");
	}
        if (type == 7 || type == 8 || type == 9) {
            rule.append( ( (Uint32Value)
                              mattrs[31].getValue()).getLong());
        }
	rule.append(" #" + count);
	// append the optional trailing date
	Attribute extra_dates = mattrs[33];
	if (extra_dates != null) {
	    Date d = ((DateTimeValue) extra_dates.getValue()).getDate();
	    // A date of 0 ms counts as no trailing date.
	    if (d.getTime() != 0L) {
	    	rule.append(" "+Iso8601.toIsoDate(d));
	    }
	}

	if (Debug.on)
	    System.out.println( rule.toString());
	// Slot 17 gets a new attribute object, not a new value on the old one.
	mattrs[17] = new EntryAttribute(
		    17,
		    new StringValue(rule.toString()));
	
    }

    private String
    getWeekDay(java.util.Calendar cal) {
	int sdays = cal.get(java.util.Calendar.DAY_OF_WEEK);
	String dstr = null;
	switch (sdays) {
	case java.util.Calendar.SUNDAY: 
	    dstr = "SU";
	    break;
	case java.util.Calendar.MONDAY: 
	    dstr = "MO";
	    break;
	case java.util.Calendar.TUESDAY: 
	    dstr = "TU";
	    break;
	case java.util.Calendar.WEDNESDAY: 
	    dstr = "WE";
	    break;
	case java.util.Calendar.THURSDAY: 
	    dstr = "TH";
	    break;
	case java.util.Calendar.FRIDAY: 
	    dstr = "FR";
	    break;
	case java.util.Calendar.SATURDAY: 
	    dstr = "SA";
	    break;
	}
	return dstr;
    }

    /**
     * Synchronized together with getCmsAttrsForUpdate, which reads the flags.
     */
    synchronized void
    setChanged(int idx) {
	if (changed == null) {
	    changed = new boolean[mattrs.length];
	}
	changed[idx] = true;
	if (Debug.on)
	    System.out.println("Entry.setChanged() called for index " + idx);
    }
}
