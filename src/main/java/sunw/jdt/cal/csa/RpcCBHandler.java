package sunw.jdt.cal.csa;

/**
 * The handler that the callback services hand the events they receive.
 */
public interface RpcCBHandler
{
  /**
   * Handles an event received from a calendar server.
   */
  public void handleEvent(CalEvent event);
}
