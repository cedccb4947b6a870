package sunw.jdt.cal.csa;

import java.util.Date;

/**
	ReminderRef is a reference to the appointment which owns this reminder
	and the time this reminder is scheduled to run.
*/
public class ReminderRef {
    Appointment mappt;
    Date mruntime;

    /**
     * runtime is milliseconds since the epoch, as taken by Date(long). mappt stays null until
     * setAppointment is called from within the package.
     */
    ReminderRef(long runtime) {
	mruntime = new Date(runtime);
    }

    void setAppointment(Appointment appt) {
	mappt = appt;
    }

    /**
	Returns the date and time this reminder is scheduled to run
    */
    public Date getRunTime() {
	// Returns a copy, so callers cannot change the stored run time through the Date.
	return new Date(mruntime.getTime());
    }

    /**
	Returns the Appointment associated with this reminder
    */
    public Appointment getAppointment() {
	return mappt;
    }

}
