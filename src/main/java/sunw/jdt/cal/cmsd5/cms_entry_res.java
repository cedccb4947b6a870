/*
 * Reply holding a return code and at most one cms_entry, encoded as the code, then a presence
 * flag, then the entry if present.
 */
package sunw.jdt.cal.cmsd5;

import java.io.IOException;

import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

//============================================
// cms_entry_res
//============================================
public class cms_entry_res implements xdr_upcall {
	public cms_return_code	stat;
	public cms_entry	entry;

	// Default constructor
	public cms_entry_res() {}

	// xdr input constructor
	public cms_entry_res(xdr_basic xdr)
	    throws IOException {
		xdrin(xdr);
	}

	public void xdrin(xdr_basic xdr)
	    throws IOException {
		stat = new cms_return_code(xdr);

		boolean b = xdr.xdrin_pointer();
		// The entry read here is itself a list head, so a true flag may pull in a whole chain
		// through its next links.
		if (b)
			entry = new cms_entry(xdr);
		else
			entry = null;
	}

	public void xdrout(xdr_basic xdr)
	    throws IOException {
		stat.xdrout(xdr);
		xdr.xdrout_pointer(entry);
	}
}
