package sunw.jdt.cal.csa;

import java.util.Vector;

import sunw.jdt.cal.cmsd5.attr_value_type;
import sunw.jdt.cal.cmsd5.cms_access_entry;
import sunw.jdt.cal.cmsd5.cms_attribute_value;
import sunw.jdt.cal.cmsd5.uint32;
import sunw.jdt.cal.rpc.Buffer;

/**
 * Encapsulates a CSA access list value. This class is used for putting
 * attribute value for the CSA access list to the calendar, and getting
 * attribute value for the CSA access list from the calendar. 
 * For Examples,
 * <pre>
 *      public void setAccessList(Calendar cal, CsaAccessEntry[] value) 
 *                 throws CalendarException
 *      {
 *          AccessListValue alvalue = new AccessListValue(value);
 *          cal.putAttributeValue(Constants.attr_higher_access_rights, 
 *                                Constants.kind_calendar, "", alvalue);
 *      }
 *                                                                                 
 *      public CsaAccessEntry[] getAccessList(Calendar cal)
 *                 throws CalendarException   
 *      {
 *          CsaAccessEntry[] ret = null;
 *          AccessListValue av = null;
 *          if ((av = (AccessListValue)cal.getAttributeValue(
 *                       Constants.attr_higher_access_rights, 
 *                       Constants.kind_calendar, "")) == null)
 *             return null;
 *          ret = av.getAccessEntries();
 *          return ret;
 *      }
 * </pre>
 * @see CsaAccessEntry
 */

public class AccessListValue extends AttributeValue
{

  CsaAccessEntry[] mvalue;

  public AccessListValue(cms_attribute_value ccv) throws CalendarException
  {
    // Only access-list values (type 10) are accepted; toCmsValue writes the same type code back.
    if (ccv.type.value != attr_value_type.CM_ACCESS_LIST)
      throw new CalendarException(4,
                                  "wrong type");

    mtype = 21;

    cms_access_entry cae = ccv.type__access_list_value;
    Vector v = new Vector();
    while (cae != null) {
      v.addElement(new CsaAccessEntry(cae.user.val, cae.rights.data));
      cae = cae.next;
    }
    // An empty list from the server is stored as null, not as a zero-length array, so
    // getAccessEntries returns null for it.
    if (v.size() > 0) {
      mvalue = new CsaAccessEntry[v.size()];
      v.copyInto(mvalue);
    } else
      mvalue = null;
  }

  /**
   * Constructs a new attribute value in this class.
   * @param entries An array of CsaAccessEntry
   */
  public AccessListValue(CsaAccessEntry[] entries)
  {
    mtype = 21;
    // The array is kept as passed, not copied.
    mvalue = entries;
  }

  /**
   * Returns an array of CsaAccessEntry
   * @return an array of CsaAccessEntry
   */
  public CsaAccessEntry[] getAccessEntries()
  {
    return mvalue;
  }

  /**
   * The list is built by prepending, so its order is the reverse of mvalue: entries {a, b, c} go
   * out as c -> b -> a. A null or zero-length mvalue yields a null list head.
   */
  public cms_attribute_value toCmsValue()
  {
    cms_attribute_value ccv = new cms_attribute_value();
    ccv.type = new attr_value_type(attr_value_type.CM_ACCESS_LIST);

    if (mvalue == null)
      ccv.type__access_list_value = null;
    else {
      cms_access_entry cae, next = null;
      for (int ii = 0; ii < mvalue.length; ii++) {
        cae = new cms_access_entry();     
        cae.user = new Buffer(mvalue[ii].getUser());
        cae.rights = new uint32(mvalue[ii].getRights());
        cae.next = next;
        next = cae;
      }
      ccv.type__access_list_value = next;
    }

    return ccv;
  }

  public void print()
  {
    System.out.print("AccessList:");
    if (mvalue == null) {
      System.out.println("null");
      return;
    }
 
    for (int ii = 0; ii < mvalue.length; ii++) {
      System.out.print("\n" + mvalue[ii].getUser() + ":" + mvalue[ii].getRights());
    }
    System.out.println("");
  }

  public Object clone()
  {
    return null;
  }
}
