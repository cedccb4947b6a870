/*
 * Holds a named calendar attribute and its value, and converts between it and the cms wire
 * structures. Incoming data flows through toAttributes, which maps each cms_attribute to an
 * Attribute via toAttribute; that reads the name string and hands the value to toAttributeValue,
 * which picks the concrete value class from the wire type tag. Outgoing data goes through
 * toCmsAttribute, which sends the name as a string and delegates value encoding to the value
 * itself.
 */
package sunw.jdt.cal.csa;

import sunw.jdt.cal.cmsd5.attr_value_type;
import sunw.jdt.cal.cmsd5.cms_attr_name;
import sunw.jdt.cal.cmsd5.cms_attribute;
import sunw.jdt.cal.cmsd5.cms_attribute_value;
import sunw.jdt.cal.rpc.Buffer;
import sunw.jdt.cal.util.Debug;

public class Attribute implements Cloneable {
  protected String mname;
  protected AttributeValue mvalue;

  public Attribute(String pname) {
    mname = pname;
  }

  public Attribute(String pname, AttributeValue pvalue) {
    mname = pname;
    mvalue = pvalue;
  }

  /**
   * Sets value.
   */
  public AttributeValue setValue(AttributeValue pvalue)
    throws CalendarException {
    // Returns the value being replaced, or null if none was set, so callers can report the old
    // value; this class never throws here.
    AttributeValue old = mvalue;

    mvalue = pvalue;

    return old;
  } // setValue

  /**
   * Returns name of attribute.
   */
  public String getName() {
    return mname;
  }

  /**
   * Returns value of attribute.
   */
  public AttributeValue getValue() {
    return mvalue;
  }

  /**
   * Convert to cms format.
   */
  public cms_attribute toCmsAttribute() {
    cms_attribute catt = new cms_attribute();

    // copy attribute name
    catt.name = new cms_attr_name();
    // Number 0 with a name string identifies the attribute by name rather than by number.
    catt.name.num = 0;
    catt.name.name = new Buffer(mname);

    // copy value
    if (mvalue != null) {
      // With no value, the cms value field is left as the new cms_attribute has it.
      catt.value = mvalue.toCmsValue();
    }

    return catt;
  } // toCmsAttribute

  /**
   * Print out attribute.
   */
  public void print() {
    System.out.println("name = " + mname);

    if (mvalue == null) {
      System.out.println("null value");

      return;
    }

    mvalue.print();
  }

  /**
   * Make a copy of the attribute.
   */
  public Object clone() {
    // The value is cloned so the copy can be changed independently; the name String is immutable
    // and shared.
    return new Attribute(mname, mvalue == null ? null : (AttributeValue)mvalue.clone());
  }

  /**
   * Convert to an attribute.
   */
  protected static Attribute toAttribute(cms_attribute pcatt)
    throws CalendarException {
    // Only the name string is read; any name number on the wire is ignored.
    Attribute att = new Attribute(pcatt.name.name.val);

    att.setValue(toAttributeValue(pcatt.value));

    return att;
  } // toAttribute

  /**
   * Convert array of cms attributes to array of attributes.
   */
  public static Attribute[] toAttributes(cms_attribute[] pcatt)
    throws CalendarException {
    if (pcatt == null) {
      return null;
    }

    Attribute[] att = new Attribute[pcatt.length];

    for (int i = 0; i < pcatt.length; i++) {
      // A null input slot leaves a null at the same index, so the output always matches the input
      // length.
      if (pcatt[i] != null) {
	att[i] = toAttribute(pcatt[i]);
      }
    }

    return att;
  } // toAttributes

  /**
   * Convert to attribute value.
   */
  protected static AttributeValue toAttributeValue(cms_attribute_value pcatt_value)
    throws CalendarException {
    if (pcatt_value == null) {
      return null;
    }

    AttributeValue attval = null;

    switch(pcatt_value.type.value) {
    case attr_value_type.CM_BOOLEAN:
      attval = new BooleanValue(pcatt_value);
      break;
    case attr_value_type.CM_SINT32:
      attval = new Sint32Value(pcatt_value);
      break;
    case attr_value_type.CM_UINT32:
      attval = new Uint32Value(pcatt_value);
      break;
    case attr_value_type.CM_STRING:
      attval = new StringValue(pcatt_value);
      break;
    case attr_value_type.CM_USER:
      attval = new UserValue(pcatt_value);
      break;
    case attr_value_type.CM_DATE_TIME:
      attval = new DateTimeValue(pcatt_value);
      break;
    case attr_value_type.CM_REMINDER:
      attval = new ReminderValue(pcatt_value);
      break;
    case attr_value_type.CM_ACCESS_LIST:
      attval = new AccessListValue(pcatt_value);
      break;
    case attr_value_type.CM_OPAQUE_DATA:
      attval = new OpaqueDataValue(pcatt_value);
      break;
    // An unrecognised type yields a null value rather than an exception, logged only when
    // debugging is on.
    default:
      if (Debug.on) {
	System.out.println(pcatt_value.type.value +
			   " not supported yet");
      }
    }

    return attval;
  } // toAttributeValue
} // Attribute
