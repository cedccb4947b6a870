package sunw.jdt.cal.csa;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Causes an appointment lookup to be in the specified manner. This class has
 * additional methods to support an array of search elements of arbitrary size.
 * Each search element is an operator together with an instance of the class
 * Attribute.
 *
 */
public class LookupCriteria 
{
  /** This operator requires that the attribute to be found will match any
   * value of the specified attribute type.
   */
  public static final int MATCH_ANY                 = 0;
  
  /** This operator requires that the attribute to be found have the same
   * value as the specified attribute type.
   */
  public static final int EQUAL_TO                  = 1;
  
  /** This operator requires that the attribute to be found not have the same
   * value as the specified attribute type.
   */
  public static final int NOT_EQUAL_TO              = 2;
  
  /** This operator requires that the attribute to be found have a string or
   * numeric value that is greater than the specified attribute type.
   */
  public static final int GREATER_THAN              = 3;
  
  /** This operator requires that the attribute to be found have a string or
   * numeric value that is less than the specified attribute type.
   */
  public static final int LESS_THAN                 = 4;
  
  /** This operator requires that the attribute to be found have a string or
   * numeric value that is greater than or equal to the specified attribute
   * type.
   */
  public static final int GREATER_THAN_OR_EQUAL_TO  = 5;
  
  /** This operator requires that the attribute to be found have a string or
   * numeric value that is less than or equal to the specified attribute type.
   */
  public static final int LESS_THAN_OR_EQUAL_TO     = 6;
  
  /** This operator requires that the value of the given attribute be
   * contained in the property of the attribute to be found, as used for
   * repeats.
   */
  public static final int CONTAIN                   = 7;
  
  /**
   * Parallel vectors: the Integer operator at index i applies to the attribute at index i.
   * addCriterion appends to both, keeping their sizes equal, and getSize counts mops alone.
   */
  Vector mops;
  Vector mattrs;
  
  /** Constructs a LookupCriteria object holding the same operators and
   * attributes as <code>criteria</code>. A null or empty
   * <code>criteria</code> gives an empty LookupCriteria.
   *
   * @param criteria the LookupCriteria to copy from
   */
  LookupCriteria (LookupCriteria criteria)
  {
    int n;
    
    // A null or empty source still gets vectors, so addCriterion and getSize work afterwards. n is
    // assigned only when criteria is non-null.
    if (criteria == null || (n = criteria.getSize ()) == 0)
    {
      // create a dummy init
      init (1);
      
      return;
    }
			
    mops = new Vector (n);
    mattrs = new Vector (n);
    
    // copy the entries into new vectors
    for (int i = 0; i<n; i++)
    {
      // Element references are copied into new vectors. Adding to either object later does not
      // affect the other.
      mops.addElement (criteria.mops.elementAt (i));
      // XXX the attributes themselves are shared
      mattrs.addElement (criteria.mattrs.elementAt (i));
    }
  }
      		
  /**
   * Constructs a LookupCriteria object that can be used in searching.
   *
   */
  public LookupCriteria ()
  {
    // A capacity of 1 is only the initial size; the vectors grow as entries are added.
    init (1);  // create a dummy init
  }
      		
  /**
   * Constructs a LookupCriteria object whith enough room for
   * <code>capacity</code> entries. It saves reallocation operations
   * in approximate manner.
   *
   * @param capacity The number of criteria entries that will be used.
   *
   */
  public LookupCriteria (int capacity)
  {
    // A negative capacity makes the Vector constructor throw IllegalArgumentException.
    init (capacity);
  }
  
  void init (int capacity)
  {
    mops = new Vector (capacity);
    mattrs = new Vector (capacity);
  }
  
  /**
   * Adds a new criterion to a LookupCriteria object.
   *
   * @param operator This parameter can be only one of the following:
   *
   *   <table border=3>
   *   <td>Operator</td>
   *   <td>Description</td>
   *   <tr>
   *     <td><code>MATCH_ANY</code></td>
   *    <td>Matches any attribute value</td>
   *   </tr>
   *    <td><code>EQUAL_TO</code></td>
   *    <td>Equal to the given attribute</td>
   *   </tr>
   *    <td><code>NOT_EQUAL_TO</code></td>
   *    <td>Not equal to the gven attribute</td>
   *   </tr>
   *    <td><code>GREATER_THAN</code></td>
   *    <td>Indicates that the attribute to be found should have
   * a numeric or string value that is greater than that of the given attribute
   * type.</td>
   *   </tr>
   *    <td><code>LESS_THAN</code></td>
   *    <td>Indicates that the attribute to be found should have
   * a numeric or string value that is less than that of the given attribute
   * type.</td>
   *   </tr>
   *    <td><code>GREATER_THAN_OR_EQUAL_TO</code></td>
   *    <td>Indicates that the attribute to be found should have
   * a numeric or string value that is greater than or equal to that of
   * the given attribute type.</td>
   *   </tr>
   *    <td><code>LESS_THAN_OR_EQUAL_TO</code></td>
   *    <td>Indicates that the attribute to be found should have
   * a numeric or string value that is less than or equal to that of the given attribute
   * type.</td>
   *   </tr>
   *    <td><code>CONTAIN</code></td>
   *    <td>Indicates that the value of the property is included in the property,
   * which would be for repeats</td>
   *   </tr>
   *   </table>
   * @param attr The attribute.
   * @exception CalendarException
   * thrown if the operator is invalid.
   *
   *
   */
  public void addCriterion(int operator, Attribute attr) throws CalendarException
  {
    // The bounds span MATCH_ANY to CONTAIN, so a new operator constant needs this range widened.
    // attr is not checked for null.
    if (operator < MATCH_ANY || operator > CONTAIN)
      throw new CalendarException (17, "invalid operator");
						
    mops.addElement (new Integer (operator));
    mattrs.addElement (attr);
  }
  
  /**
   * Gets the number of query entries in a LookupCriteria object.
   *
   */
  public int getSize ()
  {
    return mops.size ();
  }
  
  /**
   * Returns all operator entries in a LookupCriteria object.
   *
   */
  public Enumeration getOps ()
  {
    // The enumerations walk the live vectors, and the two enumerations stay in step, index for
    // index.
    return mops.elements ();
  }
  
  /**
   * Returns all attribute objects in a LookupCriteria object.
   *
   */
  public Enumeration getAttrs ()
  {
    return mattrs.elements ();
  }
}
