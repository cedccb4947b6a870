package sunw.jdt.cal.csa;

/**
 * An object that ProxyClient hands the server's callback events for
 * one calendar.
 */
public interface CsaEventHandler
{
  /**
   * Returns the calendar address, user@host.
   */
  public String getCalendar();

  /**
   * Returns the version of the calendar's server.
   */
  public int getServerVersion();

  /**
   * Handles an event of the calendar.
   */
  public void handleEvent(CalEvent event);
}
