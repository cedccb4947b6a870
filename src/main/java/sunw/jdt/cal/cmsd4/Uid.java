package sunw.jdt.cal.cmsd4;

import java.io.IOException;

import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

/**
 * Linked list of appointment ids, returned under the ID tag in Table_Res_List.
 */
public class Uid implements xdr_upcall{

	// begin xdr_upcall implementation
	/**
	 *	read this class from an xdr input stream.
	 *	@param xdr the input stream from which this class will be read
	 *	@exception IOException if there is an I/O problem while reading
	 */
	public void xdrin(xdr_basic xdr) throws IOException 
	{
		appt_id = new Id(xdr);
		// A false flag ends the list. Each further element is read by a recursive constructor
		// call, one stack frame per element.
		if (xdr.xdrin_pointer() ) next = new Uid(xdr);
		else	next = null;
	}

	/**
	 *	write this class to an xdr output stream.
	 *	@param xdr the output stream to which this class will be written
	 *	@exception IOException if there is an I/O problem while writing
	 */
	public void xdrout(xdr_basic xdr) throws IOException 
	{
		appt_id.xdrout(xdr);
		xdr.xdrout_pointer(next);
	}
	// end xdr_upcall implementation

	/**
	 * create a new Uid instance with default values.
	 */
	public Uid() 
	{
		// A default Uid has a fresh Id and no successor.
		appt_id = new Id();
		next = null;
	}

	/**
	 *	create a Uid instance and read the new object from an xdr stream.
	 *	@param xdr the xdr input stream
	 *	@exception IOException if there is an I/O problem
	 */
	public Uid(xdr_basic xdr) throws IOException {
		xdrin(xdr);
	}

	public Id appt_id;
	public Uid next;
}
