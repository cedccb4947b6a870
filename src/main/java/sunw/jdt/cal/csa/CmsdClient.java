/*
 * Caches one Connection per user and host and connects it before returning it, turning transport
 * failures into CalendarException codes.
 */
package sunw.jdt.cal.csa;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Hashtable;

import sunw.jdt.cal.rpc.MaxResendException;
import sunw.jdt.cal.rpc.ProgNotRegException;
import sunw.jdt.cal.util.Debug;

/**
 * This is a local class for caching Connection objects.
 */


public class CmsdClient
{
	private static Hashtable connections = new Hashtable();

	public static Connection getConnection(String host, AuthUser user)
		throws CalendarException
	{
		Connection conn;
		String userName = (user != null) ? user.getUserName() : null;
		// With no user the key starts with "null", so all lookups without a user on one host share
		// a connection.
		String key = userName + "@" + host ;

		// Only lookup and creation are locked; connect runs outside the lock and relies on
		// Connection's own synchronized method.
		synchronized (connections)
		{
			conn = (Connection) connections.get(key);

			if (conn == null)
			{
				if ( Debug.on )
					System.err.println("new conn to " + host);

				try
				{
					conn = new Connection(host);
					connections.put(key, conn);

					if ( Debug.on )
						System.err.println("got Connection for " + host);
				}
				catch (IOException e)
				{
					System.err.println(e.toString());

					throw new CalendarException(6,
								    "server problem");
				}
			}
		}

		try
		{
            if ( Debug.on )
            {
                System.err.println("Before conn.connect()");
            }

			// Each successful call raises the connection's use count, so every getConnection needs
			// a matching close.
			conn.connect(user);

            if ( Debug.on )
            {
                System.err.println("After conn.connect()");
            }
		}
		catch (UnknownHostException e)
		{
			// Unknown host maps to 30, unregistered program to 31, exhausted resends to 33, other
			// I/O errors to 6.
			throw new CalendarException(30, "unknown host");
		}
		catch (ProgNotRegException e)
		{
			throw new CalendarException(31, e.getMessage());
		}
		catch (MaxResendException e)
		{
			throw new CalendarException(33, e.getMessage());
		}
		catch (IOException e)
		{
			e.printStackTrace();

			throw new CalendarException(6,
							    "server problem");
		}

		return conn;
	}
}
