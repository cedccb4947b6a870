package sunw.jdt.cal.csa;

import java.util.Vector;

/**
  * AccessEntry is a class which presents an entry in an access Control
  * List for a calendar. It has user, description, and access rights.
  *  
  */

public class AccessEntry
{

  /**
   * Held without a host part; AccessObject joins it with each of mhosts as login@host when CSA
   * entries are built.
   */
  String	mlogin;
  String	mid;
  String	mdesc;
  /**
   * Null means the entry is valid from any host. It is never set to an empty array, because both
   * writers skip the assignment when no host remains.
   */
  String[]	mhosts;
  int		maccess = VIEW_ACCESS;
  CsaAccessEntry[]	mentries;

  static final public String WORLD = "world";

  /** 
    * Access right bit (view)
    */
  static final public int VIEW_ACCESS = 0x00000002;

  /** 
    * Access right bit (edit) -- Disallow only owner rights.
    */
  static final public int EDIT_ACCESS = 0x000003FE;

  /** 
    * Constructs an access control entry for the specified user. 
    * The id and description are kept only if both are non-empty.
    * @param login The calendar user whose access is described.
    * It cannot be null, empty, or contain the '@' character.
    * @param id The XAPIA schedule description identifier.
    * @param desc The description of apply for. For example, "CPU Development Project".
    * @exception CalendarException If incompatible arguments are provided.
    */
  public AccessEntry(String login, String id, String desc) throws CalendarException
  {
    // The access defaults to VIEW_ACCESS.

    // XXXXX MUST CHECK login IS A VALID CSA ADDRESS !!
    if ((login == null) || (login.length() == 0))
      throw new CalendarException(19,
             "The login argument cannot be null or empty string.");
    if (login.indexOf("@") != -1)
      throw new CalendarException(19,
             "login cannot contain the '@' charactor.");

    mlogin = login;
    // Either both id and desc are kept or neither is; a description with an empty id leaves both
    // null.
    if (id != null && id.length() > 0 && desc != null && desc.length() > 0) {
      mid = id;
      mdesc = desc;
    }

  }

  /**
   * v must hold at least one CsaAccessEntry, because element 0 is read unguarded, and all of them
   * should be for one user. Login, id and description come from the first element only.
   */
  AccessEntry(Vector v, int access)
  {
    int i;
    mentries = new CsaAccessEntry[v.size()];
    v.copyInto(mentries);
    mlogin = Util.getUserFromAddr(mentries[0].muser);
    mid = mentries[0].getId();
    mdesc = mentries[0].getDesc();
    maccess = access;

    Vector vhosts = new Vector();
    boolean wildcard = false;
    String host;
    for (i = 0; i < mentries.length; i++) {
      host = Util.getHostFromAddr(mentries[i].muser);
      // A null host marks an entry valid from any host. One such entry makes the whole group
      // unrestricted, so mhosts stays null even if other entries named hosts.
      if (host == null) {
        // WORLD
        wildcard = true;
        break;
      } else {
        vhosts.addElement(host);
      }
    }

    if (!wildcard && !vhosts.isEmpty()) {
      mhosts = new String[vhosts.size()]; 
      vhosts.copyInto(mhosts);
    }

  }

  /** 
    * Returns the ID of the XAPIA schedule description identifier.
    */
  public String getId()
  {
    return mid;
  }

  /** 
    * Returns the login of the access control entry.
    */
  public String getLogin()
  {
    return mlogin;
  }

  /** 
    * Returns the description of the access control entry.
    */
  public String getDescription()
  {
    return mdesc;
  }

  /** 
    * Returns the list of hosts which are valid to login as the user described
    * in this entry.  
    * If getHosts returns null, the entry stands for any hosts 
    */
  public String[] getHosts()
  {
    return mhosts;
  }

  /** 
    * Sets the list of hosts which are valid to login as the user described
    * in this entry.
    */
  public void setHosts(String[] hosts)
  {
    if (hosts != null && hosts.length > 0) {
      int i;
      Vector v = new Vector();
      for (i = 0; i < hosts.length; i++) {
        // Null and empty names are dropped, so {"a", "", null} keeps just {"a"}.
        if (hosts[i] == null || hosts[i].length() <= 0)
          continue;
        v.addElement(hosts[i]);
      }    
      if (!v.isEmpty()) {
        mhosts = new String[v.size()];
        v.copyInto(mhosts);
      }
    } else {
      mhosts = null;
    }
  }

  /** 
    * Returns access rights of the specified user.
    * The returned value is one of
    * <code>EDIT_ACCESS</code>,
    * <code>VIEW_ACCESS</code>.
    * currently only simple access models are supported.
    */
  public int getAccess()
  {
    return maccess;
  }

  /** 
    * Sets the access right. The value must be one of
    * <code>EDIT_ACCESS</code> 
    * <code>VIEW_ACCESS</code>.
    * currently only simple access models are supported.
    */
  public void setAccess(int access) throws CalendarException
  {
    // Only the two exact values pass; a combination such as 0x3FF is rejected.
    if (access != VIEW_ACCESS && access != EDIT_ACCESS) 
      throw new CalendarException(19,
                                  "Invalid access value.");

    maccess = access;
  }

  void setId(String id)
  {
    mid = id;
  }

  void setDesc(String desc)
  {
    mdesc = desc;
  }

  /**
   * EDIT_ACCESS 0x3FE needs every bit from 1 to 9, and owner rights 0x8000 count as edit on their
   * own. Non-CSA calendars use the 0x07 editor mask instead.
   */
  static boolean hasEditAccess(CsaAccessEntry cea)
  {
    if (cea.mcsa) {
      if (((cea.mrights & AccessRights.OWNER_RIGHTS) > 0) ||
          ((cea.mrights & EDIT_ACCESS) == EDIT_ACCESS))
	return true;
      else
	return false;
    } else {
      if (((cea.mrights & AccessRights.OWNER_RIGHTS) > 0) ||
	  ((cea.mrights & AccessRights.OW_EDITOR_RIGHTS) == 
			    AccessRights.OW_EDITOR_RIGHTS))
	return true;
      else
	return false;
    }

  }

  /**
   * Both editor masks include the view bit (0x2 in 0x3FE, 0x1 in 0x07), so any editor also passes
   * this test.
   */
  static boolean hasViewAccess(CsaAccessEntry cea)
  {
    if ((cea.mcsa && (cea.mrights & AccessRights.VIEW_PUBLIC_ENTRIES) > 0) ||
 	(!cea.mcsa && (cea.mrights & AccessRights.OW_BROWSE) > 0))
      return true;
    else
      return false;
  }

}
