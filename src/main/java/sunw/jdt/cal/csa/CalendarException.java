package sunw.jdt.cal.csa;

/**
 * This is the public exception which encapsulates calendar error codes.
 */

public class CalendarException extends Exception implements ErrorCode
{
	int mcode;

	public CalendarException(int code)
	{
		mcode = code;
	}

	public CalendarException(int code, String msg)
	{
		super(msg);

		mcode = code;
	}

	/**
	 * Returns the code given at construction; no mapping or check is done here.
	 */
	public int getErrorCode()
	{
		return mcode;
	}
}
