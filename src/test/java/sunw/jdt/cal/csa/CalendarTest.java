package sunw.jdt.cal.csa;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Jobs 1 to 9 through Calendar against the version 5 stand-in started in this JVM, then the rules
 * they rest on. Each test has its own calendar.
 */
public class CalendarTest {
	/**
	 * One hour in milliseconds, the unit of the offsets that at() takes.
	 */
	static final long HOUR = 3600000L;
	/**
	 * These names must equal entries of EntryAttributeNames.names exactly, indices 22, 25 and 19,
	 * because getIndex compares them with equals and returns -1 for any other string.
	 */
	static final String START = "-//XAPIA/CSA/ENTRYATTR//NONSGML Start Date//EN";
	static final String SUMMARY = "-//XAPIA/CSA/ENTRYATTR//NONSGML Summary//EN";
	static final String REFID = "-//XAPIA/CSA/ENTRYATTR//NONSGML Reference Identifier//EN";
	/** Noon, some day in 2030, in this JVM's zone. */
	static final Date NOON;
	static {
		java.util.Calendar c = java.util.Calendar.getInstance();
		// java.util.Calendar counts months from 0. set does not touch the milliseconds left by
		// getInstance, so the next line clears them; without that, the date equality assertions
		// would depend on when the class loaded.
		c.set(2030, 2, 4, 12, 0, 0);
		c.set(java.util.Calendar.MILLISECOND, 0);
		NOON = c.getTime();
	}

	@BeforeClass
	public static void server() throws Exception {
		// @BeforeClass runs once, before any test, so every test shares this server.
		cmsd.Cmsd.start(5);
	}

	static Date at(int hours) {
		// hours * HOUR is an int times a long and is computed as a long, so it cannot overflow.
		// at(-2) is 10:00 and at(24) is noon on the next day.
		return new Date(NOON.getTime() + hours * HOUR);
	}

	static Appointment appt(Calendar cal, int hours, String summary) throws CalendarException {
		// Inserts an appointment from at(hours) to at(hours + 1) and returns the server's copy,
		// which carries its identifier.
		Appointment a = new Appointment(at(hours), at(hours + 1));
		a.setSummary(summary);
		return cal.insertAppt(a);
	}

	/**
	 * fail throws an AssertionError, not a CalendarException, so a call that does not throw still
	 * fails the test. A CalendarException with another code fails the equality check instead.
	 */
	static void assertCode(int code, Callable c) {
		try {
			c.call();
			fail("no CalendarException " + code);
		} catch (CalendarException e) {
			assertEquals(code, e.getErrorCode());
		}
	}

	/**
	 * Lets a lambda throw the checked CalendarException so that assertCode can catch exactly that
	 * type.
	 */
	interface Callable {
		void call() throws CalendarException;
	}

	/** Opens the calendar the three ways, as its owner with write access; a missing one is code 1. */
	static void opens(String name, int server, int data) throws Exception {
		// Creates the calendar first, so that the three opens below find it.
		new Calendar(name, "localhost", true);
		for (Calendar cal : new Calendar[] { new Calendar(name + "@localhost"), new Calendar(name, "localhost"),
				new Calendar(name, "localhost", new AuthUser("root")) }) {
			assertEquals(name, cal.getName());
			assertEquals(name + "@localhost", cal.getAddress());
			assertEquals("localhost", cal.getLocation());
			assertTrue(cal.isOwner());
			assertTrue(cal.canWrite());
			assertEquals(server, cal.getServerVersion());
			assertEquals(data, cal.getDataVersion());
		}
		// Opening a missing calendar without the create flag fails with code 1.
		assertCode(1, () -> new Calendar("nobody@localhost"));
	}

	@Test
	public void openByAddressByUserAndHostAndWithAnAuthenticatedUser() throws Exception {
		opens("job1", 5, 4);
		// An address without a host, with an empty name, null, or an empty host fails with code
		// 19.
		assertCode(19, () -> new Calendar("job1"));
		assertCode(19, () -> new Calendar("@localhost"));
		assertCode(19, () -> new Calendar((String) null));
		assertCode(19, () -> new Calendar("job1", ""));
	}

	static void createsOnOpen(String name) throws Exception {
		// The first open with the create flag makes the calendar. Later opens, with the flag or
		// without it, find it there, so justCreated is false.
		assertTrue(new Calendar(name, "localhost", true).justCreated());
		assertFalse(new Calendar(name, "localhost", true).justCreated());
		assertFalse(new Calendar(name, "localhost").justCreated());
	}

	@Test
	public void createOnOpen() throws Exception {
		createsOnOpen("job2");
	}

	static List<String> summaries(Appointment[] appts) {
		List<String> l = new ArrayList<>();
		// A null array counts as empty, so a lookup that finds nothing compares equal to an empty
		// list.
		for (int i = 0; appts != null && i < appts.length; i++)
			l.add(appts[i].getSummary());
		return l;
	}

	@Test
	public void lookups() throws Exception {
		Calendar cal = new Calendar("job3", "localhost", true);
		Appointment a = appt(cal, -2, "a"), b = appt(cal, 2, "b");
		appt(cal, 24, "tomorrow");
		// Looked up by a single date, a at 10:00 and b at 14:00 come back, in that order, but the
		// next day's entry does not.
		assertEquals(List.of("a", "b"), summaries(cal.lookupAppointments(NOON)));
		// The range 13:00 to 15:00 holds only b's start.
		assertEquals(List.of("b"), summaries(cal.lookupAppointments(at(1), at(3))));
		// Widened to at(30), the range also takes in the entry at at(24).
		assertEquals(List.of("b", "tomorrow"), summaries(cal.lookupAppointments(at(1), at(30), TimeZone.getDefault())));

		LookupCriteria lc = new LookupCriteria();
		lc.addCriterion(LookupCriteria.EQUAL_TO, new Attribute(SUMMARY, new StringValue("tomorrow")));
		assertEquals(List.of("tomorrow"), summaries(cal.lookupAppointments(lc)));

		assertEquals("b", cal.lookupApptById(b.getIdentifier()).getSummary());
		// An unknown identifier gives null, not an exception. Identifier 0 is code 19 instead.
		assertNull(cal.lookupApptById(9999));
		assertEquals("a", cal.lookupAppointment(a.getIdentifier(), NOON).getSummary());
		// a does not repeat, so looking it up at another day's date finds nothing.
		assertNull(cal.lookupAppointment(a.getIdentifier(), at(24)));
	}

	/** Inserts a weekly appointment with a reminder: the server's copy comes back, as given. */
	static Appointment insertsAsGiven(Calendar cal, String mailId) throws Exception {
		Appointment a = new Appointment(at(0), at(1));
		a.setSummary("weekly");
		a.setRepeat(new Repeat(2, 6));
		a.setReminder(new Reminder(600));
		a.setClassification(new Classification(Classification.PRIVATE));
		a.setMailId(mailId);
		Appointment r = cal.insertAppt(a);
		// The server assigns a positive identifier. Each field set above must come back unchanged.
		assertTrue(r.getIdentifier() > 0);
		assertEquals("weekly", r.getSummary());
		assertEquals(at(0), r.getStartDate());
		assertEquals(at(1), r.getEndDate());
		assertEquals(2, r.getRepeat().getType());
		assertEquals(6, r.getRepeat().getTimes());
		assertEquals(600, r.getReminder().getLeadTime());
		assertEquals(Classification.PRIVATE, r.getClassification().getValue());
		return r;
	}

	@Test
	public void insertReturnsTheServersAppointment() throws Exception {
		Calendar cal = new Calendar("job4", "localhost", true);
		Appointment r = insertsAsGiven(cal, "<1@mail>");
		assertEquals("<1@mail>", r.getMailId());
		// Identifiers come out consecutively: the next insert gets r's identifier plus 1.
		assertEquals(r.getIdentifier(), appt(cal, 3, "next").getIdentifier() - 1);
		// an appointment read back goes into another calendar as it is
		Appointment copy = new Calendar("job4copy", "localhost", true).insertAppt(cal.lookupApptById(r.getIdentifier()));
		// An appointment read back from one calendar can be inserted into another as it is.
		assertEquals("weekly", copy.getSummary());
		assertEquals(at(0), copy.getStartDate());
	}

	@Test
	public void updateIsReadBack() throws Exception {
		Calendar cal = new Calendar("job5", "localhost", true);
		// Read back from the server, so that the update starts from the stored state.
		Appointment a = cal.lookupApptById(appt(cal, 0, "old").getIdentifier());
		a.setSummary("new");
		a.setStartAndEndDate(at(1), at(3));
		a.setRepeat(new Repeat(1, 3));
		cal.updateAppt(a);
		Appointment r = cal.lookupApptById(a.getIdentifier());
		assertEquals("new", r.getSummary());
		assertEquals(at(1), r.getStartDate());
		assertEquals(at(3), r.getEndDate());
		assertEquals(1, r.getRepeat().getType());

		r.setRepeat(new Repeat());
		// A Repeat built with no arguments, sent with Scope.ALL, leaves the entry no longer
		// repeating.
		cal.updateAppt(r, new Scope(Scope.ALL));
		assertFalse(cal.lookupApptById(a.getIdentifier()).getRepeat().repeats());
	}

	static void deletes(Calendar cal) throws Exception {
		int id = appt(cal, 0, "a").getIdentifier();
		appt(cal, 1, "b");
		// The entry to delete is first found at its instance date.
		cal.deleteAppt(cal.lookupAppointment(id, NOON));
		assertNull(cal.lookupAppointment(id, NOON));
		assertEquals(List.of("b"), summaries(cal.lookupAppointments(NOON)));
	}

	@Test
	public void deleteIsGone() throws Exception {
		deletes(new Calendar("job6", "localhost", true));
	}

	/** Of two appointments, the one with a reminder is due 15 minutes before it starts. */
	static void remindersDue(Calendar cal) throws Exception {
		appt(cal, 0, "no reminder");
		Appointment a = new Appointment(at(2), at(3));
		a.setSummary("with reminder");
		a.setReminder(new Reminder(900));
		cal.insertAppt(a);
		// at(-5) is 07:00. The reminder of 900 s on the 14:00 entry runs at 13:45, which is at(2)
		// minus 900000 ms. The entry without a reminder adds nothing, so exactly one reminder is
		// due.
		ReminderRef[] due = cal.getReminder(at(-5));
		assertEquals(1, due.length);
		assertEquals(new Date(at(2).getTime() - 900000L), due[0].getRunTime());
		assertEquals("with reminder", due[0].getAppointment().getSummary());
		// none after its run time
		assertNull(cal.getReminder(at(2)));
	}

	@Test
	public void remindersDue() throws Exception {
		remindersDue(new Calendar("job7", "localhost", true));
	}

	@Test
	public void accessIsReadBack() throws Exception {
		Calendar cal = new Calendar("job8", "localhost", true);
		// The arguments are the login, an id and a description.
		AccessEntry bob = new AccessEntry("bob", "7", "Bob B.");
		bob.setAccess(AccessEntry.EDIT_ACCESS);
		AccessEntry carol = new AccessEntry("carol", null, null);
		carol.setHosts(new String[] { "h1", "h2" });
		// The second array is the list of hosts for owner access.
		cal.setCalendarAccess(new AccessEntry[] { bob, carol }, new String[] { "localhost", "otherhost" });

		AccessEntry[] entries = cal.getAccessEntries();
		assertEquals(2, entries.length);
		for (AccessEntry e : entries) {
			if (e.getLogin().equals("bob")) {
				assertEquals(AccessEntry.EDIT_ACCESS, e.getAccess());
				assertEquals("7", e.getId());
				assertEquals("Bob B.", e.getDescription());
				// bob was given no hosts and reads back null.
				assertNull(e.getHosts());
			} else {
				assertEquals("carol", e.getLogin());
				// carol was never given setAccess, so she reads back VIEW_ACCESS.
				assertEquals(AccessEntry.VIEW_ACCESS, e.getAccess());
				// The hosts are sorted before comparing, so the check does not rest on the order
				// the server returns.
				assertEquals(List.of("h1", "h2"), List.of(e.getHosts()).stream().sorted().toList());
			}
		}
		assertEquals(List.of("localhost", "otherhost"), List.of(cal.getHostsForOwnerAccess()).stream().sorted().toList());
		// an id saved with an empty description leaves the next user's fields in place
		CsaAccessEntry[] saved = ((V5Connection) cal.mconn).fixAccessList(new CsaAccessEntry[] {
				new CsaAccessEntry("bob@localhost", 2), new CsaAccessEntry("carol", 2) }, "7:bob::8:carol:C.");
		// The saved string holds id:login:description triples. From 7:bob::8:carol:C.,
		// bob@localhost gets id 7 and an empty description, and carol gets id 8 and description C.
		assertEquals(java.util.Arrays.asList("7", "", "8", "C."),
				java.util.Arrays.asList(saved[0].getId(), saved[0].getDesc(), saved[1].getId(), saved[1].getDesc()));
		// another Calendar object reads the same, and drops what it holds when the list changes
		Calendar second = new Calendar("job8@localhost");
		// A second Calendar object on the same calendar reads the same two entries.
		assertEquals(2, second.getAccessEntries().length);
		cal.setCalendarAccess(new AccessEntry[] { bob }, null);
		// The second object's view may lag the change, so the loop polls for up to 50 times 100
		// ms.
		for (int i = 0; i < 50 && second.getAccessEntries().length != 1; i++)
			Thread.sleep(100);
		assertEquals("bob", second.getAccessEntries()[0].getLogin());
	}

	/**
	 * Records each event as a string, under the Recorder's own monitor. notifyAll wakes await as
	 * soon as the list grows.
	 */
	static class Recorder extends CalEventHandler {
		final int mask;
		final List<String> got = new ArrayList<>();

		Recorder(int mask) {
			this.mask = mask;
		}

		public int getEventsInterested() {
			return mask;
		}

		/**
		 * Events arrive on a thread other than the test's, so add and await must hold the same
		 * monitor.
		 */
		synchronized void add(String what, CalEvent e) {
			try {
				got.add(what + " " + e.getId());
			} catch (CalendarException x) {
				got.add(x.toString());
			}
			notifyAll();
		}

		public void entryAdded(CalEvent e) {
			add("added", e);
		}

		public void entryUpdated(CalEvent e) {
			add("updated", e);
		}

		public void entryDeleted(CalEvent e) {
			add("deleted", e);
		}

		public synchronized void calendarAttrsUpdated(CalEvent e) {
			got.add("attrs");
			notifyAll();
		}

		/**
		 * Waits at most 10 s, in steps of 100 ms, for n events. It returns a copy, so events that
		 * arrive later do not change what the assertion sees.
		 */
		synchronized List<String> await(int n) throws InterruptedException {
			long end = System.currentTimeMillis() + 10000L;
			while (got.size() < n && System.currentTimeMillis() < end)
				wait(100);
			return new ArrayList<>(got);
		}
	}

	@Test
	public void anotherObjectsChangesReachTheHandler() throws Exception {
		Calendar watcher = new Calendar("job9", "localhost", true);
		Calendar other = new Calendar("job9@localhost");
		// Asks for all four kinds of change this test makes: insert, update, delete and a change
		// of calendar attributes.
		Recorder r = new Recorder(4 | 8 | 16 | 32);
		watcher.setEventHandler(r);

		// the watcher's own change is not echoed
		appt(watcher, -3, "own");
		Appointment a = appt(other, 0, "theirs");
		int id = a.getIdentifier();
		// An equal one-element list also proves that the watcher's own insert above produced no
		// event.
		assertEquals(List.of("added " + id), r.await(1));
		a.setSummary("changed");
		a = other.updateAppt(a);
		assertEquals("updated " + id, r.await(2).get(1));
		other.deleteAppt(a);
		assertEquals(List.of("added " + id, "updated " + id, "deleted " + id), r.await(3));
		// Changing the access list through the other object reaches the watcher as
		// calendarAttrsUpdated.
		other.setCalendarAccess(null, new String[] { "localhost" });
		assertEquals("attrs", r.await(4).get(3));

		// After done, no more events arrive: a second later there are still four.
		watcher.done();
		appt(other, 5, "after done");
		Thread.sleep(1000);
		assertEquals(4, r.got.size());
	}

	@Test
	public void handlerGetsOnlyTheEventsItAsksFor() throws Exception {
		Calendar watcher = new Calendar("events", "localhost", true);
		Calendar other = new Calendar("events@localhost");
		// With mask 16, of the add, update and delete below, only the delete arrives.
		Recorder deletes = new Recorder(16);
		watcher.setEventHandler(deletes);
		Appointment a = appt(other, 0, "a");
		a.setSummary("b");
		other.deleteAppt(other.updateAppt(a));
		assertEquals(List.of("deleted " + a.getIdentifier()), deletes.await(1));

		// a handler that asks for more gets more; null stops them all
		Recorder all = new Recorder(8 | 16);
		// setEventHandler replaces the earlier handler, which gets nothing more after this.
		watcher.setEventHandler(all);
		int id = appt(other, 1, "c").getIdentifier();
		assertEquals(List.of("added " + id), all.await(1));
		// A null handler stops delivery, so after the sleep both recorders still hold one event
		// each.
		watcher.setEventHandler(null);
		appt(other, 2, "d");
		Thread.sleep(1000);
		assertEquals(1, all.got.size());
		assertEquals(1, deletes.got.size());
	}

	@Test
	public void writeAccessForeignAppointmentsAndNullArguments() throws Exception {
		Calendar cal = new Calendar("rules", "localhost", true);
		Appointment mine = appt(cal, 0, "mine");
		// Read through another Calendar object, so cal rejects it with code 19 even though the
		// calendar is the same.
		Appointment theirs = new Calendar("rules@localhost").lookupApptById(mine.getIdentifier());
		assertCode(19, () -> cal.updateAppt(theirs));
		assertCode(19, () -> cal.deleteAppt(theirs));
		assertCode(19, () -> cal.insertAppt(null));
		assertCode(19, () -> cal.updateAppt(null));
		assertCode(19, () -> cal.deleteAppt(null));
		assertCode(19, () -> cal.lookupAppointments(null, NOON));
		assertCode(19, () -> cal.lookupAppointments(new LookupCriteria()));
		assertCode(19, () -> cal.lookupAppointments((LookupCriteria) null));
		assertCode(19, () -> cal.lookupApptById(0));
		assertCode(19, () -> cal.lookupAppointment(mine.getIdentifier(), null));
		assertCode(19, () -> cal.getReminder(null));

		// With meditable false, every write fails with code 3, while reads still work.
		cal.meditable = false;
		assertCode(3, () -> cal.insertAppt(new Appointment(NOON)));
		assertCode(3, () -> cal.updateAppt(mine));
		assertCode(3, () -> cal.deleteAppt(mine));
		assertNotNull(cal.lookupApptById(mine.getIdentifier()));
	}

	@Test
	public void lookupLeavesTheCallersCriteriaAlone() throws Exception {
		Calendar cal = new Calendar("criteria", "localhost", true);
		appt(cal, 0, "x");
		LookupCriteria lc = new LookupCriteria();
		lc.addCriterion(LookupCriteria.GREATER_THAN_OR_EQUAL_TO,
				new Attribute(START, new DateTimeValue(NOON)));
		// The same criteria give the same result twice and keep one criterion, so the lookup adds
		// nothing to the caller's object.
		assertEquals(1, cal.lookupAppointments(lc).length);
		assertEquals(1, lc.getSize());
		assertEquals(1, cal.lookupAppointments(lc).length);
		// An operator of 8 with a null attribute is refused with code 17.
		assertCode(17, () -> lc.addCriterion(8, null));
	}

	@Test
	public void entryCharsetFollowsTheCalendarsLocale() throws Exception {
		// the stand-in keeps the character set that the creating client's locale gave
		Locale was = Locale.getDefault();
		// The default locale is global to the JVM, so finally restores it even when an assertion
		// fails.
		try {
			Locale.setDefault(Locale.US);
			Calendar cal = new Calendar("charset", "localhost", true);
			// A US default locale gives the calendar the name en_US.UTF-8. The client's locale
			// matches it, so entries are not marked with a character set.
			assertEquals("en_US.UTF-8", cal.mcalLocale);
			assertFalse(cal.msetEntryCharSet);

			// the same language without a country: en_US may leave the country out
			cal.mLocale = Locale.ENGLISH;
			// open() recomputes the flag from mLocale.
			cal.open();
			assertFalse(cal.msetEntryCharSet);
			// another country
			cal.mLocale = Locale.UK;
			cal.open();
			// The UK differs from the calendar's en_US, so from now on entries carry a character
			// set.
			assertTrue(cal.msetEntryCharSet);

			Locale.setDefault(Locale.GERMANY);
			// Opened without the create flag, the calendar keeps its en_US set, which the German
			// client does not match.
			cal = new Calendar("charset", "localhost");
			assertTrue(cal.msetEntryCharSet);
			// an entry inserted then carries its character set
			Appointment a = appt(cal, 0, "Grüße");
			// Index 35 is the Character Set attribute in EntryAttributeNames.
			assertEquals("de_DE.ISO-8859-1", ((StringValue) a.mentry.getAttributeValue(35)).getString());
			// The non-ASCII summary comes back unchanged.
			assertEquals("Grüße", cal.lookupApptById(a.getIdentifier()).getSummary());

			// locales whose standard codes differ from those in the character set names
			String[][] named = { { "en", "GB", "en_UK.ISO-8859-1" }, { "cs", "CZ", "cz_CZ.ISO-8859-2" },
					{ "fi", "FI", "su_FI.ISO-8859-1" } };
			// Each language gets a calendar of its own, created under that locale, so the
			// calendar's name is the expected string and the flag stays false.
			for (String[] n : named) {
				Locale.setDefault(new Locale(n[0], n[1]));
				cal = new Calendar("charset-" + n[0], "localhost", true);
				assertEquals(n[2], cal.mcalLocale);
				assertFalse(cal.msetEntryCharSet);
			}
		} finally {
			Locale.setDefault(was);
		}
	}
}
