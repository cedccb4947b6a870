/*
 * Translates CSA return codes into CalendarException instances: toCalendarException pairs a
 * numeric code from toErrorCode with a message from toString, and returns null for success, so a
 * non-null result signals failure.
 */
package sunw.jdt.cal.csa;

import sunw.jdt.cal.util.Debug;

public class CsaReturnCode
{
	public static final int CSA_SUCCESS = 0;

	// a calendar with the given name already exists
	public static final int CSA_E_CALENDAR_EXISTS = 2;

	// the requested calendar does not exist
	public static final int CSA_E_CALENDAR_NOT_EXIST = 3;

	public static final int CSA_E_FAILURE = 6;

	public static final int CSA_E_INSUFFICIENT_MEMORY = 9;

	public static final int CSA_E_INVALID_ATTRIBUTE = 10;

	public static final int CSA_E_INVALID_ATTRIBUTE_VALUE = 11;

	public static final int CSA_E_INVALID_DATE_TIME = 15;

	public static final int CSA_E_INVALID_PARAMETER = 22;

	public static final int CSA_E_NO_AUTHORITY = 27;

	public static final int CSA_X_DT_E_BACKING_STORE_PROBLEM = 0x0900001F;

	/**
	 * For example, CSA_E_NO_AUTHORITY (27) becomes CalendarException(3, "no authority"), and
	 * CSA_E_INVALID_PARAMETER (22) becomes code 19 with "invalid parameter".
	 */
	public static CalendarException toCalendarException(int csa_rc)
	{
		if (csa_rc == CSA_SUCCESS)
			return null;

		return new CalendarException(toErrorCode(csa_rc), toString(csa_rc));
	}

	/**
	 * Any code without a case, CSA_E_FAILURE among them, maps to 0; the original value is printed
	 * only when debugging is on.
	 */
	private static int toErrorCode(int csa_ec)
	{
		switch (csa_ec)
		{
			case CSA_E_CALENDAR_NOT_EXIST:
				return 1;

			case CSA_E_CALENDAR_EXISTS:
				return 11;

			case CSA_E_INVALID_ATTRIBUTE_VALUE:
				return 14;

			case CSA_E_INVALID_ATTRIBUTE:
				return 13;

			case CSA_E_INVALID_DATE_TIME:
				return 15;

			case CSA_E_INSUFFICIENT_MEMORY:
				return 12;

			case CSA_E_INVALID_PARAMETER:
				return 19;

			case CSA_E_NO_AUTHORITY:
				return 3;

			case CSA_X_DT_E_BACKING_STORE_PROBLEM:
				return 21;

			default:
				if ( Debug.on )
					System.out.println("CSA_return_code " +
								csa_ec + " not recognized");

				return 0;
		}
	}

	private static String toString(int csa_rc)
	{
		switch (csa_rc)
		{
			case CSA_E_CALENDAR_EXISTS:
				return "Calendar exists";

			case CSA_E_CALENDAR_NOT_EXIST:
				return "Calendar not exist";

			case CSA_E_INSUFFICIENT_MEMORY:
				return "no memory";

			case CSA_E_INVALID_ATTRIBUTE:
				return "Invalid attribute";

			case CSA_E_INVALID_ATTRIBUTE_VALUE:
				return "invalid attribute value";

			case CSA_E_INVALID_DATE_TIME:
				return "invalid date time";

			case CSA_E_INVALID_PARAMETER:
				return "invalid parameter";

			case CSA_E_NO_AUTHORITY:
				return "no authority";

			case CSA_X_DT_E_BACKING_STORE_PROBLEM:
				return "backing store problem";

			// Every unrecognized code gets the same generic "operation failed" message.
			default:
                if ( Debug.on )
                    System.out.println("CSA_return_code " +
                                csa_rc + " not recognized");

				return "operation failed";
		}
	}
}
