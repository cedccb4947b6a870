/*
 * Walks one calendar through its public calls, from an address given on the command line or a
 * default. It opens the calendar, creating it if needed, then inserts two appointments, lists the
 * next day, updates one appointment and deletes the other. It then reads due reminders and sets
 * and reads the access list. Last, it changes entries through a second Calendar object so that the
 * first object's handler records events. The handler appends to a list shared with main, which
 * polls it through waitFor. Both objects are closed with done before the process exits.
 */
package example;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import sunw.jdt.cal.csa.AccessEntry;
import sunw.jdt.cal.csa.Appointment;
import sunw.jdt.cal.csa.CalEvent;
import sunw.jdt.cal.csa.CalEventHandler;
import sunw.jdt.cal.csa.Calendar;
import sunw.jdt.cal.csa.CalendarException;
import sunw.jdt.cal.csa.Reminder;
import sunw.jdt.cal.csa.ReminderRef;
import sunw.jdt.cal.csa.Repeat;

/**
 * Uses a calendar the way a caller of the library does:
 *
 *     java -cp target/classes:target/test-classes example.Example alice@localhost
 */
public class Example {
	public static void main(String[] args) throws Exception {
		String addr = args.length > 0 ? args[0] : "alice@localhost";
		int at = addr.indexOf('@');
		// The address must contain '@': the part before it is the calendar name and the part after
		// it is the host. The third argument creates the calendar if it is missing, which
		// justCreated then reports.
		Calendar cal = new Calendar(addr.substring(0, at), addr.substring(at + 1), true);
		System.out.println("opened " + cal.getAddress() + (cal.justCreated() ? " (created)" : "") + ": owner "
				+ cal.isOwner() + ", can write " + cal.canWrite() + ", server version " + cal.getServerVersion()
				+ ", data version " + cal.getDataVersion());

		List<String> events = new ArrayList<>();
		cal.setEventHandler(new CalEventHandler() {
			public int getEventsInterested() {
				// An OR of three event-type bits, 56 in all. As handlerGetsOnlyTheEventsItAsksFor
				// checks, only events whose type is in this mask reach the handler.
				return 8 | 16 | 32;
			}

			public void entryAdded(CalEvent e) {
				record("added", e);
			}

			public void entryUpdated(CalEvent e) {
				record("updated", e);
			}

			public void entryDeleted(CalEvent e) {
				record("deleted", e);
			}

			// getId can throw CalendarException, so a failed lookup is still recorded as one
			// entry, holding the exception text. Either way the count that waitFor checks goes up.
			void record(String what, CalEvent e) {
				try {
					synchronized (events) {
						events.add(what + " id " + e.getId());
					}
				} catch (CalendarException x) {
					events.add(what + ": " + x);
				}
			}
		});

		// an hour from now, and tomorrow at the same time
		long now = System.currentTimeMillis() / 60000L * 60000L;
		// now was cut to a whole minute, so 12:34:56.789 becomes 12:34:00.000. This entry runs
		// from now plus 3600000 ms (one hour) to now plus two hours.
		Appointment weekly = new Appointment(new Date(now + 3600000L), new Date(now + 7200000L));
		weekly.setSummary("team meeting");
		weekly.setRepeat(new Repeat(2, 4));
		// insertAppt returns the server's copy, which carries the identifier the server assigned,
		// so the local object is replaced before getIdentifier is used.
		weekly = cal.insertAppt(weekly);
		Appointment dentist = new Appointment(new Date(now + 2 * 3600000L), new Date(now + 3 * 3600000L));
		dentist.setSummary("dentist");
		// Reminder takes its lead time in seconds: 15 * 60 = 900 s, printed back below by
		// getLeadTime.
		dentist.setReminder(new Reminder(15 * 60));
		dentist = cal.insertAppt(dentist);
		System.out.println("inserted " + weekly.getIdentifier() + " " + weekly.getSummary() + " ("
				+ weekly.getRepeat().getTypeString() + ", " + weekly.getRepeat().getTimes() + " times) and "
				+ dentist.getIdentifier() + " " + dentist.getSummary() + " (reminder "
				+ dentist.getReminder().getLeadTime() + " s before)");
		list(cal, now);

		// An appointment is found by its identifier plus the start date of the instance wanted.
		Appointment found = cal.lookupAppointment(dentist.getIdentifier(), dentist.getStartDate());
		found.setSummary("dentist, room 4");
		cal.updateAppt(found);
		cal.deleteAppt(cal.lookupAppointment(weekly.getIdentifier(), weekly.getStartDate()));
		System.out.println("updated " + found.getIdentifier() + ", deleted " + weekly.getIdentifier());
		list(cal, now);

		// getReminder returns the reminders due after the given time, or null when none are due,
		// hence the null check in the loop.
		ReminderRef[] due = cal.getReminder(new Date(now));
		for (int i = 0; due != null && i < due.length; i++)
			System.out.println("reminder at " + due[i].getRunTime() + " for " + due[i].getAppointment().getSummary());

		// The first array grants access per user; the second lists the hosts from which the owner
		// has access.
		cal.setCalendarAccess(new AccessEntry[] { new AccessEntry("bob", null, null) }, new String[] { "localhost" });
		AccessEntry[] access = cal.getAccessEntries();
		for (int i = 0; access != null && i < access.length; i++)
			System.out.println("access: " + access[i].getLogin() + " "
					+ (access[i].getAccess() == AccessEntry.EDIT_ACCESS ? "edit" : "view"));
		String[] hosts = cal.getHostsForOwnerAccess();
		System.out.println("owner access from: " + (hosts == null ? "any host" : String.join(", ", hosts)));

		// a change made through a second Calendar object reaches the handler of the first
		Calendar other = new Calendar(addr);
		Appointment call = new Appointment(new Date(now + 4 * 3600000L), new Date(now + 5 * 3600000L));
		call.setSummary("call back");
		// The change is made through the second object, so the first object's handler learns of it
		// from the server.
		call = other.insertAppt(call);
		// The tests show that a calendar's own changes are not echoed to its handler, so the
		// expected counts here are one after this insert and three once the update and delete
		// follow.
		waitFor(events, 1);
		call.setSummary("call back after lunch");
		call = other.updateAppt(call);
		other.deleteAppt(call);
		waitFor(events, 3);
		synchronized (events) {
			System.out.println("events received: " + events);
		}
		cal.done();
		other.done();
		System.exit(0);
	}

	/**
	 * Polls at most 50 times 100 ms, about 5 s, and returns quietly whether or not n events
	 * arrived.
	 */
	static void waitFor(List<String> events, int n) throws InterruptedException {
		for (int i = 0; i < 50 && events.size() < n; i++)
			Thread.sleep(100);
	}

	static void list(Calendar cal, long now) throws CalendarException {
		// The window runs from now to now plus 86400000 ms, that is 24 hours.
		Appointment[] appts = cal.lookupAppointments(new Date(now), new Date(now + 86400000L));
		System.out.println("appointments in the next day:");
		for (int i = 0; appts != null && i < appts.length; i++)
			System.out.println("  " + appts[i].getIdentifier() + " " + appts[i].getStartDate() + " " + appts[i].getSummary());
	}
}
