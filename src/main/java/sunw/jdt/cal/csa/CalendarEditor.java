/*
 * Holds an editor's identifier, login, description and rights value, and prints them for
 * debugging.
 */
package sunw.jdt.cal.csa;

public class CalendarEditor
{
	String mlogin;
	long mrights;
	String mdesc;
	String mid;

	public CalendarEditor(String id, String login, String desc)
	{
		mid = id;
		mlogin = login;
		mdesc = desc;
	}

	public void setId(String id)
	{
		mid = id;
	}

	public void setDescription(String desc)
	{
		mdesc = desc;
	}

	public String getId()
	{
		return mid;
	}

	public String getLogin()
	{
		return mlogin;
	}

	public String getDescription()
	{
		// With no description set, the login stands in, so a display name exists whenever a login
		// was given.
		if ( mdesc != null )
			return mdesc;

		return mlogin;
	}

	public void print()
	{
		System.out.println("user login = " + mlogin);
		System.out.println("rights = " + mrights);
		System.out.println("mid = " + (mid == null ? "null" : mid));
		System.out.println("mdesc = " + (mdesc == null ? "null" : mdesc));
	}
}
