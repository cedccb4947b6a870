/*
 * Runs the shared CalendarTest scenarios against a server started for version 4 only, then checks
 * what that path allows and refuses. The class setup starts cmsd with version 4 once, before any
 * test. Each test opens or creates a calendar under its own name on localhost. Helpers such as
 * appt, at, summaries, assertCode and Recorder, and the NOON, START, SUMMARY and REFID values,
 * come from CalendarTest. Several refusals below come back with code 23.
 */
package sunw.jdt.cal.csa;

import static org.junit.Assert.*;
import static sunw.jdt.cal.csa.CalendarTest.*;

import java.net.InetAddress;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import sunw.jdt.cal.cmsd4.Access_Entry;
import sunw.jdt.cal.rpc.Buffer;

/**
 * Job 10: jobs 1 to 9 when the server offers only version 4 (V4Connection, OWAppt, CBSvrV1), then
 * the rules of that path. Runs in a JVM of its own, with the version 4 stand-in.
 */
public class V4CalendarTest {
	@BeforeClass
	public static void server() throws Exception {
		cmsd.Cmsd.start(4);
	}

	@Test
	public void open() throws Exception {
		opens("v4open", 4, 3);
	}

	@Test
	public void createOnOpen() throws Exception {
		createsOnOpen("v4create");
	}

	@Test
	public void lookups() throws Exception {
		Calendar cal = new Calendar("v4lookup", "localhost", true);
		Appointment a = appt(cal, -2, "a meeting");
		appt(cal, 2, "b");
		appt(cal, 24, "tomorrow's meeting");
		// Looking up at NOON finds the appointments at offsets -2 and 2, not the one at offset 24.
		assertEquals(List.of("a meeting", "b"), summaries(cal.lookupAppointments(NOON)));
		assertEquals(List.of("b"), summaries(cal.lookupAppointments(at(1), at(3))));
		LookupCriteria lc = new LookupCriteria();
		// Both criteria must hold: a start from offset -5 on and a summary containing "meeting",
		// which leaves out "b".
		lc.addCriterion(LookupCriteria.GREATER_THAN_OR_EQUAL_TO, new Attribute(START, new DateTimeValue(at(-5))));
		lc.addCriterion(LookupCriteria.CONTAIN, new Attribute(SUMMARY, new StringValue("meeting")));
		assertEquals(List.of("a meeting", "tomorrow's meeting"), summaries(cal.lookupAppointments(lc)));
		assertEquals("a meeting", cal.lookupAppointment(a.getIdentifier(), NOON).getSummary());
		// The identifier alone is not enough; the lookup also takes a time, and at offset 24 it
		// finds nothing.
		assertNull(cal.lookupAppointment(a.getIdentifier(), at(24)));
	}

	@Test
	public void insert() throws Exception {
		// no mail id in version 4
		assertNull(insertsAsGiven(new Calendar("v4insert", "localhost", true), "<1@mail>").getMailId());
	}

	@Test
	public void update() throws Exception {
		Calendar cal = new Calendar("v4update", "localhost", true);
		int id = appt(cal, 0, "old").getIdentifier();
		Appointment a = cal.lookupAppointment(id, NOON);
		a.setSummary("new");
		// Summary and end date change in one updateAppt, and both must read back.
		a.setEndDate(at(4));
		cal.updateAppt(a);
		Appointment r = cal.lookupAppointment(id, NOON);
		assertEquals("new", r.getSummary());
		assertEquals(at(4), r.getEndDate());
	}

	@Test
	public void repeatingApptMovedPastItsEndAndMadeOneTime() throws Exception {
		Calendar cal = new Calendar("v4move", "localhost", true);
		Appointment n = new Appointment(at(0), at(1));
		n.setRepeat(new Repeat(1, 3));
		int id = cal.insertAppt(n).getIdentifier();
		Appointment a = cal.lookupAppointment(id, NOON);
		a.setStartAndEndDate(at(2), at(4));
		a.setSummary("moved", "de_DE.ISO-8859-1");
		// A Repeat built with no arguments does not repeat, as the last check reads back with
		// repeats() false.
		a.setRepeat(new Repeat());
		// The update goes with Scope.ALL, and the read-back at NOON must show every changed field.
		cal.updateAppt(a, new Scope(Scope.ALL));
		Appointment r = cal.lookupAppointment(id, NOON);
		assertEquals(at(2), r.getStartDate());
		assertEquals(at(4), r.getEndDate());
		assertEquals("moved", r.getSummary());
		assertFalse(r.getRepeat().repeats());
	}

	@Test
	public void delete() throws Exception {
		deletes(new Calendar("v4delete", "localhost", true));
	}

	@Test
	public void reminders() throws Exception {
		remindersDue(new Calendar("v4reminder", "localhost", true));
	}

	@Test
	public void access() throws Exception {
		Calendar cal = new Calendar("v4access", "localhost", true);
		// bob is never given an access level and must read back as VIEW_ACCESS.
		AccessEntry bob = new AccessEntry("bob", null, null);
		AccessEntry carol = new AccessEntry("carol", null, null);
		carol.setAccess(AccessEntry.EDIT_ACCESS);
		carol.setHosts(new String[] { "h1" });
		cal.setCalendarAccess(new AccessEntry[] { bob, carol }, null);
		int found = 0;
		// Any other entries the server lists are skipped; found counts only bob and carol.
		for (AccessEntry e : cal.getAccessEntries()) {
			if (e.getLogin().equals("bob")) {
				assertEquals(AccessEntry.VIEW_ACCESS, e.getAccess());
				found++;
			} else if (e.getLogin().equals("carol")) {
				assertEquals(AccessEntry.EDIT_ACCESS, e.getAccess());
				assertEquals("h1", e.getHosts()[0]);
				found++;
			}
		}
		assertEquals(2, found);
	}

	@Test
	public void anotherObjectsChangesReachTheHandler() throws Exception {
		Calendar watcher = new Calendar("v4events", "localhost", true);
		// A second Calendar object on the same calendar, addressed as name@host, makes changes
		// that the watcher did not make.
		Calendar other = new Calendar("v4events@localhost");
		Recorder r = new Recorder(8);
		watcher.setEventHandler(r);
		// The watcher's own insert must not be reported, which the final size check of 1 confirms.
		appt(watcher, -3, "own");
		int id = appt(other, 0, "theirs").getIdentifier();
		// a version 1 callback says only which appointment changed
		assertEquals(List.of("added " + id), r.await(1));
		// After done the handler must get nothing more; the one-second sleep leaves time for a
		// late callback before the count is checked.
		watcher.done();
		appt(other, 2, "after done");
		Thread.sleep(1000);
		assertEquals(1, r.got.size());
	}

	@Test
	public void lookupCriteriaAcceptedAndRefused() throws Exception {
		Calendar cal = new Calendar("v4criteria", "localhost", true);
		Appointment a = appt(cal, 0, "a");
		// an exact start date with an identifier asks for that appointment alone
		LookupCriteria lc = new LookupCriteria();
		lc.addCriterion(LookupCriteria.EQUAL_TO, new Attribute(START, new DateTimeValue(NOON)));
		// The identifier goes as opaque data in the form id:calendar@host, here the appointment's
		// id followed by ":v4criteria@localhost".
		lc.addCriterion(LookupCriteria.EQUAL_TO, new Attribute(REFID,
				new OpaqueDataValue(new OpaqueData((a.getIdentifier() + ":v4criteria@localhost").getBytes()))));
		assertEquals(List.of("a"), summaries(cal.lookupAppointments(lc)));

		// no time range, another operator on the start date, another attribute
		assertCode(23, () -> cal.lookupApptById(a.getIdentifier()));
		LookupCriteria after = new LookupCriteria();
		after.addCriterion(LookupCriteria.GREATER_THAN, new Attribute(START, new DateTimeValue(NOON)));
		assertCode(23, () -> cal.lookupAppointments(after));
		LookupCriteria organizer = new LookupCriteria();
		organizer.addCriterion(LookupCriteria.EQUAL_TO, new Attribute(START, new DateTimeValue(NOON)));
		organizer.addCriterion(LookupCriteria.EQUAL_TO,
				new Attribute("-//XAPIA/CSA/ENTRYATTR//NONSGML Organizer//EN", new UserValue("x")));
		assertCode(23, () -> cal.lookupAppointments(organizer));
	}

	/**
	 * Builds one node of the linked access list that getUserAccess walks through next.
	 */
	static Access_Entry entry(String who, int rights, Access_Entry next) {
		Access_Entry e = new Access_Entry();
		e.who = new Buffer(who);
		e.access_type = rights;
		e.next = next;
		return e;
	}

	@Test
	public void rightsFromTheAccessListWhenItCannotBeSet() throws Exception {
		V4Connection conn = (V4Connection) new Calendar("v4rights", "localhost", true).mconn;
		// The current user is matched by login alone and as login@host with the local host name.
		String me = System.getProperty("user.name");
		String host = InetAddress.getLocalHost().getHostName();
		assertEquals(1, conn.getUserAccess(entry("world", 1, null)).getRights());
		// An entry for the user wins over the world entry before it: 7, not 1.
		assertEquals(7, conn.getUserAccess(entry("world", 1, entry(me, 7, null))).getRights());
		// An entry for user@host comes first and gives 3, though a plain entry for the user with 7
		// follows.
		assertEquals(3, conn.getUserAccess(entry(me + "@" + host, 3, entry(me, 7, entry("world", 1, null)))).getRights());
		assertFalse(conn.getUserAccess(entry("world", 1, null)).isEditor());
		// Code 3 when no entry names the user or world, when the user's own entry grants 0 even
		// with world after it, and for a null list.
		assertCode(3, () -> conn.getUserAccess(entry("bob", 7, null)));
		assertCode(3, () -> conn.getUserAccess(entry(me, 0, entry("world", 1, null))));
		assertCode(3, () -> conn.getUserAccess(null));
	}

	@Test
	public void repeatTypesSurviveTheVersion4Numbering() throws Exception {
		Calendar cal = new Calendar("v4repeat", "localhost", true);
		// Each repeat type must come back with the same type string, and only type 4 with the
		// last-week flag.
		int[] types = { 1, 3, 4, 5, 6, 8, 10, 11, 12 };
		Appointment lastWeek = null;
		for (int i = 0; i < types.length; i++) {
			Appointment a = new Appointment(at(i), at(i));
			Repeat rep = new Repeat(types[i], 2);
			if (types[i] == 4)
				rep.setLastWeek(true);
			a.setRepeat(rep);
			Appointment in = cal.insertAppt(a);
			Repeat got = in.getRepeat();
			assertEquals(rep.getTypeString(), got.getTypeString());
			assertEquals(types[i] == 4, got.lastWeek());
			if (types[i] == 4)
				lastWeek = in;
		}
		// a last-week repeat made a plain one of the same type
		lastWeek.setRepeat(new Repeat(4, 2));
		assertFalse(cal.updateAppt(lastWeek).getRepeat().lastWeek());
		// and through an appointment read from the server
		Appointment a = cal.lookupAppointment(cal.insertAppt(new Appointment(at(20), at(20))).getIdentifier(), at(20));
		a.setRepeat(new Repeat(5, 3));
		cal.updateAppt(a);
		assertEquals(5, cal.lookupAppointment(a.getIdentifier(), at(20)).getRepeat().getType());
		// An appointment read from this server refuses a mail id with code 23, in line with the
		// insert test where no mail id came back.
		assertCode(23, () -> a.setMailId("x"));
	}
}
