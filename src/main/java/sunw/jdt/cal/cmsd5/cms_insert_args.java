/*
 * Argument block of a calendar buffer, a pid and a counted attribute array, moved over XDR in that
 * fixed order by xdrin and xdrout.
 */
package sunw.jdt.cal.cmsd5;

import java.io.IOException;

import sunw.jdt.cal.rpc.Buffer;
import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

//============================================
// cms_insert_args
//============================================
public class cms_insert_args implements xdr_upcall {
	public Buffer		cal;
	public int32		pid;
	public cms_attribute	attrs[];

	// Default constructor
	public cms_insert_args() {}

	// xdr input constructor
	public cms_insert_args(xdr_basic xdr)
	    throws IOException {
		xdrin(xdr);
	}

	public void xdrin(xdr_basic xdr)
	    throws IOException {
		int i;

		cal = new Buffer(xdr);
		pid = new int32(xdr);
		// Attributes are allocated only for a positive count. With a count of zero, attrs is not
		// created, and xdrout passes whatever attrs holds to xdrout_array.
		i = xdr.xdrin_array_count();
		if (i > 0) {
			attrs = new cms_attribute[i];
			xdr.xdrin_array_elements(attrs);
		}
	}

	public void xdrout(xdr_basic xdr)
	    throws IOException {
		cal.xdrout(xdr);
		pid.xdrout(xdr);
		xdr.xdrout_array(attrs);
	}
}
