package sunw.jdt.cal.csa;

import java.util.Date;

/**
 * A CalEvent object contains type and data as returned by the
 * Calendar Manager (CMS) in a server update callback. It is created
 * by this API and passed to the <code>handleEvent</code> method
 * of registered CalEventHandler objects.
 *
 * See <code>CalEventType</code> for more on the different types of CalEvent.
 *
 * @see         CalEventType
 */
public class CalEvent implements CalEventType
{
  /**
   * mtype holds CalEventType bit values, possibly OR'ed together. mname is derived from it once,
   * in the constructor.
   */
  String mhost;
  int mtype;
  String mname;
  String mcalendar;
  String muser;
  int mid;
  /**
   * Stays false unless setRepeats is called.
   */
  boolean mrepeats = false;
  int mnewid;
  String[] mattrs;
  int mscope;
  int mtime;
  /**
   * 1 or 2, the RPC version of the callback that produced the event.
   */
  int mversion;

  /**
   * Create a new CalEvent object based on another one.
   *
   * @param evt the CalEvent to base this one on
   */
  public CalEvent(CalEvent evt)
  {
    mhost = evt.mhost;
    mversion = evt.mversion;
    mtype = evt.mtype;
    mname = evt.mname;
    mcalendar = evt.mcalendar;
    muser = evt.muser;
    mid = evt.mid;
    mrepeats = evt.mrepeats;
    mnewid = evt.mnewid;
    mscope = evt.mscope;
    mtime = evt.mtime;

    // The array is copied so that replacing an entry in one event does not show in the other. The
    // strings themselves are shared.
    if (evt.mattrs != null) {
      mattrs = new String[evt.mattrs.length];
      for (int i = 0; i < evt.mattrs.length; i++)
	mattrs[i] = evt.mattrs[i];
    }
  }

  /**
   * Create a new CalEvent object by passing in it arguments.
   *
   * @param host the name of the host the event came from
   * @param version either 1 or 2 depending on the RPC version
   * @param type the type of callback this object represents (see CalEventType)
   * @param calendar the name of the calendar the event happened to
   * @param user the user that caused the event
   */
  public CalEvent(String host, int version, int type, String calendar, String user)
  {
    mhost = host;
    mversion = version;
    mtype = type;
    mcalendar = calendar;
    muser = user;

    // Must run after mtype is set. The copy constructor copies mname instead of recomputing it.
    toEventName();
  }

  /**
   * Set the names when the event has data.
   *
   * @param names the names from the callback
   */
  public void setNames(String[] names)
  {
    // The array is stored without copying, so later changes by the caller show through getNames.
    mattrs = names;
  }

  /**
   * Set the id when the event has data.
   *
   * @param id the id from the callback
   */
  public void setId(int id)
  {
    mid = id;
  }

  /**
   * Set the repeats when the event has data.
   *
   * @param repeats the repeats field from the callback
   */
  public void setRepeats(boolean repeats)
  {
    mrepeats = repeats;
  }

  /**
   * Set the new id when the event has data.
   *
   * @param id the new id from the callback
   */
  public void setNewId(int id)
  {
    mnewid = id;
  }

  /**
   * Set the scope when the event has data.
   *
   * @param scope the scope from the callback
   */
  public void setScope(int scope)
  {
    mscope = scope;
  }

  /**
   * Set the time when the event has data.
   *
   * @param time the time from the callback, in seconds
   */
  public void setTime(int time)
  {
    mtime = time;
  }

  /**
   * Return the name of the host the event came from.
   *
   * @return the host name
   */
  public String getHost()
  {
    return mhost;
  }

  /**
   * Return the version number of the CMS RPC services that generated the event.
   *
   * @return the version number generated from the CMS
   */
  public int getVersion()
  {
    return mversion;
  }

  /**
   * Return the type of event this CalEvent represents.
   * See the CalEventType class for more information.
   *
   * @return the event type
   */
  public int getEvent()
  {
    return mtype;
  }

  /**
   * Return the name of the event type this CalEvent represents.
   * See the CalEventType class for more information.
   *
   * @return the event type name
   */
  public String getEventName()
  {
    return mname;
  }

  /**
   * Return the name of user who initiated the callback.
   * This field may be empty.
   *
   * @return the user name that started the action that caused the callback
   */
  public String getUser()
  {
    return muser;
  }

  /**
   * Return the calendar id this event happened to.
   *
   * @return the calendar id of the calendar the event happened to
   */
  public String getCalendar()
  {
    return mcalendar;
  }

  /**
   * If the event is ATTR_UPD, then this method will return the attributes
   * that have changed. For any other event a CalendarException is thrown.
   *
   * @return the attributes that have changed
   * @see CalEventType
   */
  public String[] getNames() throws CalendarException
  {
    // Only an exact type of 4 qualifies. A combined value fails.
    if (mtype == 4) return mattrs;
    else throw new CalendarException(18, "data does not exist for the event");
  }

  /**
   * If the event is ADD, DELETE, or UPDATE then this method will return 
   * the id of the calendar entry that changed.
   *
   * @return the entry id
   * @see CalEventType
   */
  public int getId() throws CalendarException
  {
    // Any type with an entry bit set qualifies. For example, 56 from a v1 callback returns the id,
    // while getNewId, getScope and getDate throw for 56 because they need an exact match.
    if ((mtype & (8 | 16 | 32)) > 0)
      return mid;
    else throw new CalendarException(18, "data does not exist for the event");
  }

  /**
   * Used when EventType is combined with (OR'ed) RPT for repeating
   * events.
   *
   * @return the repeats flag of this event
   */
  public boolean getRepeats()
  {
    return mrepeats;
  }

  /**
   * If event is UPDATE then this method will return the new id
   * of the calendar entry that changed.
   *
   * @return the new entry id
   * @see CalEventType
   */
  public int getNewId() throws CalendarException
  {
    // Only an exact type of 32 qualifies.
    if (mtype == 32) return mnewid;
    else throw new CalendarException(18, "data does not exist for the event");
  }

  /**
   * If the event is DELETE or UPDATE then this method will return
   * the calendar entry scope.
   *
   * @return the calendar entry scope
   * @see CalEventType
   */
  public int getScope() throws CalendarException
  {
    if (mtype == 32 || mtype == 16) return mscope;
    else throw new CalendarException(18, "data does not exist for the event");
  }

  /**
   * If event is ADD, UPDATE, or DELETE then this method will return the
   * start date of the range that changed.
   *
   * @return the date
   * @see CalEventType
   */
  public Date getDate() throws CalendarException
  {
    // mtime is in seconds. The long cast before multiplying avoids int overflow: 1,000,000,000 s
    // times 1000 is 10^12, far beyond the int range.
    if (mtype == 8 || mtype == 32 || mtype == 16)
      return new Date(((long)mtime)*1000);
    else throw new CalendarException(18, "data does not exist for the event");
  }

  /**
   * Prints the data to System.out in a human readable format.
   */
  public void print()
  {
    // mname is null for types that toEventName does not list, such as 56.
    System.out.println("Calendar Event: " + mname + "(" + mtype + ")");
    System.out.println("calendar = " + mcalendar);
    System.out.println("user = " + muser);

    // Only exact types print details, so combined types print the header lines only. For 32, mid
    // is printed as the old id.
    switch (mtype) {
    case 8:
      System.out.println("id = " + mid);
      break;
    case 16:
      System.out.println("id = " + mid);
      System.out.println("scope = " + mscope);
      System.out.println("time = " + new Date(((long)mtime)*1000));
      break;
    case 32:
      System.out.println("old id = " + mid);
      System.out.println("new id = " + mnewid);
      System.out.println("scope = " + mscope);
      System.out.println("time = " + new Date(((long)mtime)*1000));
      break;
    }
  }

  /**
   * Types not listed here, including combinations such as 56, leave mname null.
   */
  void toEventName()
  {
    switch (mtype) {
    case 1: mname = "CALENDAR_LOGON"; break;
    case 2: mname = "CALENDAR_DELETED"; break;
    case 4: mname = "CALENDAR_ATTRIBUTE_UPDATED"; break;
    case 8: mname = "ENTRY_ADDED"; break;
    case 16: mname = "ENTRY_DELETED"; break;
    case 32: mname = "ENTRY_UPDATED"; break;
    }
  }
}
