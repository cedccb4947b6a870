/*
 * Request with a calendar buffer, a counted array of keys and a counted array of attribute names,
 * transferred over XDR in that order.
 */
package sunw.jdt.cal.cmsd5;

import java.io.IOException;

import sunw.jdt.cal.rpc.Buffer;
import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

//============================================
// cms_get_entry_attr_args
//============================================
public class cms_get_entry_attr_args implements xdr_upcall {
	public Buffer		cal;
	public cms_key		keys[];
	public cms_attr_name	names[];

	// Default constructor
	public cms_get_entry_attr_args() {}

	// xdr input constructor
	public cms_get_entry_attr_args(xdr_basic xdr)
	    throws IOException {
		xdrin(xdr);
	}

	
	public void xdrin(xdr_basic xdr)
	    throws IOException {
		int i;
		cal = new Buffer(xdr);
		// Each array has its own count read just before it. The variable i is reused, so the keys
		// elements must be fully consumed before the names count is read.
		i = xdr.xdrin_array_count();
		if (i > 0) {
			keys = new cms_key[i];
			xdr.xdrin_array_elements(keys);
		}
		// As with keys, a non-positive count leaves names unallocated.
		i = xdr.xdrin_array_count();
		if (i > 0) {
			names = new cms_attr_name[i];
			xdr.xdrin_array_elements(names);
		}
	}

	public void xdrout(xdr_basic xdr)
	    throws IOException {
		cal.xdrout(xdr);
		xdr.xdrout_array(keys);
		xdr.xdrout_array(names);
	}
}
