package sunw.jdt.cal.csa;

import sunw.jdt.cal.cmsd5.attr_value_type;
import sunw.jdt.cal.cmsd5.cms_attribute_value;
import sunw.jdt.cal.cmsd5.uint32;

/**
 * A BooleanValue class.
 */
public class BooleanValue extends AttributeValue {
    boolean mvalue;

    /**
     * Constructor for BooleanValue class.
     * @param pval Boolean value.
     */
    public BooleanValue(boolean pval) {
	// The stored type is 11, while the cms wire type is 0. Both constructors agree on this.
	mtype = 11;
	mvalue = pval;
    }

    /**
     * Constructor for BooleanValue class.
     * @param pcatt_val Attribute value in cms format.
     */
    public BooleanValue(cms_attribute_value pcatt_val)
        throws CalendarException {
	// Only cms type 0 is accepted.
	if (pcatt_val.type.value != attr_value_type.CM_BOOLEAN) {
	    throw new CalendarException(4,
					"wrong type");
	}

	mtype = 11;
	// Any positive data counts as true.
	mvalue = (pcatt_val.type__boolean_value.data > 0);
    }

    /**
     * Gets the boolean value.
     */
    public boolean getBoolean() {
	return mvalue;
    }

    /**
     * Converts Attribute to cms attribute value.
     */
    public cms_attribute_value toCmsValue() {
	cms_attribute_value cval = new cms_attribute_value();

	cval.type = new attr_value_type(attr_value_type.CM_BOOLEAN);

	if (mvalue) {
	    // Always written back as exactly 1 or 0.
	    cval.type__boolean_value = new uint32(1L);
	}
	else {
	    cval.type__boolean_value = new uint32(0L);
	}

	return cval;
    }

    /**
     * Print out a boolean value.
     */
    public void print() {
	System.out.println("Boolean: " + String.valueOf(mvalue));
    }

    /**
     * Make a copy of the object.
     */
    public Object clone() {
	return new BooleanValue(mvalue);
    }
}
