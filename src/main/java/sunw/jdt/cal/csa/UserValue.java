package sunw.jdt.cal.csa;

import sunw.jdt.cal.cmsd5.attr_value_type;
import sunw.jdt.cal.cmsd5.cms_attribute_value;
import sunw.jdt.cal.rpc.Buffer;

/**
	UserValue is the subclass of AttributeValue that contains
	a String representing a user to be used as an attribute.

	@see sunw.jdt.cal.csa.Appointment
*/
public class UserValue extends AttributeValue {

    String mvalue;

    /**
	@exclude
    */
    public UserValue(cms_attribute_value v) throws CalendarException {
	// Only wire values tagged 6 are accepted. Locally this type is 17.
	if (v.type.value != attr_value_type.CM_USER) {
	    throw new CalendarException(4,
				"wrong type");
	}
	mtype = 17;
	mvalue = v.type__calendar_user_value.val;
    }

    /**
	Create a String value by supplying a String
	@param s String attribute value
    */
    public UserValue(String s) {
	mtype = 17;
	mvalue = s;
    }

    /**
	Returns the String contained in this attribute value
    */
    public String getString() {
	return mvalue;
    }
    
    /**
	@exclude
    */
    public cms_attribute_value toCmsValue() {
	cms_attribute_value v = new cms_attribute_value();
	v.type = new attr_value_type(attr_value_type.CM_USER);
	// The user string goes back on the wire wrapped in a Buffer, under the same tag 6 that the
	// reading constructor expects.
	v.type__calendar_user_value = new Buffer(mvalue);
	return v;
    }

    /**
	Print the attribute value in human-readable form
    */
    public void print() {
	System.out.println("User:" + mvalue);
    }

    /**
	@exclude
    */
    public Object clone() {
	// Strings are immutable, so the clone can share mvalue.
	return new UserValue(mvalue);
    }

}
