package sunw.jdt.cal.csa;

import sunw.jdt.cal.cmsd5.cms_attribute_value;

/**
	AttributeValue is the base of the values an
	<a href=Attribute.html>Attribute</a> holds.

	@see sunw.jdt.cal.csa.Appointment
*/
public abstract class AttributeValue {

    /**
     * The kind of value: its cms wire type plus 11, e.g. 16 for a
     * string (wire type 5). Each subclass sets it.
     */
    int mtype;

    /**
	Returns the kind of this value
    */
    public int getType() {
	return mtype;
    }

    /**
	@exclude
    */
    public abstract cms_attribute_value toCmsValue();

    /**
	Print the attribute value in human-readable form
    */
    public abstract void print();

    /**
	Make a copy of the value
    */
    public abstract Object clone();
}
