package sunw.jdt.cal.cmsd4;

import java.io.IOException;

import sunw.jdt.cal.rpc.Buffer;
import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

/**
 * Arguments for rtable_create in Service: two Buffers, target then new_target, read and written in
 * that order.
 */
public class Table_Op_Args implements xdr_upcall{

	// begin xdr_upcall implementation
	/**
	 *	read this class from an xdr input stream.
	 *	@param xdr the input stream from which this class will be read
	 *	@exception IOException if there is an I/O problem while reading
	 */
	public void xdrin(xdr_basic xdr) throws IOException 
	{
		// Each field gets a fresh Buffer read from the stream; the ones made by the default
		// constructor are dropped.
		target = new Buffer(xdr);
		new_target = new Buffer(xdr);
	}

	/**
	 *	write this class to an xdr output stream.
	 *	@param xdr the output stream to which this class will be written
	 *	@exception IOException if there is an I/O problem while writing
	 */
	public void xdrout(xdr_basic xdr) throws IOException 
	{
		target.xdrout(xdr);
		new_target.xdrout(xdr);
	}
	// end xdr_upcall implementation

	/**
	 *	create a Table_Op_Args instance with null and zero values.
	 *	this constructor must be explicitly called for arrays xdr, not done automatically.
	 */
	public Table_Op_Args() 
	{
		// Both start as empty Buffers so a default instance can be written without null fields.
		target = new Buffer();
		new_target = new Buffer();
	}

	/**
	 *	create a Table_Op_Args instance and read the new object from an xdr stream.
	 *	@param xdr the xdr input stream
	 *	@exception IOException if there is an I/O problem
	 */
	public Table_Op_Args(xdr_basic xdr) throws IOException {
		xdrin(xdr);
	}

	public Buffer target;
	public Buffer new_target;

}
