package sunw.jdt.cal.csa;

/**
 * The classification of a calendar entry.  A classification can be
 * <code>PRIVATE</code>, <code>PUBLIC</code>, or
 * <code>CONFIDENTIAL</code>.
 */

public class Classification
{
	public static final int PUBLIC = 0;

	public static final int PRIVATE = 1;

	public static final int CONFIDENTIAL = 2;

	int mvalue;

  /**
   * default constructor that sets the classification to PUBLIC.
   */
	public Classification()
	{
		mvalue = PUBLIC;
	}

	/**
	 * constructor with an integer argument
	 * @param value can be PUBLIC, PRIVATE, or CONFIDENTIAL
	 */
	public Classification(int value) throws CalendarException
	{
		// Rejects anything outside 0..2, which relies on the three constants being contiguous; a
		// new value must extend this range check.
		if (value < PUBLIC || value > CONFIDENTIAL)
			throw new CalendarException(19,
						"invalid classification value");

		mvalue = value;
	}

	/**
	 * Gets the value of the classification.
	 * @return PUBLIC, PRIVATE, or CONFIDENTIAL
	 */
	public int getValue()
	{
		return mvalue;
	}
}
