package sunw.jdt.cal.cmsd4;

import java.io.IOException;

import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

/**
 * Linked list pairing an appointment id with its Options. Each element travels as appt_id, option,
 * then the pointer flag for next.
 */
public class Uidopt implements xdr_upcall{

	// begin xdr_upcall implementation
	/**
	 *	read this class from an xdr input stream.
	 *	@param xdr the input stream from which this class will be read
	 *	@exception IOException if there is an I/O problem while reading
	 */
	public void xdrin(xdr_basic xdr) throws IOException 
	{
		appt_id = new Id(xdr);
		option = new Options(xdr);
		// Read recursively; the list ends at the first false pointer flag, leaving next null.
		if(xdr.xdrin_pointer())  next = new Uidopt(xdr);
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
		option.xdrout(xdr);
		xdr.xdrout_pointer(next);
	}
	// end xdr_upcall implementation

	/**
	 * create a new Uidopt with default values.
	 */
	public Uidopt() 
	{
		// Defaults give non-null appt_id and option so the instance can be written without further
		// setup.
		appt_id = new Id();
		option = new Options();
		next = null;
	}

	/**
	 *	create a Uidopt instance and read the new object from an xdr stream.
	 *	@param xdr the xdr input stream
	 *	@exception IOException if there is an I/O problem
	 */
	public Uidopt(xdr_basic xdr) throws IOException {
		xdrin(xdr);
	}

	public Id	 appt_id;
	public Options	 option;
	public Uidopt next;
}
