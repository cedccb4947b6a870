package sunw.jdt.cal.cmsd4;

import java.io.IOException;

import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

/**
 * Reply to the table calls in Service: an Access_Status followed by a Table_Res_List.
 */
public class Table_Res implements xdr_upcall {

	// begin xdr_upcall implementation
	/**
	 *	read this class from an xdr input stream.
	 *	@param xdr the input stream from which this class will be read
	 *	@exception IOException if there is an I/O problem while reading
	 */
	public void xdrin(xdr_basic xdr) throws IOException 
	{
		// status must be read first, because the list tag follows it on the stream.
		status = new Access_Status(xdr);
		res = new Table_Res_List(xdr);
	}

	/**
	 *	write this class to an xdr output stream.
	 *	@param xdr the output stream to which this class will be written
	 *	@exception IOException if there is an I/O problem while writing
	 */
	public void xdrout(xdr_basic xdr) throws IOException 
	{
		// Both fields must be set before writing; the no-argument constructor leaves them null.
		status.xdrout(xdr);
		res.xdrout(xdr);
	}
	// end xdr_upcall implementation

	/**
	 *	create a Table_Res instance with null and zero values.
	 *	this constructor must be explicitly called for arrays xdr, not done automatically.
	 */
	public Table_Res() {}

	/**
	 *	create a Table_Res instance and read the new object from an xdr stream.
	 *	@param xdr the xdr input stream
	 *	@exception IOException if there is an I/O problem
	 */
	public Table_Res(xdr_basic xdr) throws IOException {
		xdrin(xdr);
	}

	public Access_Status status;
	public Table_Res_List  res;
}
