package sunw.jdt.util.props;

/** 
* This <code>JDTPropertiesException</code> class defines a subclass of 
* the Java <code>Exception</code> class that indicates an error while
* handling properties, together with a status code.
* 
* Description 
******************************************************************************/ 

public class JDTPropertiesException extends Exception implements
        JDTPropertiesStatus {

// class data members
//------------------------------------------------------------------------
    int 		status;


// class constructors
//------------------------------------------------------------------------
/*****************************************************************************
* Constructor for JDTPropertiesException class.
* @param    int, status code
******************************************************************************/
    public JDTPropertiesException(int statusCode) {
      // The detail message is null with this constructor; only the status code is set.
      status = statusCode; 
    }

/*****************************************************************************
* Constructor for JDTPropertiesException class.
*
* @param    int, status code
* @param    String, detail message
******************************************************************************/
    public JDTPropertiesException(int statusCode, String s) {
        // The message goes to Exception and the code is kept separately for getStatus.
        super(s);
        status = statusCode;
    }

// public methods

/*****************************************************************************
* returns status code of the error
*
* @return   int, status code
******************************************************************************/
    public int getStatus() 
      { return status; }
}

/* end of file */
