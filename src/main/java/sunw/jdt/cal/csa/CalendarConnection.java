/*
 * Defines the connection that Calendar uses for every server operation on a calendar: opening and
 * creating it, reading and setting its access list, and looking up, inserting, updating and
 * deleting entries and reminders. Subclasses supply each operation. Calendar reads the version
 * fields and access rights held here directly. When an end-of-stream or socket error occurs,
 * handleException starts a RegisterThread for the host.
 */
package sunw.jdt.cal.csa;

import java.io.EOFException;
import java.net.SocketException;
import java.util.Date;

abstract class CalendarConnection {

    static final int PID = 2;
    Connection mconn; // connection to host
    Calendar mcal;
    int mserverVersion;
    int mdataVersion;
    AccessRights maccess;


    // operations defined to provide abstraction between CMSd versions and
    // conversion between data model versions.
    public abstract Attribute[] openCalendar() 
	throws CalendarException;
    public abstract void createCalendar() 
	throws CalendarException;
    public abstract CsaAccessEntry[] getAccessList() 
	throws CalendarException;
    public abstract void setAccessList(CsaAccessEntry[] entries) 
	throws CalendarException;
    public abstract Appointment[] lookupEntries(LookupCriteria lc) 
	throws CalendarException;
    public abstract Appointment insertEntry(Appointment appt)
	throws CalendarException;
    public abstract void deleteEntry(Appointment appt, Scope scope) 
	throws CalendarException;
    public abstract Appointment updateEntry(Appointment appt, Scope scope) 
	throws CalendarException;
    public abstract ReminderRef[] getReminder(Date end, String[] uids)
	throws CalendarException;

    /**
     * Only EOFException and SocketException lead to re-registration; other exceptions pass through
     * unchanged.
     */
    void handleException(Exception e) {
	if ((e instanceof EOFException) || (e instanceof SocketException)) {
	    registerCallback();
	}
    }
 
    void registerCallback() {
	// The thread is started and not joined, so the caller returns without waiting for it.
	RegisterThread rthread = new RegisterThread(mconn.mhost);
        rthread.start();
    }
}
