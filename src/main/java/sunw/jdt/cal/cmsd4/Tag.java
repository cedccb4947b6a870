package sunw.jdt.cal.cmsd4;

import java.io.IOException;

import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

/**
 * One element of a linked list of event tags. Each element carries its own pointer flag for the
 * next.
 */
public class Tag implements xdr_upcall{

	// begin xdr_upcall implementation
	/**
	 *	read this class from an xdr input stream.
	 *	@param xdr the input stream from which this class will be read
	 *	@exception IOException if there is an I/O problem while reading
	 */
	public void xdrin(xdr_basic xdr) throws IOException 
	{
		// A fresh Event_Type is made for each read, so a Tag read from a stream never shares its
		// tag with another Tag.
		tag = new Event_Type();
		tag.xdrin(xdr);
		showtime = xdr.xdrin_int();
		// Each further element adds one stack frame, so stack depth grows with list length.
		if (xdr.xdrin_pointer())	next = new Tag(xdr);
		else	next = null;
	}

	/**
	 *	write this class to an xdr output stream.
	 *	@param xdr the output stream to which this class will be written
	 *	@exception IOException if there is an I/O problem while writing
	 */
	public void xdrout(xdr_basic xdr) throws IOException 
	{
		tag.xdrout(xdr);
		xdr.xdrout_int(showtime);
		xdr.xdrout_pointer(next);
	}
	// end xdr_upcall implementation

	/**
	 *	create a Tag instance with null and zero values.
	 *	this constructor must be explicitly called for arrays xdr, not done automatically.
	 */
	public Tag() 
	{
		tag = new Event_Type();
		showtime = 1;
		next = null;
	}

	/**
	 *	create a Tag instance and read the new object from an xdr stream.
	 *	@param xdr the xdr input stream
	 *	@exception IOException if there is an I/O problem
	 */
	public Tag(xdr_basic xdr) throws IOException {
		xdrin(xdr);
	}

	public Event_Type 	tag;
	public int	showtime;
	public Tag	next;
}
