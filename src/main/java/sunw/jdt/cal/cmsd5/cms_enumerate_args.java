/*
 * Bundles a calendar buffer and three int32 values (id, start and end) and moves them over XDR in
 * that order.
 */
package sunw.jdt.cal.cmsd5;

import java.io.IOException;

import sunw.jdt.cal.rpc.Buffer;
import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

//============================================
// cms_enumerate_args
//============================================
public class cms_enumerate_args implements xdr_upcall {
	public Buffer		cal;
	public int32		id;
	public int32		start;
	public int32		end;

	// Default constructor
	public cms_enumerate_args() {}

	// xdr input constructor
	public cms_enumerate_args(xdr_basic xdr)
	    throws IOException {
		xdrin(xdr);
	}

	public void xdrin(xdr_basic xdr)
	    throws IOException {
		cal = new Buffer(xdr);
		id = new int32(xdr);
		start = new int32(xdr);
		end = new int32(xdr);
	}

	/**
	 * Mirrors xdrin field for field. All four fields must be non-null, and swapping any two calls
	 * would make the receiver read the values into the wrong fields.
	 */
	public void xdrout(xdr_basic xdr)
	    throws IOException {
		cal.xdrout(xdr);
		id.xdrout(xdr);
		start.xdrout(xdr);
		end.xdrout(xdr);
	}
}
