package sunw.jdt.cal.csa;

/**
 * The types of a Repeat; the code gives them as numbers.
 *
 * @see Repeat
 */
public interface RepeatType
{
}
