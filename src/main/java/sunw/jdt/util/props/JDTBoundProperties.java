package sunw.jdt.util.props;

import java.applet.Applet;
import java.net.URL;
import java.util.Vector;

/** 
* This <code>JDTBoundProperties</code> class is similar to the JDTProperties
* class except that all changes made by the user are bound to the properties 
* instance. 
* 
* 
* Description 
******************************************************************************/ 

public class JDTBoundProperties extends JDTProperties {

// class data members
//------------------------------------------------------------------------
    private Vector                      listeners;
    private Vector                      changedProps;

// class constructors
//------------------------------------------------------------------------
/****************************************************************************
* Constructor for JDTBoundProperties class. Add property locations
* using setProperty method.
******************************************************************************/
    public JDTBoundProperties(String appName) {
        super(appName);
    }

/****************************************************************************
* Constructor for JDTBoundProperties class. Add property locations 
* using setProperty method.
*
* @param    Applet, calling this constructor
******************************************************************************/
    public JDTBoundProperties(String appName, Applet applet) {
        super(appName,applet);
    }

/****************************************************************************
* Constructor for JDTBoundProperties class. Add property locations using 
* setProperty method.
*
* @param    Base appliction name
* @param    Fully qualified application site property file 
* @param    Fully qualified application default property file
******************************************************************************/
    public JDTBoundProperties(String appName, URL siteUrl, URL defaultUrl) {
        super(appName,siteUrl,defaultUrl);
    }

/****************************************************************************
* Constructor for JDTBoundProperties class. Add property locations using
* setProperty method.
*
* @param    Base appliction name
* @param    Site property location, eg. "file:/tmp/adm/xyz" or 
*           "http://host.example/xyz"
* @param    Default property location
******************************************************************************/
    public JDTBoundProperties(String appName, String siteLocation, String defaultLocation) {
        super(appName,siteLocation,defaultLocation);
    }

    /**
     * Stores a user property and records that the property has changed,
     * so that listeners are told about it on the next save.
     */

    public synchronized Object userPut(String key, String value) 
        throws NullPointerException {

        // The key is recorded only after the parent put succeeds, so a rejected put is never
        // reported. Putting the same key twice records it twice.
        Object x = super.userPut(key, value);

        if (changedProps == null)
           changedProps = new Vector();
        changedProps.addElement(key);

        return x;
    }

    public void userSave() 
        throws JDTPropertiesException{

        // Listeners are notified only after the save returns without throwing.
        super.userSave();
        firePropertyChange();
    }


/****************************************************************************
* Adds a JDTPropertiesChangeListener to a list of Listeners
*
* @param    JDTPropertiesChangeListener
******************************************************************************/
    public synchronized void addJDTPropertyChangeListener(
                JDTPropertyChangeListener listener){
        if(listeners == null){
           listeners = new Vector();
        }
        // Adding the same listener twice makes it receive each event twice.
        listeners.addElement(listener);
    }

    public synchronized void removeJDTPropertyChangeListener(
                JDTPropertyChangeListener listener){
        if(listeners == null){
           return;
        }
        // Only the first occurrence is removed, so a listener added twice stays registered once.
        listeners.removeElement(listener);
    }

    private void firePropertyChange() {
        Vector targets;
        JDTPropertyChangeEvent event;
        synchronized (this) {
            // With no listeners the changed list is not cleared, so changes keep accumulating
            // until a save happens while a listener is registered.
            if (listeners == null) {
                return;
            }
            // The list is copied under the lock and the callbacks run outside it. Listeners may
            // add or remove listeners during a callback without affecting this round.
            targets = (Vector) listeners.clone();
            if (changedProps == null) {
                changedProps = new Vector();
            }
            // Tell our listeners which properties have changed since the last save. The event
            // takes the list, so keys put from now on, even during the callbacks, wait for the
            // next save.
            event = new JDTPropertyChangeEvent(this, changedProps);
            changedProps = null;
        }

        for (int i = 0; i < targets.size(); i++) {
            JDTPropertyChangeListener listener = (JDTPropertyChangeListener)targets.elementAt(i);
            listener.jdtPropertyChange(event);
        }
    }
    
}
