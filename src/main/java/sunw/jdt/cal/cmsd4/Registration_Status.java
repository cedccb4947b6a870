package sunw.jdt.cal.cmsd4;

import java.io.IOException;

import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

/**
 * Result of register_callback and deregister_callback in Service, carried as one XDR enum in
 * value.
 */
public class Registration_Status implements xdr_upcall {

	/**
	 *	create a Registration_Status instance with null and zero values.
	 *	this constructor must be explicitly called for arrays xdr, not done automatically.
	 */
  	public Registration_Status() { value = registered; }

	/**
	 *	create a Registration_Status instance and read the new object from an xdr stream.
	 *	@param xdr the xdr input stream
	 *	@exception IOException if there is an I/O problem
	 */
	public Registration_Status(xdr_basic xdr) throws IOException {
		xdrin(xdr);
	}

	/**
	 * Codes that value may hold. xdrin stores whatever number arrives without checking it against
	 * these, so other values pass through unchanged.
	 */
	public static final int registered = 0;
	public static final int failed = 1;
	public static final int deregistered = 2;
	public static final int confused = 3;
	public static final int reg_notable = 4;

	public int value;

	// begin xdr_upcall implementation
	/**
	 *	read this class from an xdr input stream.
	 *	@param xdr the input stream from which this class will be read
	 *	@exception IOException if there is an I/O problem while reading
	 */
	public void xdrin(xdr_basic xdr) throws IOException 
	{
		value = xdr.xdrin_enum();
	}

	/**
	 *	write this class to an xdr output stream.
	 *	@param xdr the output stream to which this class will be written
	 *	@exception IOException if there is an I/O problem while writing
	 */
	public void xdrout(xdr_basic xdr) throws IOException 
	{
		xdr.xdrout_enum(value);
	}
	// end xdr_upcall implementation

}
