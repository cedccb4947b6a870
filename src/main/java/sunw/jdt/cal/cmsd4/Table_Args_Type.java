package sunw.jdt.cal.cmsd4;

import java.io.IOException;

import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

/**
 *	type of operation performed in this Table_Args instance
 */
public class Table_Args_Type implements xdr_upcall {
  /**
   * Operation codes kept in enum_ and sent as XDR enums. Renumbering them changes what goes on the
   * wire.
   */
  public static final int  TICK_4 	= 0;
  public static final int  APPTID 	= 1;
  public static final int  UID    	= 2;
  public static final int  APPT		= 3;
  public static final int  RANGE   	= 4;
  public static final int  KEYRANGE 	= 5;
  public static final int  UIDOPT 	= 6;


	/**
	 *	create a Table_Args_Type instance with the given type.
	 *	@param tag the type value
	 */
	public Table_Args_Type(int tag) {
		// The tag is stored unchecked; any int is accepted and later sent as it is.
		enum_ = tag;
	}

  public int enum_;

	// begin xdr_upcall implementation
	/**
	 *	read this class from an xdr input stream.
	 *	@param xdr the input stream from which this class will be read
	 *	@exception IOException if there is an I/O problem while reading
	 */
	public void xdrin(xdr_basic xdr) throws IOException 
	{
		// Replaces the tag given at construction.
		enum_ = xdr.xdrin_enum();
	}

	/**
	 *	write this class to an xdr output stream.
	 *	@param xdr the output stream to which this class will be written
	 *	@exception IOException if there is an I/O problem while writing
	 */
	public void xdrout(xdr_basic xdr) throws IOException 
	{
		xdr.xdrout_enum(enum_);
	}
	// end xdr_upcall implementation

}
