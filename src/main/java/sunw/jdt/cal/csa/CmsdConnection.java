/*
 * Gets a cached, connected Connection for the calendar's authenticated user and wraps it in a
 * version 5 adapter when that service exists, else version 4, else fails with code 10.
 */
package sunw.jdt.cal.csa;

import sunw.jdt.cal.util.Debug;

class CmsdConnection
{
	static CalendarConnection getConnection(String host, Calendar cal)
	    throws CalendarException
	{
		Connection conn;
		CalendarConnection connection;

		conn = CmsdClient.getConnection(host, cal.getAuthenticatedUser());

                if ( Debug.on )
                    System.out.println("After CmsdClient.getConnection in getConnection");

		if (conn.svc5 != null)
			connection = new V5Connection(conn, cal);
		else
		if (conn.svc4 != null)
			connection = new V4Connection(conn, cal);
		else
			throw new CalendarException(10);

		return connection;
	}
}
