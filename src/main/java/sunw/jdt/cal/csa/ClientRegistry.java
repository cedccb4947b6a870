/*
 * Tracks the event handlers registered through the proxy for one calendar and fans incoming events
 * out to them. register grows a combined event mask and tells the server only about new bits,
 * registerAgain resends that mask, and unregister drops the server registration once the last
 * handler leaves.
 */
package sunw.jdt.cal.csa;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

import sunw.jdt.cal.util.Debug;

/**
 * This class keeps track of all the call back objects who have
 * registered with the proxy.  Matching of the incoming events is done here.
 */

class ClientRegistry
{
	String mcal;
	Hashtable mclients;
	int mversion;

	/**
	 * Union of every mask registered so far; unregister leaves it unchanged, so it only grows.
	 */
	int mevents;		// events I (proxy) register with the cal obj for

	ClientRegistry(String cal, int version)
	{
		mcal = cal;
		mversion = version;
		mclients = new Hashtable(1);
	}

	void register(int events, CsaEventHandler cb)
		throws CalendarException
	{
		int nev = mevents | events;

		// Nonzero only when new bits appear: with mevents 0x3 and events 0x4, nev is 0x7 and the
		// server is called; with events 0x1 nothing is sent.
		if ((nev ^ mevents) != 0)
		{
			if ( Debug.on )
				System.out.println("register with proxy, event = " + nev);

			ProxyClient.registerWithServer(mcal, nev);

			mevents = nev;
		}

		// The handler is both key and value, so registering the same handler twice keeps one
		// entry.
		mclients.put(cb, cb);
	}

	void registerAgain()
	{
		if ( Debug.on )
			System.out.println("registering cb again with " + mcal + " for " + mevents);

		try
		{
			ProxyClient.registerWithServer(mcal, mevents);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/*
	 * returns true if there are no more call back objects registered
	 * after the specified object is removed
	 */
	boolean unregister(CsaEventHandler cb)
	{
		Object o;

		o = mclients.remove(cb);

		if (o == null && Debug.on)
		{
			System.out.println("ClientRegistry.unregister: " +
						cb.getCalendar() +
						" not in registry");
		}

		if (mclients.isEmpty())
		{
			if (Debug.on)
			{
				System.out.println("ClientRegistry.unregister: all registers for " +
							mcal + " are gone");
			}

			try
			{
                try
				{
	                ProxyClient.unregisterWithServer(mcal, mevents);
                }
                catch ( Exception e )
                {
                    System.out.println(e);
                }
			}
			finally
			{
				return true;
			}
		}

		return false;
	}

	void handleEvent(CalEvent e)
	{
		String cal = e.getCalendar();

		// Version 4 and older servers send events without a calendar name and newer ones name it;
		// an event of the wrong shape, or for another calendar, is dropped.
		if ((cal == null && mversion > 4) ||
		    (cal != null && (mversion <= 4 || notForMe(e))))
		{

				return;
		}

		Enumeration e1 = mclients.elements();

		while (e1.hasMoreElements())
		{
			CsaEventHandler cb = (CsaEventHandler)e1.nextElement();

			if ( Debug.on )
				System.out.println("**** invoking handler: " + cb.toString());

			cb.handleEvent(e);
		}
	}

	/*
	 * return true if this event is not for me
	 */
	boolean notForMe(CalEvent e)
	{
		String cal;

		if ((cal = e.getCalendar()) == null)
			return true;

		String id = mcal.substring(0, mcal.indexOf("@"));
		String host = mcal.substring(mcal.indexOf("@") + 1);

		if (!cal.substring(0, cal.indexOf("@")).equals(id))
			return true;

		String eventhost = e.getHost();
		int hostindex = host.indexOf(".");
		int eventhostindex = eventhost.indexOf(".");

		if (hostindex == -1)
		{
			if (eventhostindex == -1)
			    return false;

			return true;
		}

		if (eventhostindex == -1)
			return false;

		// The first host label is skipped and each remaining label of the registry's host must
		// match the event host ignoring case: "a.x.y" matches "b.X.y.z" but not "b.x".
		StringTokenizer st_host = new StringTokenizer(host, ".");
		StringTokenizer st_eventhost = new StringTokenizer(eventhost, ".");

		st_host.nextToken();
		st_eventhost.nextToken();

		while (st_host.hasMoreTokens())
		{
			if (!st_eventhost.hasMoreTokens())
				return true;

			if (!st_eventhost.nextToken().equalsIgnoreCase(st_host.nextToken()))
				return true;
		}

		return false;
	}
}
