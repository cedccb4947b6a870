/*
 * Date-time attribute value kept as an ISO 8601 string; the matching Date is set when built from a
 * Date, otherwise parsed from the string on the first getDate. toCmsValue and clone both work from
 * the string.
 */
package sunw.jdt.cal.csa;

import java.util.Date;
import java.util.TimeZone;

import sunw.jdt.cal.cmsd5.attr_value_type;
import sunw.jdt.cal.cmsd5.cms_attribute_value;
import sunw.jdt.cal.rpc.Buffer;
import sunw.jdt.cal.util.Debug;

public class DateTimeValue extends AttributeValue
{
	String misoString;
	Date mdate;

	void fromDate(Date d, TimeZone tz)
	{
		mdate = new Date(d.getTime());
		misoString = Iso8601.toIsoDate(d, tz);
	}

	void fromString(String str)
		throws CalendarException
	{
		// Only the string is stored; mdate stays unset, so getDate parses it on demand.
		misoString = str;
	}

	public DateTimeValue(Date d, TimeZone tz)
	{
		mtype = 18;
		fromDate(d, tz);
	}

	public DateTimeValue(Date d)
	{
		this(d, TimeZone.getDefault());
	}

	public DateTimeValue(String str)
		throws CalendarException
	{
		mtype = 18;
		fromString(str);
	}

	public DateTimeValue(cms_attribute_value csav)
		throws CalendarException
	{
		if (csav.type.value != attr_value_type.CM_DATE_TIME)
			throw new CalendarException(4, "wrong type");

		mtype = 18;
		fromString(csav.type__date_time_value.val);
	}

	public Date getDate()
/* this is for ISO 8601
 */
	{
		// A parse failure returns null and leaves mdate unset, so the next call retries; a success
		// returns a copy so the cached Date cannot be altered by callers.
		if (mdate == null)
		{
			try
			{
				mdate = Iso8601.toDate(misoString);
			}
			catch (Exception e)
			{
				Debug.dumpException(e);
				return null;
			}

		}

		return new Date(mdate.getTime());
	}

	public cms_attribute_value toCmsValue()
	{
	    cms_attribute_value av = new cms_attribute_value();

	    av.type = new attr_value_type(attr_value_type.CM_DATE_TIME);
	    av.type__date_time_value = new Buffer(misoString);

	    return av;
	}

	public void print()
	{
	    System.out.println("Date(" + misoString + "): " + mdate);
	}

	public Object clone()
	{
		try
		{
			return new DateTimeValue(misoString);
		}
		catch (Exception e)
		{
			Debug.dumpException(e);
			return null;
		}
	}

}
