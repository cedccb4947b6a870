/*
 * Reference-counted link to a calendar server: connect opens a version 5 service and falls back to
 * version 4 on an I/O failure, and close releases the services only when the count reaches zero.
 */
package sunw.jdt.cal.csa;

import sunw.jdt.cal.util.Debug;

/**
 * This is a local class for connecting to cmsd.
 */

public class Connection
{
	String mhost;
	int active;

	public sunw.jdt.cal.cmsd5.Service svc5;
	public sunw.jdt.cal.cmsd4.Service svc4;

	Connection(String host)
	    throws java.io.IOException
	{
		mhost = host;
		svc5 = null;
		svc4 = null;
	}

	public synchronized void connect(AuthUser user)
	    throws java.io.IOException
	{
		// Already open, so another user is just counted, whichever service version is held.
		if (active > 0)
		{
			++active;
			return;
		}

		try
		{
			if (svc5 == null)
			{
                if ( Debug.on )
                    System.err.println("*** trying to get v5 svc for " + mhost);

				svc5 = new sunw.jdt.cal.cmsd5.Service(mhost, user);

                if ( Debug.on )
                    System.err.println("*** got v5 svc for " + mhost);
			}

			++active;
			return;
		}
		catch (java.io.IOException e1)
		{
			// fall back to the version 4 service
			try
			{
				if (svc4 == null)
				{
					svc4 = new sunw.jdt.cal.cmsd4.Service(mhost,  user);

                    if ( Debug.on )
                        System.out.println("*** got v4 svc");
				}

				++active;
				return;
			}
			catch (java.io.IOException e2)
			{
				// Reached when both versions fail; the count is left unchanged.
				throw e2;
			}
		}
	}

	public synchronized void close() throws java.io.IOException
	{
		--active;

		if (active > 0)
			return;

		if (svc5 != null)
		{
			svc5.close();
			svc5 = null;
		}

		if (svc4 != null)
		{
			svc4.close();
			svc4 = null;
		}
	}

	void cleanup()
	{
		// Zeroing the count first makes the following close release both services however many
		// connects are outstanding.
		active = 0;

		try
		{
			close();
		}
		catch (java.io.IOException e)
		{
		}
	}
}
