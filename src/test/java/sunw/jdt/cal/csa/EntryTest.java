/*
 * Checks the entry attribute table and the attribute lists an Entry builds for the server. The
 * table tests map names to indexes 0 to 36 and back, and have EntryAttribute refuse a value of the
 * wrong class. The wire tests build an Appointment and call prepareForInsert or prepareForUpdate.
 * They then read names and byte-array values out of the cms_attribute arrays that
 * getCmsAttrsForInsert and getCmsAttrsForUpdate return for versions 4 and 3. The helpers names and
 * value flatten those arrays so each test can compare plain strings.
 */
package sunw.jdt.cal.csa;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;

import sunw.jdt.cal.cmsd5.cms_attribute;

/**
 * The entry attribute table and the attributes an appointment's entry sends on insert and update,
 * for data versions 4 and 3.
 */
public class EntryTest {
	static final String RULE = "-//XAPIA/CSA/ENTRYATTR//NONSGML Recurrence Rule//EN";
	static final String SUMMARY = "-//XAPIA/CSA/ENTRYATTR//NONSGML Summary//EN";
	static final String START = "-//XAPIA/CSA/ENTRYATTR//NONSGML Start Date//EN";
	static final String END = "-//XAPIA/CSA/ENTRYATTR//NONSGML End Date//EN";
	/**
	 * Prefix shared by the private attributes; the tests append a field name and "//EN", as in
	 * PRIVATE + "Repeat Interval//EN".
	 */
	static final String PRIVATE = "-//CDE_XAPIA_PRIVATE/CSA/ENTRYATTR//NONSGML ";

	@Test
	public void namesIndexesAndTypes() throws Exception {
		assertEquals(22, EntryAttributeNames.getIndex(START));
		assertEquals(START, EntryAttributeNames.getName(22));
		assertEquals(31, EntryAttributeNames.getIndex(PRIVATE + "Repeat Interval//EN"));
		assertEquals(-1, EntryAttributeNames.getIndex("-//XAPIA/CSA/ENTRYATTR//NONSGML Nothing//EN"));
		// The table holds 37 names, so 37 is one past the end and, like -1, yields null rather
		// than an exception.
		assertNull(EntryAttributeNames.getName(37));
		assertNull(EntryAttributeNames.getName(-1));
		// Round-trips every index through its name, which also shows that no two names share an
		// index.
		for (int i = 0; i < 37; i++)
			assertEquals(i, EntryAttributeNames.getIndex(EntryAttributeNames.getName(i)));

		// each value class is accepted where the code stores it, and refused elsewhere with code 4
		assertEquals(22, new EntryAttribute(START, new DateTimeValue(new Date())).getIndex());
		new EntryAttribute(SUMMARY, new StringValue("x"));
		new EntryAttribute(27, new Uint32Value(0));
		new EntryAttribute(29, new Sint32Value(0));
		new EntryAttribute(1, new ReminderValue(new Reminder(60)));
		new EntryAttribute(19, new OpaqueDataValue(new OpaqueData("1:a".getBytes())));
		new EntryAttribute(14, new UserValue("alice"));
		try {
			// Index 22 is the start date, which the earlier line shows taking a DateTimeValue, so
			// a StringValue there fails with code 4.
			new EntryAttribute(22, new StringValue("x"));
			fail();
		} catch (CalendarException e) {
			assertEquals(4, e.getErrorCode());
		}
		try {
			new EntryAttribute(SUMMARY, new Uint32Value(1));
			fail();
		} catch (CalendarException e) {
			assertEquals(4, e.getErrorCode());
		}
		try {
			// An index past the table fails with code 22, not 4.
			new EntryAttribute(37, new Uint32Value(1));
			fail();
		} catch (CalendarException e) {
			assertEquals(22, e.getErrorCode());
		}
		// an unknown name is not checked
		assertEquals(-1, new EntryAttribute("custom", new Uint32Value(1)).getIndex());
	}

	/**
	 * Returns the attribute names in array order; a null array, which getCmsAttrsForUpdate returns
	 * when nothing changed, gives an empty list.
	 */
	static List<String> names(cms_attribute[] attrs) {
		List<String> l = new ArrayList<>();
		if (attrs != null)
			for (cms_attribute a : attrs)
				l.add(a.name.name.val);
		return l;
	}

	/**
	 * Finds the first attribute with the given name and decodes its byte-array value with the
	 * platform charset; null when the value is unset or no attribute has that name.
	 */
	static String value(cms_attribute[] attrs, String name) {
		for (cms_attribute a : attrs)
			if (a.name.name.val.equals(name))
				return a.value == null ? null : new String(a.value.type__bytearray_value.val);
		return null;
	}

	static Appointment weekly() throws Exception {
		Date start = new Date(1790000000000L);
		// End is start plus 3600000 ms, one hour; Repeat(2, 10) comes out below as the rule W1
		// #10.
		Appointment a = new Appointment(start, new Date(start.getTime() + 3600000L));
		a.setSummary("standup");
		a.setMailId("<42@mail>");
		a.setRepeat(new Repeat(2, 10));
		// Each test here calls prepareForInsert before asking for the insert attributes.
		a.prepareForInsert();
		return a;
	}

	@Test
	public void insertSendsTheRecurrenceRuleFromVersion4() throws Exception {
		cms_attribute[] attrs = weekly().mentry.getCmsAttrsForInsert(4);
		List<String> n = names(attrs);
		assertTrue(n.containsAll(List.of(START, END, SUMMARY, RULE, PRIVATE + "Show Time//EN",
				"-//SUNW_XAPIA_PRIVATE/CSA/ENTRYATTR//NONSGML Mail Id//EN")));
		// In version 4 the repeat travels as this rule string, and the three private repeat fields
		// checked next are left out.
		assertEquals("W1 #10", value(attrs, RULE));
		for (String r : new String[] { "Repeat Type", "Repeat Times", "Repeat Interval" })
			assertFalse(r, n.contains(PRIVATE + r + "//EN"));

		Appointment every3 = new Appointment(new Date(1790000000000L));
		Repeat r = new Repeat(8, 4);
		// Frequency 3 replaces the 1 in the rule, so Repeat(8, 4) with frequency 3 goes out as W3
		// #4.
		r.setFrequency(3);
		every3.setRepeat(r);
		every3.prepareForInsert();
		assertEquals("W3 #4", value(every3.mentry.getCmsAttrsForInsert(4), RULE));
		// a copy repeats as often
		Appointment copy = (Appointment) every3.clone();
		copy.prepareForInsert();
		assertEquals("W3 #4", value(copy.mentry.getCmsAttrsForInsert(4), RULE));
	}

	@Test
	public void copiesKeepAttributesWithoutAValueOrAKnownName() throws Exception {
		// A clone of an attribute with no value keeps a null value rather than failing.
		assertNull(((Attribute) new Attribute(SUMMARY).clone()).getValue());
		// An unknown name keeps index -1 and its value through clone.
		EntryAttribute custom = (EntryAttribute) new EntryAttribute("custom", new Uint32Value(1)).clone();
		assertEquals(-1, custom.getIndex());
		assertEquals(1L, ((Uint32Value) custom.getValue()).getLong());
		assertEquals(SUMMARY, ((EntryAttribute) new EntryAttribute(SUMMARY).clone()).getName());
		EntryAttribute noEnd = (EntryAttribute) new EntryAttribute(7, null).clone();
		assertEquals(7, noEnd.getIndex());
		assertNull(noEnd.getValue());

		// an appointment whose end was cleared copies with its end attribute, still empty
		Appointment a = new Appointment(new Date(1790000000000L), new Date(1790003600000L));
		// Clearing the end leaves attribute 7 in the entry with a null value, and the clone keeps
		// that slot.
		a.setEndDate(null);
		Appointment copy = (Appointment) a.clone();
		assertNull(copy.getEndDate());
		assertNotNull(copy.mentry.getAttribute(7));
	}

	@Test
	public void timesGoOutInUtcOnDaylightSavingChangeoverDays() {
		java.util.TimeZone berlin = java.util.TimeZone.getTimeZone("Europe/Berlin");
		// noon on the day summer time starts, half past two in winter time on the day it ends
		assertEquals("20260329T100000Z", Iso8601.toIsoDate(new Date(1774778400000L), berlin));
		assertEquals("20261025T013000Z", Iso8601.toIsoDate(new Date(1792891800000L), berlin));
	}

	@Test
	public void insertSendsTheRepeatFieldsBeforeVersion4() throws Exception {
		Appointment a = weekly();
		List<String> n = names(a.mentry.getCmsAttrsForInsert(3));
		assertTrue(n.containsAll(List.of(START, END, SUMMARY, PRIVATE + "Repeat Type//EN",
				PRIVATE + "Repeat Times//EN", PRIVATE + "Show Time//EN")));
		// Version 3 gets the private repeat fields instead of the rule, and no mail id.
		assertFalse(n.contains(RULE));
		assertFalse(n.contains("-//SUNW_XAPIA_PRIVATE/CSA/ENTRYATTR//NONSGML Mail Id//EN"));

		// a repeat forever goes out as 999999999 times and the entry keeps its 0
		Appointment forever = new Appointment(new Date(1790000000000L));
		forever.setRepeat(new Repeat(1, 0));
		forever.prepareForInsert();
		cms_attribute[] attrs = forever.mentry.getCmsAttrsForInsert(3);
		for (cms_attribute c : attrs)
			if (c.name.name.val.equals(PRIVATE + "Repeat Times//EN"))
				assertEquals(999999999L, c.value.type__uint32_value.data);
		assertEquals(0L, ((Uint32Value) forever.mentry.getAttributeValue(30)).getLong());
	}

	@Test
	public void updateSendsWhatChanged() throws Exception {
		// an entry as the server returns it: nothing changed yet
		Appointment a = new Appointment(new Entry(weekly().mentry));
		// Wrapping an existing entry in new Entry marks nothing as changed, so the update list is
		// null.
		assertNull(a.mentry.getCmsAttrsForUpdate(4, new Scope(0)));

		a.setSummary("moved");
		// Only the changed summary goes out in version 4.
		assertEquals(List.of(SUMMARY), names(a.mentry.getCmsAttrsForUpdate(4, new Scope(0))));
		// before version 4 the start and end dates always go too
		assertEquals(List.of(SUMMARY, START, END), names(a.mentry.getCmsAttrsForUpdate(3, new Scope(0))));

		a.setRepeat(new Repeat(1, 5));
		// prepareForUpdate turns the new Repeat(1, 5) into the rule D1 #5 for version 4, while
		// version 3 sends the Repeat Type field instead.
		a.prepareForUpdate();
		cms_attribute[] attrs = a.mentry.getCmsAttrsForUpdate(4, new Scope(0));
		assertEquals("D1 #5", value(attrs, RULE));
		assertFalse(names(attrs).contains(PRIVATE + "Repeat Type//EN"));
		assertTrue(names(a.mentry.getCmsAttrsForUpdate(3, new Scope(0))).contains(PRIVATE + "Repeat Type//EN"));
	}
}
