package sunw.jdt.cal.csa;

import sunw.jdt.cal.cmsd5.attr_value_type;
import sunw.jdt.cal.cmsd5.cms_attribute_value;
import sunw.jdt.cal.cmsd5.int32;

/**
	Sint32Value is the subclass of AttributeValue that contains
	a signed int which may be used as an attribute value

	@see sunw.jdt.cal.csa.Appointment
*/
public class Sint32Value extends AttributeValue {

    int mvalue;

    /**
	@exclude
    */
    public Sint32Value(cms_attribute_value v) throws CalendarException {
	// The wire tag 3 and the local mtype 14 belong to different numbering schemes. toCmsValue must
	// write tag 3 back, so that reading the value again gives this same type.
	if (v.type.value != attr_value_type.CM_SINT32) {
	    throw new CalendarException(4,
				"wrong type");
	}
	mtype = 14;
	mvalue = v.type__sint32_value.data;
    }

    /**
	Create a Sint32Value by supplying an int
	@param s int attribute value
    */
    public Sint32Value(int s) {
	mtype = 14;
	mvalue = s;
    }

    /**
	Returns the int contained in this attribute value
    */
    public int getInt() {
	return mvalue;
    }
    
    /**
	@exclude
    */
    public cms_attribute_value toCmsValue() {
	cms_attribute_value v = new cms_attribute_value();
	v.type = new attr_value_type(attr_value_type.CM_SINT32);
	// Writes the same wire tag the constructor requires, so a value survives a round trip.
	v.type__sint32_value = new int32(mvalue);
	return v;
    }

    /**
	Print the attribute value in human-readable form
    */
    public void print() {
	System.out.println("Sint32:" + mvalue);
    }

    /**
	@exclude
    */
    public Object clone() {
	return new Sint32Value(mvalue);
    }

}
