package sunw.jdt.cal.cmsd4;

import java.io.IOException;

import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

/**
 * Result code of rtable_create, carried as one XDR enum in value.
 */
public class Table_Status implements xdr_upcall {

	/**
	 *	create a Table_Status instance with null and zero values.
	 *	this constructor must be explicitly called for arrays xdr, not done automatically.
	 */
  public Table_Status() { value = ok; }

	/**
	 *	create a Table_Status instance and read the new object from an xdr stream.
	 *	@param xdr the xdr input stream
	 *	@exception IOException if there is an I/O problem
	 */
	public Table_Status(xdr_basic xdr) throws IOException {
		xdrin(xdr);
	}

  /**
   * Codes 0 through 8 that value may hold. xdrin stores any number that arrives, including ones
   * outside this range, and the default constructor sets ok.
   */
  public static final int ok		= 0;
  public static final int duplicate 	= 1;
  public static final int badtable  	= 2;
  public static final int notable 	= 3;
  public static final int denied 	= 4;
  public static final int other 		= 5;
  public static final int tbl_not_owner 	= 6;
  public static final int tbl_exist 	= 7;
  public static final int tbl_notsupported 	= 8;

	public int value;

	// begin xdr_upcall implementation
	/**
	 *	read this class from an xdr input stream.
	 *	@param xdr the input stream from which this class will be read
	 *	@exception IOException if there is an I/O problem while reading
	 */
	public void xdrin(xdr_basic xdr) throws IOException 
	{
		value = xdr.xdrin_enum();
	}

	/**
	 *	write this class to an xdr output stream.
	 *	@param xdr the output stream to which this class will be written
	 *	@exception IOException if there is an I/O problem while writing
	 */
	public void xdrout(xdr_basic xdr) throws IOException 
	{
		xdr.xdrout_enum(value);
	}
	// end xdr_upcall implementation

}
