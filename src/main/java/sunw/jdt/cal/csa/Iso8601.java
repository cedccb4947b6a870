package sunw.jdt.cal.csa;

import java.util.Date;
import java.util.TimeZone;

/**
 * Iso8601 lists a set of static methods to convert between Date objects and
 * ISO 8601 formatted date strings in Universal Coordinated Time (UTC). It can
 * also parse and produce a vcal duration in seconds.
 *
 * <table border=3>
 *    <td>Date String</td>
 *    <td>Interpretation</td>
 *    <tr>
 *      <td>19970129T063000Z</td>
 *      <td>30 minutes past 06 am on Jan 29, 1997, Universal Coordinated time (UTC)</td>
 *    </tr>
 * </table>
 *
 */
public class Iso8601
{
  /*
   * The ISO 8601 datetime string is of the following form:
   *
   * YYYYMMddTHHmmssZ
   *
   * In the above form:
   * YYYY is a four-digit year value
   * MM is a two-digit month value of year
   * dd is a two-digit day-of-month value of month
   * HH is a two-digit hours value of day
   * mm is a two-digit minutes value of hour
   * ss is a two-digit seconds value of minute
   * T is a separator of date and time components
   * Z marks the value as UTC
   */

  /** Index of the T position in the ISO 8601 DateTime string */
  final static int T_POS = 8;

  /** Index of the Z position in the ISO 8601 DateTime string */
  final static int Z_POS = 15;

  /** Length of the ISO 8601 Coordinated Universal Time (UTC) */
  final static int ISO8601_UTC_TIME_LENGTH = 16;

  /**
   * Get a Date object from Universal Coordinated Time (UTC) representation,
   * ISO 8601. It checks the valid range of the values of the date string.
   * The date parameter should be of the form YYYYMMddTHHmmssZ.
   * @param date the Coordinated Universal Time (UTC) representation of the
   * date and time, ISO 8601.
   * @exception CalendarException
   * thrown if the date String is not in the proper format.
   */
  static public Date toDate (String date)
    throws CalendarException
  {
    // Length and the fixed T and Z positions are checked before any substring, so the parsing
    // below never runs past the end. For example, "19970129T063000Z" has length 16, with T at 8
    // and Z at 15. A null date throws NullPointerException here.
    if ((date.length () != ISO8601_UTC_TIME_LENGTH) || (date.charAt (T_POS) != 'T') || (date.charAt (Z_POS) != 'Z'))
      throw new CalendarException (15, "invalid date time");

    // Fields are cut by position relative to T_POS and Z_POS: year 0-4, month 4-6, day 6-8, hour
    // 9-11, minute 11-13, second 13-15. A non-numeric field makes parseInt throw
    // NumberFormatException, not CalendarException.
    int year   = Integer.parseInt (date.substring (0, T_POS - 4));
    int month  = Integer.parseInt (date.substring (T_POS - 4, T_POS - 2));
    int day    = Integer.parseInt (date.substring (T_POS - 2, T_POS));

    int hour   = Integer.parseInt (date.substring (T_POS + 1, Z_POS - 4));
    int minute = Integer.parseInt (date.substring (Z_POS - 4, Z_POS - 2));
    int second = Integer.parseInt (date.substring (Z_POS - 2, Z_POS));

    // Only per-field ranges are checked here. The day is not checked against the month's length,
    // and hour 24 passes.
    if ((month < 1) || (month > 12) || (day < 1) || (day > 31) ||
        (hour < 0) || (hour > 24) || (minute < 0) || (minute > 59) || (second < 0) || (second > 59))
      throw new CalendarException (15, "invalid date time");

    // Fields are set in GMT, so the same string gives the same instant whatever the default zone
    // is.
    java.util.Calendar cal = java.util.Calendar.getInstance ();
    cal.setTimeZone (TimeZone.getTimeZone ("GMT"));
    cal.set (year, month - 1, day, hour, minute, second);
    // set(...) leaves the milliseconds from the current time given by getInstance. Clearing them
    // keeps the result reproducible.
    cal.set (java.util.Calendar.MILLISECOND, 0);

    return cal.getTime ();
  }

  /**
   * Convert Date object into an ISO 8601 string. The string is in
   * Universal Coordinated Time (UTC).
   * @param date the Date object representing DateTime value
   * @return String in the Universal Coordinated Time format
   */
  static public String toIsoDate (Date date)
  {
    // The JVM default zone is the one whose offset is removed.
    return toIsoDate (date, TimeZone.getDefault ());
  }
  
  /**
   * Convert Date object into an ISO 8601 string. The string
   * is in Universal Coordinated Time format, but the conversion
   * is fixed by the offset of the time zone specified.
   * @param dt the Date object representing DateTime value
   * @param tz the TimeZone object representing the zone for the date/time.
   * @return String in the Universal Coordinated Time format
   */
  static public String toIsoDate (Date dt, TimeZone tz)
  {
    // Adjust the date based on the offset modifier
    java.util.Calendar cal = java.util.Calendar.getInstance (tz);
    cal.setTime (dt);
    // Reading the fields in GMT removes tz's offset at this very time, daylight time included. For
    // example, 08:30 in a UTC+2 zone gives fields reading 06:30.
    cal.setTimeZone (TimeZone.getTimeZone ("GMT"));
      
    /* Convert the values to DateTime components */
    int dateComponents[] = new int[6];
    dateComponents[0] = cal.get (java.util.Calendar.YEAR);
    // Calendar months are 0-based, and the string uses 1-12.
    dateComponents[1] = cal.get (java.util.Calendar.MONTH) + 1;
    dateComponents[2] = cal.get (java.util.Calendar.DATE);
    dateComponents[3] = cal.get (java.util.Calendar.HOUR_OF_DAY);
    dateComponents[4] = cal.get (java.util.Calendar.MINUTE);
    dateComponents[5] = cal.get (java.util.Calendar.SECOND);

    /* Create real date string */
    StringBuffer sb = new StringBuffer (ISO8601_UTC_TIME_LENGTH);

    /* The year is appended as is */
    sb.append (dateComponents[0]);
    // Month through second are zero-padded to two digits, and T goes after the day. For example,
    // {1997,1,29,6,30,0} gives "19970129T063000Z". The year is not padded, so only four-digit
    // years give the 16-character form toDate accepts.
    for (int i = 1; i < 6; i++)
    {
      /* Add a leading zero if the value is a single digit */
      if (dateComponents[i] > 9)
        sb.append (dateComponents[i]);
      else
      {
        sb.append ('0');
        sb.append (dateComponents[i]);
      }

      /* This is the end of Date, let's stick with T */
      if (i == 2)
        sb.append ('T');
    }
    sb.append ('Z');

    return sb.toString ();
  }
  
  /**
   * Extract duration from iso 8601 format in seconds
   *
   * Exception is thrown if the string does not conform
   * to the form [+|-]PTnS
   */
  static public int toDuration (String isoFormat)
    throws CalendarException
  {
    int offset = 0, rear, i = 0;
    boolean isNegative;

    /*
     * A valid ISO 8601 formatted duration string must start with
     * either '+' or '-' sign or character P
     */

    switch (isoFormat.charAt (i))
    {
      // A leading sign is consumed here. The next ++i reads P at index 1, as in "-PT30S".
      case  '+':
        isNegative = false;
        break;

      case  '-':
        isNegative = true;
        break;

      // No sign: i goes to -1, so the ++i below re-reads index 0 as the P of "PT30S".
      case  'P':
        isNegative = false;
        --i;
        break;

      default:
        throw new CalendarException (16, "invalid iso 8601 format");
    }

    /* The second field must be a character 'P' */
    if (isoFormat.charAt (++i) != 'P')
        throw new CalendarException (16, "invalid iso 8601 format");

    /* The third field must be a character 'T' */
    if (isoFormat.charAt (++i) != 'T')
        throw new CalendarException (16, "invalid iso 8601 format");

    /* The rest are numeric values with a character 'S' at the very end */
    for (rear = i + 1; rear < isoFormat.length () && Character.isDigit (isoFormat.charAt (rear)); rear++);

    // After the digit run, exactly one character may remain and it must be S. "PTS" passes this
    // check, but the empty digit string then fails in parseInt. A string that is too short, or
    // empty, throws StringIndexOutOfBoundsException from charAt.
    if ((rear != isoFormat.length () - 1) || (isoFormat.charAt (rear) != 'S'))
        throw new CalendarException (16, "invalid iso 8601 format");

    // Only digits are parsed here. A value above Integer.MAX_VALUE throws NumberFormatException.
    offset = Integer.parseInt (isoFormat.substring (i + 1, rear));

    if (isNegative)
      offset = -offset;

    return offset;
  }

  /**
   * Convert a duration in seconds into an ISO 8601 string
   * of the form [-]PTnS
   */
  static public String toIsoDuration (int offset)
  {
    // Only negatives get a sign. For example, -90 gives "-PT90S" and 3600 gives "PT3600S", both of
    // which toDuration reads back.
    StringBuffer sb = new StringBuffer (offset < 0 ? "-" : "");
    sb.append ("PT");
    sb.append (String.valueOf (offset < 0 ? -offset : offset));
    sb.append ("S");

    return sb.toString ();
  }
 }
