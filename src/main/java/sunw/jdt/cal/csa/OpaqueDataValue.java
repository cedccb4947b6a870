package sunw.jdt.cal.csa;

import sunw.jdt.cal.cmsd5.attr_value_type;
import sunw.jdt.cal.cmsd5.cms_attribute_value;
import sunw.jdt.cal.cmsd5.cms_opaque_data;

/**
	OpaqueDataValue is the subclass of AttributeValue that contains
	an OpaqueData which may be associated with a single
	attribute

	@see sunw.jdt.cal.csa.Appointment


*/
public class OpaqueDataValue extends AttributeValue {

    OpaqueData mvalue;

    /**
	@exclude
    */
    public OpaqueDataValue(cms_attribute_value v) throws CalendarException {
	// Only wire values tagged 14 are accepted. Anything else throws before mtype or mvalue is set.
	if (v.type.value != attr_value_type.CM_OPAQUE_DATA) {
	    throw new CalendarException(4,
				"wrong type");
	}
	mtype = 25;
	mvalue = new OpaqueData(v.type__opaque_data_value.data);
    }

    /**
	Create an OpaqueDataValue by supplying a OpaqueData
	@param od OpaqueData attribute value
    */
    public OpaqueDataValue(OpaqueData od) {
	mtype = 25;
	mvalue = od;
    }

    /**
	Returns the OpaqueData contained in this attribute value
    */
    public OpaqueData getOpaqueData() {
	return mvalue;
    }
    
    /**
	@exclude
    */
    public cms_attribute_value toCmsValue() {
	cms_attribute_value v = new cms_attribute_value();
	v.type = new attr_value_type(attr_value_type.CM_OPAQUE_DATA);
	v.type__opaque_data_value = new cms_opaque_data();
	// The message takes mvalue's byte array itself, so the outgoing data and this value refer to
	// the same array.
	v.type__opaque_data_value.data = mvalue.mbytes;
	return v;
    }

    /**
	Print the attribute value in human-readable form
    */
    public void print() {
	System.out.print("Opaque:");
	mvalue.print();
    }

    /**
	@exclude
    */
    public Object clone() {
	// The clone gets a new OpaqueData built from mvalue's bytes instead of sharing mvalue.
	return new OpaqueDataValue(new OpaqueData(mvalue.mbytes));
    }

}
