package sunw.jdt.cal.cmsd4;

import java.io.IOException;

import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

/**
 * Reminder list returned under the RM tag in Table_Res_List. There is no no-argument constructor;
 * it is only built from a stream.
 */
public class V4Reminder implements xdr_upcall {

	// begin xdr_upcall implementation
	/**
	 *	read this class from an xdr input stream.
	 *	@param xdr the input stream from which this class will be read
	 *	@exception IOException if there is an I/O problem while reading
	 */
	public void xdrin(xdr_basic xdr) throws IOException 
	{
		// Order is appt_id, tick, attr, then the flag for next; xdrout writes the same order.
		appt_id = new Id(xdr);
		tick = xdr.xdrin_long();
		attr = new ApptAttribute(xdr);
		// Each further element is read by a recursive constructor call; a false flag leaves next
		// null.
		if (xdr.xdrin_pointer())  next = new V4Reminder(xdr);
		else 	next = null;
	}

	/**
	 *	write this class to an xdr output stream.
	 *	@param xdr the output stream to which this class will be written
	 *	@exception IOException if there is an I/O problem while writing
	 */
	public void xdrout(xdr_basic xdr) throws IOException 
	{
		appt_id.xdrout(xdr);
		xdr.xdrout_long(tick);
		attr.xdrout(xdr);
		xdr.xdrout_pointer(next);
	}
	// end xdr_upcall implementation

	/**
	 *	create a V4Reminder instance and read the new object from an xdr stream.
	 *	@param xdr the xdr input stream
	 *	@exception IOException if there is an I/O problem
	 */
	public V4Reminder(xdr_basic xdr) throws IOException {
		xdrin(xdr);
	}

	public Id  appt_id;
	public int tick;
	public ApptAttribute	attr;
	public V4Reminder	next;

}
