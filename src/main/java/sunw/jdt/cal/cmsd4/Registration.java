package sunw.jdt.cal.cmsd4;

import java.io.IOException;

import sunw.jdt.cal.rpc.Buffer;
import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

/**
 * Wire form of a callback registration. xdrin and xdrout handle the fields in the same order, so a
 * change to one must be made in the other.
 */
public class Registration implements xdr_upcall{

	// begin xdr_upcall implementation
	/**
	 *	read this class from an xdr input stream.
	 *	@param xdr the input stream from which this class will be read
	 *	@exception IOException if there is an I/O problem while reading
	 */
	public void xdrin(xdr_basic xdr) throws IOException 
	{
		target = new Buffer(xdr);
		prognum = xdr.xdrin_u_long();
		versnum = xdr.xdrin_u_long();
		procnum = xdr.xdrin_u_long();
		// A true pointer flag means another whole Registration follows, read recursively. The
		// chain ends at the first false flag, leaving next null, and pid comes only after the
		// whole chain.
		next = xdr.xdrin_pointer() ? new Registration(xdr) : null;
		pid = xdr.xdrin_int();
	}

	/**
	 *	write this class to an xdr output stream.
	 *	@param xdr the output stream to which this class will be written
	 *	@exception IOException if there is an I/O problem while writing
	 */
	public void xdrout(xdr_basic xdr) throws IOException 
	{
		target.xdrout(xdr);
		xdr.xdrout_u_long(prognum);
		xdr.xdrout_u_long(versnum);
		xdr.xdrout_u_long(procnum);
		// The flag for next sits between procnum and pid, matching the order xdrin expects.
		xdr.xdrout_pointer(next);
		xdr.xdrout_int(pid);
	}
	// end xdr_upcall implementation

	/**
	 *	create a Registration instance with null and zero values.
	 *	this constructor must be explicitly called for arrays xdr, not done automatically.
	 */
	public Registration(){}

	/**
	 *	create a Registration instance and read the new object from an xdr stream.
	 *	@param xdr the xdr input stream
	 *	@exception IOException if there is an I/O problem
	 */
	public Registration(xdr_basic xdr) throws IOException {
		xdrin(xdr);
	}

	public Buffer		target;
	public long	prognum;
	public long	versnum;
	public long         procnum;
	public Registration	next;
	public int		pid;
}
