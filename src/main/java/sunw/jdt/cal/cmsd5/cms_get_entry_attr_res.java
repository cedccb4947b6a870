/*
 * Reply with an overall return code and an optional chain of per-key result items. Encoding writes
 * the code, then a presence flag, then the chain if present.
 */
package sunw.jdt.cal.cmsd5;

import java.io.IOException;

import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

//============================================
// cms_get_entry_attr_res
//============================================
public class cms_get_entry_attr_res implements xdr_upcall {
	public cms_return_code		stat;
	public cms_get_entry_attr_res_item	entries;

	// Default constructor
	public cms_get_entry_attr_res() {}

	// xdr input constructor
	public cms_get_entry_attr_res(xdr_basic xdr)
	    throws IOException {
		xdrin(xdr);
	}

	public void xdrin(xdr_basic xdr)
	    throws IOException {
		stat = new cms_return_code(xdr);

		// A true flag decodes the first item, whose own next flag pulls in the remaining items
		// recursively; a false flag leaves entries null.
		boolean b = xdr.xdrin_pointer();
		if (b)
			entries = new cms_get_entry_attr_res_item(xdr);
		else
			entries = null;
	}

	public void xdrout(xdr_basic xdr)
	    throws IOException {
		stat.xdrout(xdr);
		xdr.xdrout_pointer(entries);
	}
}
