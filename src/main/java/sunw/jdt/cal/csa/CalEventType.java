package sunw.jdt.cal.csa;

/**
 * The types of a CalEvent, bit values that may be OR'ed together; the code gives them as numbers.
 *
 * @see CalEvent
 */
public interface CalEventType
{
}
