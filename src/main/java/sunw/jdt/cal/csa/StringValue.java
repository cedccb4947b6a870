package sunw.jdt.cal.csa;

import sunw.jdt.cal.cmsd5.ByteArray;
import sunw.jdt.cal.cmsd5.attr_value_type;
import sunw.jdt.cal.cmsd5.cms_attribute_value;

/**
	StringValue is the subclass of AttributeValue that contains
	a text string.

	@see sunw.jdt.cal.csa.Appointment
*/
public class StringValue extends AttributeValue {

    /**
     * A value read from the wire sets only buf. string is then decoded lazily in getString, while
     * a value built from a String starts with string set.
     */
    String string;
    byte[] buf;
    String encoding;

    /**
	@exclude
    */
    StringValue(cms_attribute_value v) throws CalendarException {
	if (v.type.value != attr_value_type.CM_STRING) {
	    throw new CalendarException(4,
				"wrong type");
	}
	mtype = 16;

	buf = v.type__bytearray_value.val;
    }

    /**
	Create a StringValue by supplying a String
	@param s attribute value
    */
    public StringValue(String s) {
	mtype = 16;
	string = s;
    }

    /**
	Returns the String contained in this attribute value
    */
    public String getString() {
	// The first decode is cached. Calling setEncoding after that changes encoding but not the
	// string already returned.
	if (string == null) {
	    if (encoding == null) {
		string = new String(buf);
	    }else {
		try {
		    string = new String(buf, encoding);
		}catch(Exception e) {
		    string = new String(buf);
		}
	    }
	}
	return string;
    }
    
    /**
	@exclude
    */
    public cms_attribute_value toCmsValue() {
	// buf is re-encoded from the string on every call and replaced; a value read from the wire
	// is decoded first.
	if (encoding == null) {
	    buf = getString().getBytes();
	}else {
	    try {
		buf = getString().getBytes(encoding);
	    }catch(Exception e) {
		buf = getString().getBytes();
	    }
	}
	cms_attribute_value v = new cms_attribute_value();
	v.type = new attr_value_type(attr_value_type.CM_STRING);
	v.type__bytearray_value = new ByteArray(buf);
	return v;
    }

    /**
	Print the attribute value in human-readable form
    */
    public void print() {
	System.out.println("String:" + getString());
    }

    /**
	Sets the encoding to be used
    */
    public void setEncoding(String enc) {
	encoding = enc;
    }

    /**
	@exclude
    */
    public Object clone() {
	StringValue s = new StringValue(string);
	// The clone shares the same buf array.
	s.buf = buf;
	s.encoding = encoding;
	return s;
    }

}
