package sunw.jdt.util.props;

import java.util.EventListener;

/** 
* This <code>JDTPropertyChangeListener</code> interface is implemented by
* the objects that JDTBoundProperties tells of the properties that have
* changed, each time the user properties are saved.
******************************************************************************/ 

public interface JDTPropertyChangeListener extends EventListener {

/*****************************************************************************
* Called after a save with the names of the properties changed since the
* last one.
*
* @param    JDTPropertyChangeEvent, the changed properties
******************************************************************************/
    void jdtPropertyChange(JDTPropertyChangeEvent evt);
}

/* end of file */
