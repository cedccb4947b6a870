package sunw.jdt.util.props;

/** 
* This <code>JDTPropertiesStatus</code> interface is implemented by
* JDTPropertiesException, whose status codes tell what went wrong
* while handling properties.
******************************************************************************/ 

public interface JDTPropertiesStatus {
}

/* end of file */
