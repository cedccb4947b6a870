package sunw.jdt.cal.csa;

import java.util.Date;
import java.util.Vector;

import sunw.jdt.cal.cmsd4.Appt;
import sunw.jdt.cal.cmsd4.ApptAttribute;
import sunw.jdt.cal.cmsd4.Interval;

public class OWAppt extends Appointment
{
  Calendar mcal;
  Appt mappt;
  int oldRepeatType = -1;

  public OWAppt (Date start, Date end)
    throws CalendarException
  {
    super ();

    if (start == null || end == null)
      throw new CalendarException (13, "missing start and/or end date");

    long start_secs = start.getTime ();
    long end_secs = end.getTime ();
    
    // Appt holds whole seconds as int, so milliseconds are dropped there while mstart and mend
    // keep them.
    mappt = new Appt ((int)(start_secs/1000), (int)(end_secs/1000));
    // The dates are copied so that the caller's later changes to start and end do not reach this
    // appointment.
    mstart = new Date (start_secs);
    mend = new Date (end_secs);

    // process repeat
    mrepeat = new Repeat ();
  }
  
  OWAppt (Appt a, Calendar cal)
  {
    super ();

    mcal = cal;
    mappt = a;
    // tick is in seconds. 1000L makes the multiplication long; for example, tick 1000000000 gives
    // 1000000000000 ms without int overflow.
    mstart = new Date (a.appt_id.tick*1000L);
    mend = new Date ((a.appt_id.tick + a.duration)*1000L);

    // Keep track of the type of repeat the appointment was read with
    oldRepeatType = a.period.period.enum_;

    // process repeat
    // determine week and month repeats - the ones that have additional
    // information
    if (a.period.period.enum_ == Interval.single)
    {
      mrepeat = new Repeat ();
      return;
    }
    try
    {
      // 999999999 times stands for repeating forever, kept as 0 here
      mrepeat = new Repeat (Repeat.fromV4RepeatType (a.period.period.enum_), a.ntimes == 999999999 ? 0 : a.ntimes);
      // nthWeekday reads nth only as the last-week marker -1, and everyNthDay to everyNthMonth read
      // it as the frequency.
      // setRepeat and toAppt write nth by the same rule.
      if (a.period.period.enum_ == Interval.nthWeekday && a.period.nth == -1)
      {
        mrepeat.setLastWeek (true);
      }
      else switch (a.period.period.enum_)
      {
        case Interval.everyNthDay:
        case Interval.everyNthWeek:
        case Interval.everyNthMonth:
          mrepeat.setFrequency (a.period.nth);
      }
    }
    catch (CalendarException e)
    {
      // the error is only reported, the appointment is still built
      System.out.println (e.toString ());
      System.out.println ("invalid repeat info from back end");
    }
  }

  public Date getStartDate ()
  {
    // A copy is returned so callers cannot change mstart in place.
    return new Date (mstart.getTime ());
  }

  public Date getEndDate ()
  {
    return new Date (mend.getTime ());
  }

  public Reminder getReminder ()
  {
    if (mappt.attr == null)
      return null;
    // The lead time is stored as a decimal string in attr. A non-numeric value throws
    // NumberFormatException.
    return new Reminder (Integer.parseInt (mappt.attr.value.val));
  }

  public Classification getClassification ()
  {
    try
    {
      return new Classification (mappt.privacy.enum_);
    }
    catch (CalendarException e)
    {
      System.out.println (e.toString ());
    }
    // Reached when the stored privacy value is rejected by Classification.
    return new Classification ();
  }

  public String getOrganizer ()
  {
    return mappt.author.val;
  }

  public int getIdentifier ()
  {
    return mappt.appt_id.key;
  }

  public String getSummary ()
  {
    return mappt.what.val;
  }

  public boolean getShowTime ()
  {
    if (mappt.tag.showtime == 0)
      return false;
    return true;
  }

  public String getMailId ()
  {
    return null;
  }

  public Date getDateCreated ()
  {
    return null;
  }

  public Repeat getRepeat ()
  {
    return mrepeat;
  }

  public Date setStartDate (Date d)
    throws CalendarException
  {
    if (d == null)
      throw new CalendarException (19, "start date cannot take null value");
    
    // Equal start and end are allowed. Set the start before the end when both change, because
    // setEndDate derives duration from the current tick.
    if (d.after (mend))
      throw new CalendarException (19, "Invalid Start date.");	

    Date oldd = mstart;
    long start_secs = d.getTime ();

    mappt.appt_id.tick = (int) (start_secs/1000);
    mstart = new Date (start_secs);
    return oldd;
  }

  public Date setEndDate (Date d)
    throws CalendarException
  {
    // null not allowed, d must be same as mstart or on/after mstart
    
    if (d.before (mstart))
      throw new CalendarException (19, "Invalid End date.");
    
    Date oldd = mend;
    long end_secs = d.getTime ();

    // Duration is in seconds from the current tick. For example, tick 1000 and an end of 4600000
    // ms give 4600 - 1000 = 3600.
    mappt.duration = (int)(end_secs/1000) - mappt.appt_id.tick;
    mend = new Date (end_secs);
    return oldd;
  }

  public void setStartAndEndDate (Date start, Date end)
    throws CalendarException
  {
    if (start == null)
      throw new CalendarException (19, "start date cannot take null value");

    if (end != null && end.before (start))
      throw new CalendarException (19, "Invalid End date.");

    // The start is set first, because setEndDate derives duration from the current tick. A
    // missing end gives a zero-length appointment, as in toAppt.
    long start_secs = start.getTime ();

    mappt.appt_id.tick = (int) (start_secs/1000);
    mstart = new Date (start_secs);
    setEndDate (end == null ? start : end);
  }

  public Reminder setReminder (Reminder a)
    throws CalendarException
  {
    // save the old value to be returned
    ApptAttribute oldvalue = mappt.attr;

    if (a == null)
    {
      mappt.attr = null;
    }
    else
    {
      // build a new attr object for the reminder
      ApptAttribute newone = new ApptAttribute (ApptAttribute.POPUP, a.getLeadTime ());
      mappt.attr = newone;
    }
    
    // The previous reminder is returned, or null if there was none.
    if (oldvalue != null)
      return new Reminder (Integer.parseInt (oldvalue.value.val));

    return null;
  }

  public Classification setClassification (Classification a)
    throws CalendarException
  {
    if (a == null)
      throw new CalendarException (19, "classification cannot take null value");

    // The old value is returned. If it is not a valid Classification, a default one is returned
    // instead.
    int enum_ = mappt.privacy.enum_;
    
    mappt.privacy.enum_ = a.getValue ();

    try
    {
      return new Classification (enum_);
    }
    catch (Exception e)
    {
      return new Classification ();
    }
  }

  public String setSummary (String a)
    throws CalendarException
  {
    String oldvalue = mappt.what.val;
    mappt.what.val = a;
    return oldvalue;
  }

  public String setSummary (String a, String charset)
    throws CalendarException
  {
    // a version 4 appointment has no character set
    return setSummary (a);
  }

  public boolean setShowTime (boolean a)
    throws CalendarException
  {
    boolean oldvalue;
    
    if (mappt.tag.showtime == 0)
      oldvalue = false;
    else
      oldvalue = true;
    
    mappt.tag.showtime = a ? 1 : 0;

    return oldvalue;
  }

  public String setMailId (String a)
    throws CalendarException
  {
    throw new CalendarException (23, "attribute not supported");
  }

  public Repeat setRepeat (Repeat a)
    throws CalendarException
  {
    if (a == null)
      throw new CalendarException (19, "repeat information cannot take null value");

    // Once set, getApptForUpdate sends the repeat as given instead of reducing the update to a
    // single event.
    mrepeatChanged = true;

    Repeat old = mrepeat;
    mrepeat = a;

    mappt.period.period.enum_ = Repeat.toV4RepeatType (a.getType ());
    
    // 0 times means repeating forever; a one-time appointment has 0 times
    if (!a.repeats ())
      mappt.ntimes = 0;
    else
      mappt.ntimes = a.getTimes () == 0 ? 999999999 : a.getTimes ();

    // process week month details
    switch (mappt.period.period.enum_)
    {
      case Interval.nthWeekday:
      {
        mappt.period.nth = a.lastWeek () ? -1 : 0;
        break;
      }
      case Interval.everyNthDay:
      case Interval.everyNthWeek:
      case Interval.everyNthMonth:
      {
        mappt.period.nth = a.getFrequency ();
      }
    }

    return old;
  }
  
  public void print ()
  {
    mappt.print ();
  }
  
  public Object clone ()
  {
    return new OWAppt ((Appt)mappt.clone (), mcal);
  }
  
  Appt getApptForUpdate (Scope scope)
  {    
    // Appointments read without a repeat are sent as they are, whatever the scope.
    if (oldRepeatType == Interval.single)
      return mappt;
    
    if (scope.mvalue == Scope.ONE && !mrepeatChanged)
    {
      // caller wants only this event, and we have a repeating event -
      // change the type of repeat to none.
      Appt result = (Appt)mappt.clone ();
      result.period.period.enum_ = Interval.single;
      return result;
    }
    return mappt;
  }
  
  // convert to java objects
  static Appointment[] toAppointments (Appt a, Calendar cal)
  {
    if (a == null)
      return null;
    
    // Walks the Appt chain through next. A null head gives null, not an empty array.
    Vector ja = new Vector (1);
    while (a != null)
    {
      ja.addElement (new OWAppt (a, cal));
      a = a.next;
    }
    Appointment list[] = new OWAppt [ja.size ()];
    ja.copyInto (list);
    return list;
  }
  
  static Appt toAppt (Appointment o)
  {
    // first convert time
    int start = (int)(o.getStartDate ().getTime ()/1000);
    int end;
    Date d;
    // A missing end date gives a zero-length appointment.
    if ((d = o.getEndDate ()) != null)
      end = (int)(d.getTime ()/1000);
    else
      end = start;
    
    // process repeat parameters
    Repeat rep = o.getRepeat ();

    // process reminder
    Reminder rem = o.getReminder ();

    Appt na = new Appt (start, end);
    na.appt_id.key = o.getIdentifier ();
    na.tag.showtime = o.getShowTime () ? 1 : 0;
    
    // A failure partway through leaves whatever repeat fields were already set on na.
    if (rep.repeats ())
    {
      // process the details
      try
      {
        na.ntimes = rep.getTimes ();
        if (na.ntimes == 0)
          na.ntimes = 999999999; // repeat forever
        na.period.period.enum_ = Repeat.toV4RepeatType (rep.getType ());
        // process month/week details
        switch (na.period.period.enum_)
        {
          case Interval.nthWeekday:
          {
            if (rep.lastWeek ())
              na.period.nth = -1;
            break;
          }
          case Interval.everyNthDay:
          case Interval.everyNthWeek:
          case Interval.everyNthMonth:
          {
            na.period.nth = rep.getFrequency ();
          }
        }
      }
      catch (Exception ce)
      {
      }
    }

    na.what.val = o.getSummary ();
    // o.getClassification() must not return null here.
    na.privacy.enum_ = o.getClassification ().getValue ();

    // reminder value
    if (rem != null)
      na.attr = new ApptAttribute (ApptAttribute.POPUP, rem.getLeadTime ());
    
    return na;
  }

  Object getCookie ()
  {
    // The cookie is the owning Calendar. It is null for appointments made with the public
    // constructor.
    return mcal;
  }
}
