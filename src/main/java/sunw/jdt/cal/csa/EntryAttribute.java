package sunw.jdt.cal.csa;

import sunw.jdt.cal.cmsd5.cms_attribute;

/**
 *	The class <B>EntryAttribute</B> represents attributes
 *	which belong to an entry object.
 */
public class EntryAttribute extends Attribute {
    /**
     * Stays -1 until it is resolved from the name or given explicitly.
     */
    int mindex = -1;
    /**
     *	Create an attribute with no value.
     */
    public EntryAttribute(String name) {
	super(name);
    }

    /**
     *	Create an attribute with a value.  The value type is
     *	checked if the name is a known attribute name.
     *
     *	@throws   CalendarException		the attribute type is wrong.
     */
    public EntryAttribute(String name, AttributeValue value)
	throws CalendarException
    {
	super(name);
	if (value != null) {
	    // An unknown name keeps index -1 and skips the type check.
	    checkType(value.getType());
	}
	mvalue = value;
    }

    /**
     *	Create an attribute with a value.
     *
     *	@throws   CalendarException		the name index is not valid
     */
    public EntryAttribute(int index, AttributeValue value)
	throws CalendarException
    {
	super(EntryAttributeNames.getName(index));
	// getName gives null for an index outside the known names.
	if (mname == null) {
	    throw new CalendarException(22,
		"the name index is not valid");
	}
	mindex = index;
	if (value != null) {
	    checkType(value.getType());
	}
	mvalue = value;
    }

    public Object
    clone() {
	EntryAttribute attr = null;
	try {
	    // The copy keeps the name and index, whether known or not, and a null value.
	    attr = new EntryAttribute(mname,
			mvalue == null ? null : (AttributeValue) mvalue.clone() );
	    attr.mindex = mindex;
	} catch (Exception e) {
	}
	return attr;
    }


    private void
    checkType(int type) throws CalendarException {
	if (mindex < 0) {
	    mindex = EntryAttributeNames.getIndex(mname);
	}
	if ( mindex >= 0 &&
	    EntryAttributeNames.getType(mindex) != type) {

	    throw new CalendarException(4,
		"wrong attribute type");
	}
    }

    /*
     *	Set a value on an attribute.  If the attribute is a predefined
     *	type that is directly known to the API, as indicated by the
     *	name, a validation check is done.
     *
     *	@throws   CalendarException		the attribute type is wrong.
     */
    public AttributeValue
    setValue(AttributeValue value) throws CalendarException {
        if (value != null) {
	    // A non-null value must match the current value's type and the known type for the name.
	    // Null clears the value without checks.
	    if (mvalue != null && mvalue.getType() !=value.getType() ) {
		throw new CalendarException(4,
		    "wrong attribute type");
	    }
	    checkType(value.getType());
	}
	AttributeValue old = mvalue;
	mvalue = value;
	return old;
    }

    protected int
    getIndex() {
	return mindex;
    }

    protected
    EntryAttribute(cms_attribute cmsa) {
	super(cmsa.name.name.val);
	// An unknown name gives a negative index, which Entry.setAttribute does not store.
	mindex = EntryAttributeNames.getIndex(mname);


	try {
	    mvalue = toAttributeValue(cmsa.value);
	} catch (CalendarException ce) {
	    System.out.print("EntryAttribute(cms_attribute cms): " 
					+ ce.toString());
	}
    }

    public static EntryAttribute[]
    fromCmsAttrs(cms_attribute[] attrs) {
	if (attrs == null)
	    return null;
	// The result has the same length as the input, and null input elements leave null slots.
	EntryAttribute ea[] = new EntryAttribute[attrs.length];
	for (int i=0; i<attrs.length; i++) {
	    if (attrs[i] != null) {
		ea[i] = new EntryAttribute(attrs[i]);
	    }
	}
	return ea;
    }
}
