package sunw.jdt.util.props;

import java.util.Enumeration;
import java.util.EventObject;
import java.util.Vector;

/** 
* This <code>JDTPropertyChangeEvent</code> class defines a subclass of 
* the Java <code>EventObject</code> Class, and carries the names of the 
* properties that have changed. 
* 
* This Class is passed to every ListenerObject for information about the event.
* 
* Description 
******************************************************************************/ 

public class JDTPropertyChangeEvent extends EventObject {

    private Vector changedProps;

/*****************************************************************************
* Constructor for JDTPropertyChangeEvent class.
*
* Description 
* @param    Object, the source that fires the event
* @param    Vector, names of the changed properties
******************************************************************************/
    public JDTPropertyChangeEvent(Object source, Vector changes) {
        super(source);
        // The vector is kept by reference, not copied, so changes the source makes to it later
        // show through this event.
        changedProps = changes;
    }

    /*****************************************************************************
    * Returns an enumeration of the names of the properties that have changed
    *
    * @see JDTPropertyChangeListener
    ******************************************************************************/
    public Enumeration getChangedProperties(){
        // Each call returns a fresh enumeration over the current contents of the shared vector.
        return changedProps.elements();
    }

    /**
     * The match is exact and case-sensitive. A null name returns false, and the cost grows
     * linearly with the number of changes.
     */
    public boolean propertyHasChanged(String prop) {
        Enumeration changes = getChangedProperties();
        while (changes.hasMoreElements()) {
            // The cast assumes every element is a String, as userPut stores only keys.
            String changedProp = (String)changes.nextElement();
            if (changedProp.equals(prop))
                return true;
        }
        return false;
    }  
}
