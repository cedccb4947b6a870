package sunw.jdt.cal.csa;

/**
 * The error codes of a CalendarException; the code gives them as numbers.
 *
 * @see CalendarException
 */
public interface ErrorCode
{
}
