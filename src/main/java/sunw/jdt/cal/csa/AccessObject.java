/*
 * Sorts a calendar's raw CSA access list into the local user's owner entries, editors, viewers and
 * unrecognized entries, then rebuilds a raw list from edited AccessEntry objects. The constructor
 * does the sorting, and getAccessEntries merges each user's per-host entries into one AccessEntry.
 * getCsaAccessEntries writes owner entries, converts each AccessEntry through addEntries and
 * createAccessEntry, and for data version 4 or later carries non-editor bits over from old entries
 * via fixEntry. findEntryFromOldList removes what it finds from viewerV, editorV and othersV, so a
 * second rebuild on the same object sees fewer old entries.
 */
package sunw.jdt.cal.csa;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import sunw.jdt.cal.util.Debug;

class AccessObject
{

  static final int _GETID = 0;
  static final int _GETUSER = 1;
  static final int _GETDESC = 2;

  Calendar cal;
  // viewerHash, editorHash keep old style entries.
  Hashtable viewerHash;
  /**
   * Both tables map the bare user name, with the host stripped, to a Vector of entries, so "joe@a"
   * and "joe@b" end up in one vector.
   */
  Hashtable editorHash;

  // The owner may have one or more entries.
  Vector ownerV;
  // others includes anything we don't understand.
  Vector othersV;
  /**
   * Flat lists holding the same entry objects as the tables; findEntryFromOldList consumes matches
   * from them.
   */
  Vector viewerV;
  Vector editorV;

  /**
   * Stays null if entries is null or the property is missing; then no entry is ever treated as the
   * owner's.
   */
  String loginuser;

  AccessObject(Calendar cal, CsaAccessEntry[] entries)
  {
    this.cal = cal;
    othersV = new Vector();
    ownerV = new Vector();
    viewerV = new Vector();
    editorV = new Vector();
    viewerHash = new Hashtable();
    editorHash = new Hashtable();

    if (entries == null)
      return;

    try {
      loginuser = System.getProperty("user.name", null);
    } catch (Exception e) {
      if (Debug.on)
        System.err.println("Calendar: failed to get user.name property");
    }

    // push into each vector
    int ii;
    Vector v;
    String user;

    for (ii = 0; ii < entries.length; ii++) {
      user = Util.getUserFromAddr(entries[ii].getUser());
      // An entry is the owner's only if its user is this process's user and it has the owner bit;
      // another user's owner bit falls through to the editor test, which also accepts
      // OWNER_RIGHTS.
      if (loginuser != null &&
          loginuser.equals(user) &&
          entries[ii].isOwner()) {
        ownerV.addElement(entries[ii]);
        continue;
      } 

      // Edit is tested before view because editor rights contain the view bit in both models
      // (0x3FE includes 0x2, and 0x07 includes 0x1), so editors would otherwise be filed as
      // viewers.
      if (AccessEntry.hasEditAccess(entries[ii])) {
        if ((v = (Vector)editorHash.get(user)) == null) {
          v = new Vector();
          editorHash.put(user, v);
        }
        // should duplicate object, user, host, rights and PR7 fields are needed ?
        v.addElement(entries[ii]);
        editorV.addElement(entries[ii]);
      
      } else if (AccessEntry.hasViewAccess(entries[ii])) {
        if ((v = (Vector)viewerHash.get(user)) == null) {
          v = new Vector();
          viewerHash.put(user, v);
        }
        // should duplicate object, user, host, rights and PR7 fields are needed ?
        v.addElement(entries[ii]);
        viewerV.addElement(entries[ii]);

      } else {
        othersV.addElement(entries[ii]);
      }
    }
  }

  /**
   * Returns null when there are no owner entries and also when any owner entry has no host, which
   * means any host; owner entries u@a and u@b give {"a", "b"}.
   */
  synchronized String[] getHostsForOwnerAccess()
  {
    if (ownerV.isEmpty())
      return null;

    String[] ret = null;
    String host;
    Vector v = new Vector();
    boolean wildcard = false;
    Enumeration enumeration = ownerV.elements();
    while (enumeration.hasMoreElements()) {
      host = Util.getHostFromAddr(((CsaAccessEntry)enumeration.nextElement()).muser);
      if (host == null) {
        // WORLD
        wildcard = true;
        break;
      } else {
        v.addElement(host);
      }
    }

    if (!wildcard && !v.isEmpty()) {
      ret = new String[v.size()];
      v.copyInto(ret);
    }
    return ret;
  }

  synchronized AccessEntry[] getAccessEntries()
  {
    Vector v = new Vector();
    AccessEntry e;

    if (!viewerHash.isEmpty()) {
      Enumeration enumeration = viewerHash.elements();
      while (enumeration.hasMoreElements()) {
        Vector tv = (Vector)enumeration.nextElement();
        // Login, id and description come from the vector's first entry; table enumeration order is
        // unspecified, but viewers always come before editors.
        e = new AccessEntry(tv, AccessEntry.VIEW_ACCESS);
        v.addElement(e);
      }
    }

    if (!editorHash.isEmpty()) {
      Enumeration enumeration = editorHash.elements();
      while (enumeration.hasMoreElements()) {
        Vector tv = (Vector)enumeration.nextElement();
        e = new AccessEntry(tv, AccessEntry.EDIT_ACCESS);
        v.addElement(e);
      }
    }

    if (v.isEmpty())
      return null;
    AccessEntry[] ret = new AccessEntry[v.size()];
    v.copyInto(ret);
    return ret;
  }

  /**
   * Login "joe" with hosts {"a","b"} yields joe@a and joe@b, and with no hosts yields bare joe; a
   * null from createAccessEntry is skipped.
   */
  void addEntries(Vector v, AccessEntry e)
  {
    CsaAccessEntry en;
    if (e.mhosts != null && e.mhosts.length != 0) {
      for (int ii = 0; ii < e.mhosts.length; ii++) {
        if ((en = createAccessEntry(e.mlogin + "@" + e.mhosts[ii], e)) != null)
          v.addElement(en);
      }
    } else {
      if ((en = createAccessEntry(e.mlogin, e)) != null)
        v.addElement(en);
    }
    return;
  }

  /**
   * Matches the exact full address, searching viewers, then editors, then others, so each old
   * entry is used at most once.
   */
  CsaAccessEntry findEntryFromOldList(String user)
  {
    CsaAccessEntry ret = null;
    if (!viewerV.isEmpty()) {
      int size = viewerV.size();
      CsaAccessEntry en;
      for (int ii = 0; ii < size; ii++) {
        en = (CsaAccessEntry)viewerV.elementAt(ii);
        if (en.muser.equals(user)) {
          viewerV.removeElementAt(ii);
          ret = en;
          break;
        }
      }
    }

    if (ret == null && 
 	  !editorV.isEmpty()) {
      int size = editorV.size();
      CsaAccessEntry en;
      for (int ii = 0; ii < size; ii++) {
        en = (CsaAccessEntry)editorV.elementAt(ii);
        if (en.muser.equals(user)) {
          editorV.removeElementAt(ii);
          ret = en;
          break;
        }
      }
    }

    if (ret == null && !othersV.isEmpty()) {
      int size = othersV.size();
      CsaAccessEntry en;
      for (int ii = 0; ii < size; ii++) {
        en = (CsaAccessEntry)othersV.elementAt(ii);
        if (en.muser.equals(user)) {
          othersV.removeElementAt(ii);
          ret = en;
          break;
        }
      }
    }

    return ret;
  }

  // Used when version >= 4: keeps the old rights except the editor bits.
  void fixEntry(CsaAccessEntry entry)
  {
    // With old rights OWNER_RIGHTS|0x3fe|FREE_TIME_SEARCH, the mask keeps 0x8001, which is ORed
    // into the new rights.
    int mask = ~AccessRights.CSA_EDITOR_RIGHTS;
 
    CsaAccessEntry oldentry = findEntryFromOldList(entry.muser);
    if (oldentry != null)
      entry.mrights |= (mask & oldentry.mrights);
  }

  CsaAccessEntry createOwnerEntry(String user)
  {
    if (cal.mconn.mdataVersion >= 4)
      return new CsaAccessEntry(user, AccessRights.OWNER_RIGHTS);
    else
      return new CsaAccessEntry(user, AccessRights.OW_EDITOR_RIGHTS);
  }

  CsaAccessEntry createAccessEntry(String user, AccessEntry e)
  {
    CsaAccessEntry en = null;

    // VIEW_ACCESS and EDIT_ACCESS equal the CSA bits VIEW_PUBLIC_ENTRIES and CSA_EDITOR_RIGHTS, so
    // they pass through unchanged; older versions map them to OW bits and give null for any other
    // value.
    if (cal.mconn.mdataVersion >= 4) {
      en = new CsaAccessEntry(user, e.maccess);
      en.mdesc = e.mdesc;
      en.mid = e.mid;
    } else if (e.maccess == AccessEntry.VIEW_ACCESS) {
      en = new CsaAccessEntry(user, AccessRights.OW_BROWSE);
    } else if (e.maccess == AccessEntry.EDIT_ACCESS) {
      en = new CsaAccessEntry(user, AccessRights.OW_EDITOR_RIGHTS);
    }

    return en;
  }

  /* Builds the CSA access list from the owner hosts and the given entries.
   *
   */
  synchronized CsaAccessEntry[] getCsaAccessEntries(AccessEntry[] entries, 
                                                    String[] hosts)
  {
    // Owner entries go first; with no hosts, a single owner entry uses the bare user from the
    // first old owner entry.
    Vector v = new Vector();
    int ii;

    // Specify owner entries:
    if (hosts != null && hosts.length > 0 && loginuser != null) {
      for (ii = 0; ii < hosts.length; ii++)
        // Can owners override the entry ?
        v.addElement(createOwnerEntry(loginuser + "@" + hosts[ii]));
    } else if (!ownerV.isEmpty()) {
      // Just as it is.
      v.addElement(createOwnerEntry(Util.getUserFromAddr((((CsaAccessEntry)ownerV.elementAt(0)).muser))));
    }

    // Specify viewers and editors:
    if (entries != null) {
      for (ii = 0; ii < entries.length; ii++) {
        addEntries(v, entries[ii]);
      }
    }

    // If nothing was specified, use the entries we don't understand.
    if (v.isEmpty()) {
      // With nothing specified, the unrecognized old entries are returned as they are, or null if
      // there are none.
      v = othersV;
    } else if (cal.mconn.mdataVersion >= 4) {

      // Fix other rights.
      int size = v.size();
      // Owner entries are fixed too, so a new user@host owner entry picks up the bits of the old
      // entry with that same address.
      for (ii = 0; ii < size; ii++)
        fixEntry((CsaAccessEntry)v.elementAt(ii));
 
      // Add others to the returned list:
      if (!othersV.isEmpty()) {
        size = othersV.size();
        for (ii = 0; ii < size; ii++)
          v.addElement(othersV.elementAt(ii));
      }
    }

    if (v.isEmpty())
      return null;

    CsaAccessEntry[] ret = new CsaAccessEntry[v.size()];
    v.copyInto(ret);
    return ret;
  }

}
