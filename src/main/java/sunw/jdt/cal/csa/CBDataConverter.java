/*
 * Turns a server update callback into a CalEvent, copying only the fields the callback's reason
 * carries. Entry ids arrive as strings and are reduced to their numeric prefix by getId.
 */
package sunw.jdt.cal.csa;

import java.util.Vector;

import sunw.jdt.cal.cmsd5.cmcb_cal_attr_data;
import sunw.jdt.cal.cmsd5.cmcb_update_callback_args;
import sunw.jdt.cal.cmsd5.event_type;

public class CBDataConverter {

  /**
   * Convert cmcb_update_callback_args to CalEvent.
   */
  public static CalEvent toCalEvent(String host, cmcb_update_callback_args args) {
    // The event is always tagged as a version 2 callback.
    CalEvent event = new CalEvent(host, CBListener.VERSION2,
				  args.data.reason.value,
				  args.calendar, args.user);
    String[] names;
    Vector attrs;

    // Reasons not listed keep only the fields set by the constructor.
    switch (args.data.reason.value) {
    case event_type.CSA_CB_ENTRY_ADDED:
      event.setId(getId(args.data.reason__adata.id));
      break;
    case event_type.CSA_CB_ENTRY_DELETED:
      event.setId(getId(args.data.reason__ddata.id));
      event.setScope(args.data.reason__ddata.scope);
      event.setTime(args.data.reason__ddata.time);
      break;
    case event_type.CSA_CB_CALENDAR_ATTRIBUTE_UPDATED:
      cmcb_cal_attr_data cdata = args.data.reason__cdata;

      if (cdata.names != null && cdata.names.length > 0) {
	attrs = new Vector(1); // optimize for 1 attr

	for (int i = 0; i < cdata.names.length; i++) {
	  attrs.addElement(cdata.names[i].val);
	}

	names = new String[attrs.size()];

	attrs.copyInto(names);

	event.setNames(names);
      }
      else {
	// A null or empty names list is passed on as null, not as an empty array.
	event.setNames(null);
      }
      break;
    case event_type.CSA_CB_ENTRY_UPDATED:
      // An update carries both the new and the replaced entry id.
      event.setNewId(getId(args.data.reason__udata.newid));
      event.setId(getId(args.data.reason__udata.oldid));
      event.setScope(args.data.reason__udata.scope);
      event.setTime(args.data.reason__udata.time);
      break;
    }
    return event;
  } // toCalEvent

  /**
   * Returns the number before the first colon, so "123:cal" gives 123; with no colon the whole
   * string is parsed, null or empty gives 0, and a non-numeric prefix throws
   * NumberFormatException.
   */
  public static int getId (String strId)  {
    if (strId == null || strId.length() == 0)
      return 0;
    int offset = strId.indexOf(":");
    strId = strId.substring (0, offset >= 0 ? offset : strId.length());
    return Integer.parseInt(strId);
  }

} // CBDataConverter
