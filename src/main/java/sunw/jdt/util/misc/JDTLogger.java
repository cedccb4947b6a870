package sunw.jdt.util.misc;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Properties;

/**
* This class allows for logging messages to a log server.
*
* Description
******************************************************************************/

public class JDTLogger{

// class data members
//------------------------------------------------------------------------
	private String		_clientHostName;
	private String		_applName;
	private String		_host;
	private String		_cgiScript;
	private Integer 	_port;
	private Properties	_props;


// class constructor
//------------------------------------------------------------------------
/*****************************************************************************
* Constructor for JDTLogger class
*
* @param	Properties, the Java Desktop Toolkit properties list
******************************************************************************/
	public JDTLogger(Properties props){
		_props = props;
		try{
			// If the lookup fails, the host name stays null and the message goes out without it.
			_clientHostName = InetAddress.getLocalHost().getHostName();
		} catch (UnknownHostException e){
			_clientHostName = null;
		}
		try{
				// With no properties there is nothing to send to; _sendMsg returns early while
				// _props is null.
				if(props == null){
					return;
				}
			_host = props.getProperty("jdt.log.server.host");
			_cgiScript = props.getProperty("jdt.log.cgi.proxy");
			// A missing port property gives a null string, which also throws NumberFormatException
			// and so falls back to port 80.
			_port = new Integer(props.getProperty("jdt.log.server.port"));

		} catch (NumberFormatException e){
			_port = new Integer(80);
		}

	}


// class constructor
//------------------------------------------------------------------------
/*****************************************************************************
* Constructor for JDTLogger class
*
* @param	Properties, the Java Desktop Toolkit properties list
* @param	String, name of application to be added to log msg
******************************************************************************/
	public JDTLogger(Properties props, String name){
		this(props);
		_applName = name;
	}


// class constructor
//------------------------------------------------------------------------
/*****************************************************************************
* Constructor for JDTLogger class
*
* @param	Properties, the Java Desktop Toolkit properties list
* @param	URL
******************************************************************************/
	public JDTLogger(Properties props, URL url){
		this(props);
		if(url != null){
			// Host and port from the properties take priority; the URL only fills in what they
			// left empty.
			if( (_host == null) || (_host.equals("")) ){
				_host = url.getHost();
			}
			// The port is only null here if no properties were given. A parse failure has already
			// set it to 80.
			if( (_port == null) || (_port.intValue() <= 0) ){
				int serverPort = url.getPort();
				if(serverPort < 0){
					serverPort = 80; // default HTTP port
				}
				_port = new Integer(serverPort);
			}
		}
	}


// public methods
//------------------------------------------------------------------------
/*****************************************************************************
* Sets the application name to be added to a log message
*
* @param	String, name of application
******************************************************************************/
	public void setApplName(String name){
		_applName = name;
	}

// public methods
//------------------------------------------------------------------------
/*****************************************************************************
* @return	String, name of application
******************************************************************************/
	public String getApplName(){
		return _applName;
	}


// public methods
//------------------------------------------------------------------------
/*****************************************************************************
* Formats the message to be logged in the format: hostname:appl_name:message
* and calls private method to send information to log server
*
* @param	String, log message
******************************************************************************/
	public void logMessage(String message){
		String msg = null;
		// Every branch keeps exactly two colons, so a missing part leaves an empty field, e.g.
		// "host1::started" or ":editor:started".
		if( (_clientHostName != null) && (_applName != null) ){
			msg = new StringBuffer().append(_clientHostName).append(":").
				append(_applName).append(":").append(message).toString();
		} else if( (_clientHostName != null) && (_applName == null) ){
			msg = new StringBuffer().append(_clientHostName).append("::").
				append(message).toString();
		} else if( (_clientHostName == null) && (_applName != null) ){
			msg = new StringBuffer().append(":").append(_applName).
				append(":").append(message).toString();
		} else{
			msg = new StringBuffer().append("::").append(message).toString();
		}
		_sendMsg(msg);
	}


// public methods
//------------------------------------------------------------------------
/*****************************************************************************
* Formats the message to be logged in the format: hostname:appl_name:message
* and calls private method to send information to log server
*
* @param	String, application name
* @param	String, log message
******************************************************************************/
	public void logMessage(String name, String message){
		String msg = null;
		if( (_clientHostName != null) && (name != null) ){
			msg = new StringBuffer().append(_clientHostName).append(":").
				append(name).append(":").append(message).toString();
		} else if( (_clientHostName != null) && (name == null) ){
			msg = new StringBuffer().append(_clientHostName).append("::").
				append(message).toString();
		} else if( (_clientHostName == null) && (name != null) ){
			msg = new StringBuffer().append(":").append(name).
				append(":").append(message).toString();
		} else{
			msg = new StringBuffer().append("::").append(message).toString();
		}
		_sendMsg(msg);
	}



// private methods
//------------------------------------------------------------------------
/*****************************************************************************
* Sends information to log server; errors are written to stdout
******************************************************************************/
	private void _sendMsg(String msg){
		// Messages are dropped silently when there is nowhere to send them.
		if( (_props == null) || (_host == null) ){
			return;
		}

		PrintWriter out = null;
		String crlf = "\r\n";

		// The default path is stored in the field, so later calls reuse it without checking again.
		if(_cgiScript == null){
			_cgiScript = new String("/cgi-bin/jdt/jdtlogsvc");
		}

		try{
		   // _port is set whenever _host is, by either constructor, so it is not null here.
		   Socket s = new Socket(_host, _port.intValue());
		   // Autoflush makes each println go out on the socket immediately.
		   out = new PrintWriter(s.getOutputStream(), true);
		   BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));

		   StringBuffer req = new StringBuffer();
		   req.append("POST ");
		   req.append(_cgiScript);
		   req.append(" HTTP/1.0");
		   req.append(crlf);
		   req.append("Content-type: application/octet-stream");
		   req.append(crlf);
		   req.append("Content-length: ");
		   // The length in bytes, as the writer encodes the message.
		   req.append(msg.getBytes().length);
		   req.append(crlf);
		   req.append(crlf);

		   // The headers end with their blank line; the body is the message alone.
		   out.print(req.toString());
		   out.println(msg);

		   // The response is drained until the server closes the connection, so the request is
		   // fully handled before the finally block closes the stream.
		   while(in.readLine() != null){
			   // finish reading response from server
		   }
		}catch (MalformedURLException e){
			// Failures only print to stdout; nothing is thrown to the logging caller.
			System.out.println(e.getMessage());
		}catch (IOException e){
			System.out.println(e.getMessage());
		}finally{
			if(out != null){
			 // Closing the writer closes the socket's output stream, which closes the socket as
			 // well.
			 out.close();
			}
		}
	}
}


// end of file
