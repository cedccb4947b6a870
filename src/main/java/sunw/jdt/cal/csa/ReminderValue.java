package sunw.jdt.cal.csa;

import sunw.jdt.cal.cmsd5.attr_value_type;
import sunw.jdt.cal.cmsd5.cms_attribute_value;
import sunw.jdt.cal.cmsd5.cms_opaque_data;
import sunw.jdt.cal.cmsd5.cms_reminder;
import sunw.jdt.cal.cmsd5.uint32;
import sunw.jdt.cal.rpc.Buffer;

/**
	ReminderValue is the subclass of AttributeValue that contains
	a Reminder which may be associated with a single
	attribute

	@see sunw.jdt.cal.csa.Appointment


*/
public class ReminderValue extends AttributeValue {

    Reminder mvalue;

    /**
	@exclude
    */
    public ReminderValue(cms_attribute_value v) throws CalendarException {
	// Only wire values tagged 13 are accepted. Locally this type is 24.
	if (v.type.value != attr_value_type.CM_REMINDER) {
	    throw new CalendarException(4,
				"wrong type");
	}

	// Durations arrive as ISO 8601 strings and are converted by Iso8601.toDuration into the
	// integer seconds that Reminder holds.
	int leadTime = Iso8601.toDuration(v.type__reminder_value.lead_time.val);
	int snoozeTime;
	// assume snooze time is zero if string is empty
	if (v.type__reminder_value.snooze_time.val != null && 
	    v.type__reminder_value.snooze_time.val.length() > 0) {

	    snoozeTime = Iso8601.toDuration(v.type__reminder_value.snooze_time.val);
	} else {
	    snoozeTime = 0;
	}

	int snoozeCount = (int)v.type__reminder_value.repeat_count.data;
	OpaqueData od;
	// Missing or zero-length reminder data becomes null, so both read back the same way.
	if (v.type__reminder_value.reminder_data != null &&
	    v.type__reminder_value.reminder_data.data != null &&
	    v.type__reminder_value.reminder_data.data.length > 0) {
		od = new OpaqueData(v.type__reminder_value.reminder_data.data);
	}else {
		od = null;
	}
	mvalue =  new Reminder(leadTime, snoozeTime, snoozeCount, od);
	mtype = 24;
    }

    /**
	Create a RemidnerValue by supplying a Reminder
	@param v Reminder attribute value
    */
    public ReminderValue(Reminder v) {
	mtype = 24;
	mvalue = v;
    }
    /**
	Returns the Reminder contained in this attribute value
    */
    public Reminder getReminder() {
	return mvalue;
    }
    
    /**
	@exclude
    */
    public cms_attribute_value toCmsValue() {
	cms_reminder r = new cms_reminder();
	r.lead_time = new Buffer(Iso8601.toIsoDuration(mvalue.getLeadTime()));
	r.snooze_time = new Buffer(Iso8601.toIsoDuration(mvalue.getSnoozeTime()));
	r.repeat_count = new uint32(mvalue.getSnoozeCount());
	r.reminder_data = new cms_opaque_data();
	// Null data is sent as a zero-length array, which the reading constructor turns back into
	// null.
	if (mvalue.getData() != null)
	    r.reminder_data.data = mvalue.getData().getBytes();
	else
	    r.reminder_data.data = new byte[0];
	cms_attribute_value v = new cms_attribute_value();
	v.type = new attr_value_type(attr_value_type.CM_REMINDER);
	v.type__reminder_value = r;
	return v;
    }

    /**
	Print the attribute value in human-readable form
    */
    public void print() {
	System.out.print("Reminder:lead=" + mvalue.getLeadTime() + ", " +
	    "snooze=" + mvalue.getSnoozeTime() + ", " + 
	    "count=" + mvalue.getSnoozeCount() + ", " + 
	    "data=");
	if (mvalue.getData() != null) mvalue.getData().print();
    }

    /**
	@exclude
    */
    public Object clone() {
	// The clone gets its own Reminder through the copy constructor.
	return new ReminderValue(new Reminder(mvalue));
    }

}
