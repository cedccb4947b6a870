/*
 * Access entry for one user; the rights go to AccessRights, while description and identifier are
 * set afterwards and may be null.
 */
package sunw.jdt.cal.csa;

public class CsaAccessEntry extends AccessRights
{
	String muser;
	String mdesc;
	String mid;

	public CsaAccessEntry(String user, long rights)
	{
		super(rights);

		muser = user;
	}

	public void setDesc(String desc)
	{
		mdesc = desc;
	}

	public void setId(String id)
	{
		mid = id;
	}

	public String getUser()
	{
		return muser;
	}

	public String getDesc()
	{
		return mdesc;
	}

	public String getId()
	{
		return mid;
	}
}
