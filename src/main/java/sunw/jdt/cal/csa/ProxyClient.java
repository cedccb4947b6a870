package sunw.jdt.cal.csa;

import java.util.Enumeration;
import java.util.Hashtable;

import sunw.jdt.cal.util.Debug;

/**
	@exclude
*/
public class ProxyClient implements RpcCBHandler {

    /**
     * The single callback handler handed to CalServer. It is created lazily by getHandler.
     */
    static RpcCBHandler mhandler = null;
    /**
     * Maps a short host name (see getHostName) to a Hashtable from full calendar name to its
     * ClientRegistry. Both levels are changed only while holding mregistries.
     */
    static Hashtable mregistries = new Hashtable();

    //
    // client side - add to local registry
    // ProxyClient.register
    //
    public static void register(int type,
	CsaEventHandler handler) throws CalendarException {

	String calendar = handler.getCalendar();

	// lookup the client registry
	String logicalHostname = getHostName(calendar);	
	Hashtable registries;
	ClientRegistry registry;
	// Lookup, creation and the registration happen under one lock, so concurrent registrations for
	// the same calendar share one ClientRegistry, and unregister cannot drop it in between.
	synchronized(mregistries) {
	    registries = (Hashtable)mregistries.get(logicalHostname);	    
	    if (registries == null) {
		registries = new Hashtable();
		mregistries.put(logicalHostname, registries);
		registry = null;
	    }else {
		registry = (ClientRegistry)registries.get(calendar);
	    }
	    
	    if (registry == null) {
		registry = new ClientRegistry(calendar, 
		    handler.getServerVersion());
		registries.put(calendar, registry);
	    }

	    registry.register(type, handler); // register with server (if needed)
	}
    }

    // registers all calendars on the given host again
    public static void registerAgain(String host) {
	synchronized(mregistries) {
	    // Does nothing for a host with no registries.
	    Hashtable registries = (Hashtable)mregistries.get(getHostName(host));	    
	    if (registries == null) return;

	    Enumeration e = registries.elements();
	    while (e.hasMoreElements()) {
		ClientRegistry reg = (ClientRegistry)e.nextElement();	
		reg.registerAgain();
	    }
	}
    }

    //
    // client side - remove from local registry
    // ProxyClient.unregister
    //
    public static void unregister(CsaEventHandler handler) {
	ClientRegistry registry = null;

	String calendar = handler.getCalendar();
	// lookup real registry
	String logicalHostname = getHostName(calendar);	
	Hashtable registries;
	synchronized(mregistries) {
	    registries = (Hashtable)mregistries.get(logicalHostname);	    
	    if (registries == null) {
		if (Debug.on) {
		    System.out.println(
			"ProxyClient.unregister: no registries exist for " +
			"host " + logicalHostname);
		}
		return;
	    }else {
		registry = (ClientRegistry)registries.get(calendar);
		if (registry == null) {
		    if (Debug.on) {
			System.out.println(
			    "ProxyClient.unregister: registry for " + calendar +
			    " does not exists");
		    }
		    return;
		}
	    }

	    // unregister handler; send unregister if needed to cal svr. This stays under the lock, so
	    // a registration for the same calendar cannot join the registry while it is dropped.
	    if (registry.unregister(handler)) {
		registries.remove(calendar);
		if (registries.size() == 0) {
		    // if it's empty, remove host
		    mregistries.remove(logicalHostname);

		    // if it's entirely empty, then remove listener
		    if (mregistries.isEmpty()) {
			CBListener.cleanup();
		    }
		}
	    }
	}
    }

    static String getHostName(String calendar) {
	int i;
	String h = calendar.substring(calendar.indexOf("@") + 1);
	if ((i = h.indexOf(".")) >= 0) {
	    h = h.substring(0, i);
	}
	return h;
    }

    /**
     * Failures are swallowed and printed only in debug mode, so callers never see an exception
     * from the server call.
     */
    static void registerWithServer(String calendar, int type)
    							throws CalendarException {
	try {
	    CalServer.register(calendar, type, getHandler());
	    if (Debug.on) {
		System.out.println(
		    "registered cb directly with server for " + calendar);
	    }
	}catch(Exception e) {
	    if (Debug.on) {
		e.printStackTrace();
	    }
	}
    }

    static void unregisterWithServer(String calendar, int type)
    							throws CalendarException {
	try {
	    CalServer.unregister(calendar, type, getHandler());
	    if (Debug.on) {
		System.out.println(
		    "unregister cb directly with server for " + calendar);
	    }
	}catch(Exception e) {
	    if (Debug.on) {
		e.printStackTrace();
	    }
	}
    }

    // (RpcCBHandler method)
    /*
       We are now in client space. We are only interested in event handlers
       registered for the host of this CalEvent's calendar.
    */
    public void handleEvent(CalEvent e) {
	if (Debug.on) {
	    System.out.println("ProxyClient.handleEvent called");
	}

	// lookup what's interested in the event for the host
	Hashtable registries = (Hashtable)mregistries.get(
					    getHostName(e.getHost()));

	if (registries != null) {
    	    Enumeration e2 = registries.elements();
	    while (e2.hasMoreElements()) {
		ClientRegistry reg = (ClientRegistry)e2.nextElement();
		reg.handleEvent(e);
	    }
	}else {
	    if (Debug.on) {
		System.out.println("No one registered for " + e.getCalendar());
	    }
	}

    }
    /**
     * This method is synchronized so that concurrent first calls create only one handler.
     */
    static synchronized RpcCBHandler getHandler() {
	if (mhandler == null) {
	    mhandler = new ProxyClient();
	}
	return mhandler;
    }

}
