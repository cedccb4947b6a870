package sunw.jdt.cal.csa;

/**
	<p>A Reminder may be associated with an Appointment or Todo
	to automatically pop-up a reminder before the Appointment or due 
	date of the Todo. A typical reminder is set some amount of
	time before the Appointment. A Reminder may be set so that
	if snoozeTime > 0 then a Reminder will pop up every snoozeTime seconds
	after first popping up style. A Reminder pops up repeatedCount times
	and then ceases. A reminder popup for 15 minutes before the
	appointment with snooze on for 5 minutes for one time has the
	leadTime set to 15 minutes, the snoozeTime set to 5 minutes and
	a reminderCount of 1.
	</p>
*/
public class Reminder {

    /**
     * All times are in seconds. With a 15 minute lead and a 5 minute snooze repeated once, the
     * fields are leadTime 900, snoozeTime 300 and snoozeCount 1.
     */
    int mleadTime;
    int msnoozeTime;
    int msnoozeCount;
    OpaqueData mdata;

    public Reminder(int leadTime) {
	mleadTime = leadTime;
    }
    /**
     * A null data leaves mdata null. Otherwise the bytes are wrapped in a new OpaqueData.
     */
    public Reminder(int leadTime, OpaqueData data) {
	mleadTime = leadTime;
	if (data != null) mdata = new OpaqueData(data.mbytes);
    }
    /**
     * This constructor keeps the given OpaqueData object as it is, while the other constructors
     * wrap its bytes in a new OpaqueData.
     */
    public Reminder(int leadTime, int snoozeTime, int snoozeCount, 
		    OpaqueData data) {
	mleadTime = leadTime;
	msnoozeTime = snoozeTime;
	msnoozeCount = snoozeCount;
	mdata = data;
    }
    /*
	@exclude
    */
    public Reminder(Reminder r) {
	mleadTime = r.mleadTime;
	msnoozeTime = r.msnoozeTime;
	msnoozeCount = r.msnoozeCount;
	// The copy gets its own OpaqueData around the source's bytes. It stays null when the source
	// has none.
	if (r.mdata != null) mdata = new OpaqueData(r.mdata.mbytes);
    }
    /**
	Returns the number of seconds before the due date after which
	this reminder pops up
    */
    public int getLeadTime() {
	return mleadTime;
    }
    /**
	Returns the number of seconds between the first remonder popup
	and each subsequence reminder popup.
    */
    public int getSnoozeTime() {
	return msnoozeTime;
    }
    /**
	Returns the number of times this reminder pops up
    */
    public int getSnoozeCount() {
	return msnoozeCount;
    }
    /**
	Returns the OpaqueData associated with this Reminder
    */
    public OpaqueData getData() {
	return mdata;
    }

    /**
	@exclude
    */
    public String toString() {
	StringBuffer buf = new StringBuffer();
	buf.append("mleadTime = " + mleadTime + "\n");
	buf.append("msnoozeTime = " + msnoozeTime + "\n");
	buf.append("msnoozeCount = " + msnoozeCount + "\n");
	buf.append("mdata = " + mdata + "\n");
	return buf.toString();
    }
}
