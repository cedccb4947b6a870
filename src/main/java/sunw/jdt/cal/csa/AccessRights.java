package sunw.jdt.cal.csa;

/**
 * AccessRights is a class which consists of constants defining access rights 
 * bits. There is a
 * method which sets and gets csa access rights for csa calendars. However,
 * this AccessRights object has constant values for each bit of access rights.
 * If an csa calendar user wants to use an AccessRights object, 
 * call useCSAModel(boolean) to specify whether a csa object is in use. 
 * If the user wants to get the access rights bit from CsaAccessEntry
 * for the csa calendar, 
 * call the following code:
 * <pre>
 *	AccessRights ar = new AccessRights(entry.getRights());
 *	ar.useCSAModel(true);
 *      if (ar.isOwner()) {
 *	  // do something;
 *      }
 * </pre>
 */
public class AccessRights
{

/** 
  * Access right bit (free time search)
  */
  static final public int FREE_TIME_SEARCH         = 0x00000001;
/** 
  * Access right bit (view public entries)
  */
  static final public int VIEW_PUBLIC_ENTRIES      = 0x00000002;
/** 
  * Access right bit (view confidential entries)
  */
  static final public int VIEW_CONFIDENTIAL_ENTRIES      = 0x00000004;
/** 
  * Access right bit (view private entries)
  */
  static final public int VIEW_PRIVATE_ENTRIES      = 0x00000008;
/** 
  * Access right bit (insert public entries)
  */
  static final public int INSERT_PUBLIC_ENTRIES    = 0x00000010;
/** 
  * Access right bit (insert confidential entries)
  */
  static final public int INSERT_CONFIDENTIAL_ENTRIES    = 0x00000020;
/** 
  * Access right bit (insert private entries)
  */
  static final public int INSERT_PRIVATE_ENTRIES   = 0x00000040;
/** 
  * Access right bit (change public entries)
  */
  static final public int CHANGE_PUBLIC_ENTRIES    = 0x00000080;
/** 
  * Access right bit (change confidential entries)
  */
  static final public int CHANGE_CONFIDENTIAL_ENTRIES    = 0x00000100;
/** 
  * Access right bit (change private entries)
  */
  static final public int CHANGE_PRIVATE_ENTRIES   = 0x00000200;
/** 
  * Access right bit (view calendar's attributes)
  */
  static final public int VIEW_CALENDAR_ATTRIBUTES   = 0x00000400;
/** 
  * Access right bit (insert calendar's attributes)
  */
  static final public int INSERT_CALENDAR_ATTRIBUTES   = 0x00000800;
/** 
  * Access right bit (change calendar's attributes)
  */
  static final public int CHANGE_CALENDAR_ATTRIBUTES   = 0x00001000;
/** 
  * Access right bit (organizer rights)
  */
  static final public int ORGANIZER_RIGHTS   	   = 0x00002000;
/** 
  * Access right bit (sponsor rights)
  */
  static final public int SPONSOR_RIGHTS   		 = 0x00004000;
/** 
  * Access right bit (owner rights)
  */
  static final public int OWNER_RIGHTS   	   = 0x00008000;

  /**
   * These reuse low bit positions with other meanings: 0x2 is OW_INSERT here but
   * VIEW_PUBLIC_ENTRIES under CSA, so mcsa decides how mrights is read. OW_EDITOR_RIGHTS 0x07 is
   * all three bits.
   */
  static final int OW_BROWSE	  = 0x0001;
  static final int OW_INSERT 	  = 0x0002;
  static final int OW_DELETE	  = 0x0004;

/** 
  * Access right (editor right)
  */
  static final public int CSA_EDITOR_RIGHTS       = 0x000003fe;
/** 
  * Access right (editor right)
  */
  static final public int OW_EDITOR_RIGHTS	 = 0x07;

  /**
   * Rights are read with the CSA model until useCSAModel(false) is called.
   */
  boolean mcsa = true;
  long mrights;


  public AccessRights(long rights) {
    mrights = rights;
  }

  /**
   * Sets access rights bits to <I>rights</I>.
   */
  public void setRights(long rights) {
    mrights = rights;
  }

  /**
   * Sets editor rights bits. CSA editor rights are bits from 1 to 9.
   */
  public void setEditorRight() {
    // Replaces all bits rather than adding to them. CSA gets 0x3FE (bits 1 to 9, without free-time
    // search, calendar-attribute or owner bits); otherwise 0x07.
    if (mcsa)
      mrights = CSA_EDITOR_RIGHTS;
    else
      mrights = OW_EDITOR_RIGHTS;
  }

  /**
   * Indicates if CSA access model is used to interpret rights bits.
   * @param on true (false) for csa (non csa) calendars.
   */
  public void useCSAModel(boolean on) {
    mcsa = on;
  }

  /**
   * Returns access rights bits.
   */
  public long getRights() {
    return mrights;
  }

  /**
   * Indicates if CSA access model is used.
   */
  public boolean useCSAModel() {
    return mcsa;
  }

  /**
   * Returns <I>true</I> if owner access rights are set.
   */
  public boolean isOwner() {
    // Reads the same bit in both models, regardless of mcsa.
    if ((mrights & OWNER_RIGHTS) > 0)
      return true;
    else
      return false;
  }

  /**
   * Returns <I>true</I> if editor access rights are set
   */
  public boolean isEditor() {
    // Owner alone qualifies; otherwise every bit of the model's editor mask is needed. So 0x3FC,
    // which lacks view-public 0x2, is not an editor under CSA.
    if ((mcsa &&
        (((mrights & OWNER_RIGHTS) > 0) ||
	((mrights & CSA_EDITOR_RIGHTS) == CSA_EDITOR_RIGHTS)))
	||
        (!mcsa &&
         (((mrights & OWNER_RIGHTS) > 0) ||
          ((mrights & OW_EDITOR_RIGHTS) == OW_EDITOR_RIGHTS)))
       )
      return true;
    else
      return false;
  }


}
