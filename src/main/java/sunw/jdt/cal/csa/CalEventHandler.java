package sunw.jdt.cal.csa;

/**
 * A CalEventHandler is an object that can process the calendar events
 * that are delivered as a result of the CMS event notification system.
 *
 * This API provides the CalEventHandler interface:
 * <br> - calendarLoggedOn
 * <br> - calendarDeleted
 * <br> - calendarAttrsUpdated
 * <br> - entryAdded
 * <br> - entryDeleted
 * <br> - entryUpdated
 */
public abstract class CalEventHandler
{
  /**
   * Perform the desired event processing when a calendar logs on.
   *
   * @param evt the CalEvent that occurred
   */
  public void calendarLoggedOn(CalEvent evt)
  {
  }

  /**
   * Perform the desired event processing when a calendar is deleted.
   *
   * @param evt the CalEvent that occurred
   */
  public void calendarDeleted(CalEvent evt)
  {
  }

  /**
   * Perform the desired event processing when a calendar's attributes are updated.
   *
   * @param evt the CalEvent that occurred
   */
  public void calendarAttrsUpdated(CalEvent evt)
  {
  }

  /**
   * Perform the desired event processing when an entry is added.
   *
   * @param evt the CalEvent that occurred
   */
  public void entryAdded(CalEvent evt)
  {
  }

  /**
   * Perform the desired event processing when an entry is deleted.
   *
   * @param evt the CalEvent that occurred
   */
  public void entryDeleted(CalEvent evt)
  {
  }

  /**
   * Perform the desired event processing when an entry is updated.
   *
   * @param evt the CalEvent that occurred
   */
  public void entryUpdated(CalEvent evt)
  {
  }

  /**
   * Return an integer that indicates which events the CalEventHandler
   * is interested in.
   *
   * A non-zero returned value indicates that the CalEventHandler wants to
   * handle the corresponding events; a zero returned value indicates that
   * the CalEventHandler does not want to handle the corresponding events.
   *
   * @return an int representing which events this CalEventHandler is interested in.
   */
  public abstract int getEventsInterested();
}
