/*
 * Node of a linked list of per-key results. Each node holds its own return code, the key, a
 * counted attribute array and a flag for the following node, read and written in that order.
 */
package sunw.jdt.cal.cmsd5;

import java.io.IOException;

import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

//============================================
// cms_get_entry_attr_res_item
//============================================
public class cms_get_entry_attr_res_item implements xdr_upcall {
	public cms_return_code			stat;
	public cms_key				key;
	public cms_attribute	attrs[];
	public cms_get_entry_attr_res_item	next;

	// Default constructor
	public cms_get_entry_attr_res_item() {}

	// xdr input constructor
	public cms_get_entry_attr_res_item(xdr_basic xdr)
	    throws IOException {
		xdrin(xdr);
	}


	public void xdrin(xdr_basic xdr)
	    throws IOException {
		int i;
		stat = new cms_return_code(xdr);
		key = new cms_key(xdr);
		// The attribute count comes right after the key, and a non-positive count leaves attrs
		// unallocated.
		i = xdr.xdrin_array_count();
		if (i > 0) {
			attrs = new cms_attribute[i];
			xdr.xdrin_array_elements(attrs);
		}

		// The next-node flag comes last, so a list of n items is decoded through n nested
		// constructor calls.
		boolean b = xdr.xdrin_pointer();
		if (b)
			next = new cms_get_entry_attr_res_item(xdr);
		else
			next = null;
	}

	public void xdrout(xdr_basic xdr)
	    throws IOException {
		stat.xdrout(xdr);
		key.xdrout(xdr);
		xdr.xdrout_array(attrs);
		xdr.xdrout_pointer(next);
	}
}
