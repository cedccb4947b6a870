/*
 * One entry in an XDR-encoded linked list: a key, a counted attribute array and a presence flag
 * for the next entry, read and written in that order.
 */
package sunw.jdt.cal.cmsd5;

import java.io.IOException;

import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

//============================================
// cms_entry
//============================================
public class cms_entry implements xdr_upcall {
	public cms_key		key;
	public cms_attribute	attrs[];
	public cms_entry	next;

	// Default constructor
	public cms_entry() {}

	// xdr input constructor
	public cms_entry(xdr_basic xdr)
	    throws IOException {
		xdrin(xdr);
	}

	public void xdrin(xdr_basic xdr)
	    throws IOException {
		int i;

		key = new cms_key(xdr);
		// A zero or negative count skips allocation and leaves attrs as it was, which is null on a
		// newly built object.
		i = xdr.xdrin_array_count();
		if (i > 0) {
			attrs = new cms_attribute[i];
			xdr.xdrin_array_elements(attrs);
		}
		// The next-entry flag comes after the attributes on the wire, so a whole chain is read by
		// recursion, one nested call per entry.
		boolean b = xdr.xdrin_pointer();
		if (b)
			next = new cms_entry(xdr);
		else
			next = null;
	}

	public void xdrout(xdr_basic xdr)
	    throws IOException {
		key.xdrout(xdr);
		xdr.xdrout_array(attrs);
		xdr.xdrout_pointer(next);
	}
}
