package sunw.jdt.cal.csa;

/**
 * The entry attributes that the API knows, by index: their names, the
 * kind of value each holds (the mtype of its AttributeValue), and
 * which of them are sent to the server on insert and on update.
 */
class EntryAttributeNames {

    static final String[] names = {
	"-//XAPIA/CSA/ENTRYATTR//NONSGML Attendee List//EN",		// 0
	"-//XAPIA/CSA/ENTRYATTR//NONSGML Audio Reminder//EN",
	"-//XAPIA/CSA/ENTRYATTR//NONSGML Classification//EN",
	"-//XAPIA/CSA/ENTRYATTR//NONSGML Date Completed//EN",
	"-//XAPIA/CSA/ENTRYATTR//NONSGML Date Created//EN",
	"-//XAPIA/CSA/ENTRYATTR//NONSGML Description//EN",		// 5
	"-//XAPIA/CSA/ENTRYATTR//NONSGML Due Date//EN",
	"-//XAPIA/CSA/ENTRYATTR//NONSGML End Date//EN",
	"-//XAPIA/CSA/ENTRYATTR//NONSGML Exception Dates//EN",
	"-//XAPIA/CSA/ENTRYATTR//NONSGML Exception Rule//EN",
	"-//XAPIA/CSA/ENTRYATTR//NONSGML Flashing Reminder//EN",	// 10
	"-//XAPIA/CSA/ENTRYATTR//NONSGML Last Update//EN",
	"-//XAPIA/CSA/ENTRYATTR//NONSGML Mail Reminder//EN",
	"-//XAPIA/CSA/ENTRYATTR//NONSGML Number Recurrences//EN",
	"-//XAPIA/CSA/ENTRYATTR//NONSGML Organizer//EN",
	"-//XAPIA/CSA/ENTRYATTR//NONSGML Popup Reminder//EN",		// 15
	"-//XAPIA/CSA/ENTRYATTR//NONSGML Priority//EN",
	"-//XAPIA/CSA/ENTRYATTR//NONSGML Recurrence Rule//EN",
	"-//XAPIA/CSA/ENTRYATTR//NONSGML Recurring Dates//EN",
	"-//XAPIA/CSA/ENTRYATTR//NONSGML Reference Identifier//EN",
	"-//XAPIA/CSA/ENTRYATTR//NONSGML Sequence Number//EN",		// 20
	"-//XAPIA/CSA/ENTRYATTR//NONSGML Sponsor//EN",
	"-//XAPIA/CSA/ENTRYATTR//NONSGML Start Date//EN",
	"-//XAPIA/CSA/ENTRYATTR//NONSGML Status//EN",
	"-//XAPIA/CSA/ENTRYATTR//NONSGML Subtype//EN",
	"-//XAPIA/CSA/ENTRYATTR//NONSGML Summary//EN",			// 25
	"-//XAPIA/CSA/ENTRYATTR//NONSGML Time Transparency//EN",
	"-//XAPIA/CSA/ENTRYATTR//NONSGML Type//EN",
	"-//CDE_XAPIA_PRIVATE/CSA/ENTRYATTR//NONSGML Show Time//EN",
	"-//CDE_XAPIA_PRIVATE/CSA/ENTRYATTR//NONSGML Repeat Type//EN",
	"-//CDE_XAPIA_PRIVATE/CSA/ENTRYATTR//NONSGML Repeat Times//EN",	// 30
	"-//CDE_XAPIA_PRIVATE/CSA/ENTRYATTR//NONSGML Repeat Interval//EN",
	"-//CDE_XAPIA_PRIVATE/CSA/ENTRYATTR//NONSGML Repeat Occurrence Number//EN",
	"-//CDE_XAPIA_PRIVATE/CSA/ENTRYATTR//NONSGML Sequence End Date//EN",
	"-//CDE_XAPIA_PRIVATE/CSA/ENTRYATTR//NONSGML Entry Delimiter//EN",
	"-//CDE_XAPIA_PRIVATE/CSA/ENTRYATTR//NONSGML Character Set//EN",	// 35
	"-//SUNW_XAPIA_PRIVATE/CSA/ENTRYATTR//NONSGML Mail Id//EN"
    };

    /**
     * The mtype of each index's value: 14 Sint32Value, 15 Uint32Value,
     * 16 StringValue, 17 UserValue, 18 DateTimeValue, 22 attendee list,
     * 23 date-time list, 24 ReminderValue, 25 OpaqueDataValue.
     */
    static final int[] types = {
	22, 24, 15, 18, 18, 16, 18, 18, 23, 16,		// 0 - 9
	24, 18, 24, 15, 17, 24, 15, 16, 23, 25,		// 10 - 19
	15, 17, 18, 15, 16, 16, 14, 15, 14, 14,		// 20 - 29
	15, 15, 14, 18, 16, 16, 16			// 30 - 36
    };

    /*
     * Sent on insert and on update to a calendar of data version 4 and up.
     * The server sets the creation and update times, the identifier and
     * the number of recurrences; the repeat fields (29 to 33) travel as
     * the Recurrence Rule (17).
     */
    static final boolean[] v4new = {
	true, true, true, true, false, true, true, true, true, true,
	true, false, true, false, true, true, true, true, true, false,
	true, true, true, true, true, true, true, true, true, false,
	false, false, false, false, false, true, true
    };
    static final boolean[] v4update = v4new;

    /*
     * Sent on insert to a calendar of data version 3, whose entries hold
     * only the fields of the old appointment: reminders, classification,
     * dates, organizer, status, type, summary, show time and the repeat
     * fields. No recurrence rule, character set or mail id.
     */
    static final boolean[] v3new = {
	false, true, true, false, false, false, false, true, true, false,
	true, false, true, false, true, true, false, false, false, false,
	false, false, true, true, true, true, false, true, true, true,
	true, true, true, true, false, false, false
    };

    /*
     * The same on update, but for the start and end dates (22 and 7),
     * which Entry.getCmsAttrsForUpdate always adds itself.
     */
    static final boolean[] v3update = {
	false, true, true, false, false, false, false, false, true, false,
	true, false, true, false, true, true, false, false, false, false,
	false, false, false, true, true, true, false, true, true, true,
	true, true, true, true, false, false, false
    };

    /**
     * Returns the index of the attribute name, or -1 if it is not known.
     */
    static int getIndex(String name) {
	for (int i = 0; i < names.length; i++) {
	    if (names[i].equals(name)) {
		return i;
	    }
	}
	return -1;
    }

    /**
     * Returns the name of the index, or null outside 0 to 36.
     */
    static String getName(int index) {
	return (index >= 0 && index < names.length) ? names[index] : null;
    }

    /**
     * Returns the mtype of the value that the index holds.
     */
    static int getType(int index) {
	return types[index];
    }
}
