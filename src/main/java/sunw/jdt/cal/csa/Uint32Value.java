package sunw.jdt.cal.csa;

import sunw.jdt.cal.cmsd5.attr_value_type;
import sunw.jdt.cal.cmsd5.cms_attribute_value;
import sunw.jdt.cal.cmsd5.uint32;

/**
	Uint32Value is the subclass of AttributeValue that contains
	a long unsigned int which may be used as an attribute value

	@see sunw.jdt.cal.csa.Appointment
*/
public class Uint32Value extends AttributeValue {

    /**
     * A long holds the full unsigned 32-bit range, 0 to 4294967295, which an int cannot.
     */
    long mvalue;

    /**
	@exclude
    */
    public Uint32Value(cms_attribute_value v) throws CalendarException {
	// Only wire values tagged 4 are accepted. Locally this type is 15.
	if (v.type.value != attr_value_type.CM_UINT32) {
	    throw new CalendarException(4,
				"wrong type");
	}
	mtype = 15;
	mvalue = v.type__uint32_value.data;
    }

    /**
	Create a Uint32Value by supplying a long
	@param s long attribute value
    */
    public Uint32Value(long s) {
	// No range check is made on the given long.
	mtype = 15;
	mvalue = s;
    }

    /**
	Returns the long (unsigned int) contained in this attribute value
    */
    public long getLong() {
	return mvalue;
    }
    
    /**
	@exclude
    */
    public cms_attribute_value toCmsValue() {
	cms_attribute_value v = new cms_attribute_value();
	v.type = new attr_value_type(attr_value_type.CM_UINT32);
	v.type__uint32_value = new uint32(mvalue);
	return v;
    }

    /**
	Print the attribute value in human-readable form
    */
    public void print() {
	System.out.println("Uint32:" + mvalue);
    }

    /**
	@exclude
    */
    public Object clone() {
	return new Uint32Value(mvalue);
    }

}
