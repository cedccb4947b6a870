package sunw.jdt.cal.cmsd4;

import java.io.IOException;

import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

/**
 * Selector for Table_Res_List: AP for appointments, RM for reminders, ID for uids. AB has no case
 * there, so nothing more is read after it.
 */
public class Table_Res_Type implements xdr_upcall {

  	public static final int  AP = 0;
  	public static final int  RM = 1;
  	public static final int  AB = 2;
  	public static final int  ID = 3;

	/**
	 *	create a Table_Res_Type instance and read the new object from an xdr stream.
	 *	@param xdr the xdr input stream
	 *	@exception IOException if there is an I/O problem
	 */
	public Table_Res_Type(xdr_basic xdr) throws IOException {
		// There is no no-argument constructor; instances come only from a stream.
		xdrin(xdr);
	}

  	public int	enum_ ;

	// begin xdr_upcall implementation
	/**
	 *	read this class from an xdr input stream.
	 *	@param xdr the input stream from which this class will be read
	 *	@exception IOException if there is an I/O problem while reading
	 */
	public void xdrin(xdr_basic xdr) throws IOException {
		enum_ = xdr.xdrin_enum();
	}

	/**
	 *	write this class to an xdr output stream.
	 *	@param xdr the output stream to which this class will be written
	 *	@exception IOException if there is an I/O problem while writing
	 */
	public void xdrout(xdr_basic xdr) throws IOException {
		xdr.xdrout_enum(enum_);
	}
	// end xdr_upcall implementation

}
