package sunw.jdt.cal.csa;

/**
	A Repeat contains information about how often an appointment
	<a href=Appointment.html>Appointment</a>
	Repeats is repeats in time. Conversely, a repeat value with the
	'FOREVER' type is essentially equivalent to a NULL repeat value.
*/
public class Repeat implements RepeatType {

    /**
	type of forever indicates no repeat. If times is 0, the
	appt repeats forever
    */
    public static final int FOREVER = 0;

    /**
     * Type 0 (FOREVER) means one time, while types 1 to 17 repeat. An mtimes of 0 means the repeat
     * has no end.
     */
    int mtype;
    int mtimes;
    int mfrequency;
    boolean mlastWeek;

    /**
	Create a Repeat of type 'FOREVER' and times '0', which
	means repeat forever.
    */
    public Repeat() {
	mtype = FOREVER;
	// Frequency defaults to 1. Only types 7 to 9 show it in getTypeString.
	mfrequency = 1;
	mlastWeek = false;
    }

    /**
	Create a more precisely specified repeat.
	@param type the type of repeat such as DAILY_REPEAT or FOREVER
	@param times the number of times it repeats or 0 for repeat forever
	@exception CalendarException if repeat type is out of range or
				if times is negative
    */
    public Repeat(int type, int times) throws CalendarException {
	// Accepts the types 0 to 17. Type 14 passes this check but getTypeString reports it as
	// "Other".
	if (type < FOREVER || type > 17) {
	    throw new CalendarException(19,
					"wrong type");
	}
	if (times < 0) {
	    throw new CalendarException(19, 
			    "time to repeat cannot be negative");
	}
	mtype = type;
	mtimes = times;
	mfrequency = 1;
	mlastWeek = false;
    }

    /*
	@exclude
    */
    public Repeat(Repeat r) {
	mtype = r.mtype;
	mtimes = r.mtimes;
	mfrequency = r.mfrequency;
	mlastWeek = r.mlastWeek;
    }

    /**
	@exclude
    */
    public void setFrequency(int frequency) {
	mfrequency = frequency;
    }

    /**
	@exclude
    */
    public void setLastWeek(boolean lastWeek) throws CalendarException {
	// lastWeek is allowed only for type 4, which getTypeString labels "Monthly by Weekday".
	if (mtype != 4) {
	    throw new CalendarException(18, 
						"repeat type is not MONTHLY_BY_WEEKDAY");
	}
	mlastWeek = lastWeek;
    }

    /**
	Returns true if this repeat does repeat. Specifically, it returns
	false only when the repeat is of type 'OneTime'. 
    */
    public boolean repeats() {
	if (mtype != FOREVER) {
	    return true;
	}else {
	    return false;
	}
    }

    /**
	Returns the repeat type
    */
    public int getType() {
	return mtype;
    }

    /**
	@exclude
    */
    public int getTimes() throws CalendarException {
	// getTimes and getFrequency throw for a one-time repeat, so callers should check repeats()
	// first.
	if (mtype != FOREVER) {
	    return mtimes;
	}else {
	    throw new CalendarException(18, 
		    "type is one time");
	}
    }

    /**
	@exclude
    */
    public boolean lastWeek() {
	return mlastWeek;
    }

    /**
	@exclude
    */
    public int getFrequency() throws CalendarException {
	if (mtype != FOREVER) {
	    return mfrequency;
	}else {
	    throw new CalendarException(18, 
		    "type is one time");
	}
    }

    /**
	@exclude
    */
    public String getTypeString() {
	String ret;
	switch (mtype) {
	    case FOREVER:  ret = "One Time";               break;
	    case 1:        ret = "Daily";                  break;
	    case 2:        ret = "Weekly";                 break;
	    case 3:        ret = "Every Two Weeks";        break;
	    case 4:        ret = "Monthly by Weekday";     break;
	    case 5:        ret = "Monthly by Date";        break;
	    case 6:        ret = "Yearly";                 break;
	    // For example, type 8 with frequency 3 gives "Every 3 Weeks".
	    case 7:        ret = "Every " + mfrequency+" Days";   break;
	    case 8:        ret = "Every "+mfrequency+" Weeks";  break;
	    case 9:        ret = "Every "+mfrequency+" Months";  break;
	    case 10:       ret = "Monday thru Friday";         break;
	    case 11:       ret = "Mon, Wed, Fri";              break;
	    case 12:       ret = "Tuesday, Thursday";          break;
	    case 13:       ret = "Weekday Combo";              break;
	    case 15:       ret = "Other Weekly";               break;
	    case 16:       ret = "Other Monthly";              break;
	    case 17:       ret = "Other Yearly";               break;
	    default:       ret = "Other";
	}
	return ret;
    }

    /**
	@exclude
    */
    public void print() {
	System.out.println(getTypeString());
	if (mtype == FOREVER) return;

	// An mtimes of 0 means no end, so it prints " forever".
	if (mtimes == 0) {
	    System.out.println(" forever");
	} else {
	    System.out.println(" for " + mtimes + " times");
	}
    }

    // convert from v4 repeat type to v5 repeat type, the reverse of toV4RepeatType
    public static int fromV4RepeatType(int type) {
	switch (type) {
	    case 4:        return 5;
	    case 5:        return 6;
	    case 6:        return 4;
	    case 10:       return 14;
	    case 11:       return 10;
	    case 12:       return 11;
	    case 13:       return 12;
	    case 14:       return 13;
	    default:       return type;
	}
    }

    // convert from v5 repeat type to v4 repeat type
    public static int toV4RepeatType(int type) {
	// The mapping is not the identity. 4, 5 and 6 become 6, 4 and 5, and 10 to 13 move up by one.
	// Every other value, including 14 to 17, becomes 10.
	switch (type) {
	    case FOREVER:  return 0;
	    case 1:        return 1;
	    case 2:        return 2;
	    case 3:        return 3;
	    case 4:        return 6;
	    case 5:        return 4;
	    case 6:        return 5;
	    case 7:        return 7;
	    case 8:        return 8;
	    case 9:        return 9;
	    case 10:       return 11;
	    case 11:       return 12;
	    case 12:       return 13;
	    case 13:       return 14;
	    default:       return 10;
	}
    }

}
