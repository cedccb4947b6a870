package sunw.jdt.cal.cmsd4;

import java.io.IOException;

import sunw.jdt.cal.rpc.Buffer;
import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

/**
*	Java implementation of 'struct Table_Args'
 */
public class Table_Args implements xdr_upcall {

	// begin xdr_upcall implementation
	/**
	 *	read this class from an xdr input stream.
	 *	@param xdr the input stream from which this class will be read
	 *	@exception IOException if there is an I/O problem while reading
	 */
	public void xdrin(xdr_basic xdr) throws IOException 
	{
		// Reads into the objects made by the no-argument constructor, so target and args must be
		// non-null before xdrin is called.
		target.xdrin(xdr);
		args.xdrin(xdr);
		pid = xdr.xdrin_long();
	}

	/**
	 *	write this class to an xdr output stream.
	 *	@param xdr the output stream to which this class will be written
	 *	@exception IOException if there is an I/O problem while writing
	 */
	public void xdrout(xdr_basic xdr) throws IOException 
	{
		// Writes target, args, pid, the same order xdrin reads them.
		target.xdrout(xdr);
		args.xdrout(xdr);
		xdr.xdrout_int(pid);
	}
	// end xdr_upcall implementation

	/**
	 *	create a Table_Args instance with null and zero values.
	 *	this constructor must be explicitly called for arrays xdr, not done automatically.
	 */
	public Table_Args() 
	{
		target = new Buffer();
		args = new Args();
		pid = 0;
	}

	public Buffer target;
	public Args args;
	public int pid;
}
