package sunw.jdt.cal.csa;

/**
	The Scope object is used to control how changes to Calendar Objects
	such as Appointments and Todos cascade to other Calendar Objects
	in the same repeat series. For example, a request to change the
	duration of one Appointment in a repeating series may cascade to
	the duration entire repeating series of Appointments or just to
	the one Appointment.
*/
public class Scope {

    int mvalue;

    /**
	Make an object containing one of the values below.
	@exception CalendarException if not a valid value
    */
    public Scope(int value) throws CalendarException {
	// The range check depends on ALL, ONE and FORWARD being the consecutive values 0 to 2. A new
	// constant outside that range also needs this check changed.
	if (value < ALL || value > FORWARD) {
	    throw new CalendarException(19,
				"wrong type");
	}
	mvalue = value;
    }

    /**
	Returns one of the three values below
    */
    public int getValue() {
	return mvalue;
    }

    /**
	Print the scope in human readable form
    */
    public void print(){
	System.out.print("Scope: ");
	switch(mvalue){
	    case ALL:
		System.out.println("all");
		break;
	    case ONE:
		System.out.println("one");
		break;
	    case FORWARD:
		System.out.println("forward");
		break;
	    // Values checked by the constructor never get here. Any other value prints only "Scope: "
	    // with no newline.
	    default:
	}
    }

    /**
	All elements in a scheduling entity
    */
    public static final int ALL = 0;

    /**
	Only one element meeting criteria
    */
    public static final int ONE = 1;

    /**
	Entities meeting criteria occurring after the current item
    */
    public static final int FORWARD = 2;

}
