/*
 * Reply with a return code followed by a counted array of attribute names, decoded and encoded in
 * that order over XDR.
 */
package sunw.jdt.cal.cmsd5;

import java.io.IOException;

import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

//*****************************************************
//			ENUMERATE CALENDAR ATTRIBUTE
//*****************************************************
public class cms_enumerate_calendar_attr_res implements xdr_upcall {
	public cms_return_code	stat;
	public cms_attr_name	names[];

	// Default constructor
	public cms_enumerate_calendar_attr_res() {}

	// xdr input constructor
	public cms_enumerate_calendar_attr_res(xdr_basic xdr)
	    throws IOException {
		xdrin(xdr);
	}

	public void xdrin(xdr_basic xdr)
	    throws IOException {
		int i;
		stat = new cms_return_code(xdr);
		// The count follows the return code on the wire. When it is zero or less no array is
		// created and names stays null on a fresh object; otherwise xdrin_array_elements fills all
		// i slots.
		i = xdr.xdrin_array_count();
		if (i > 0) {
			names = new cms_attr_name[i];
			xdr.xdrin_array_elements(names);
		}
	}

	public void xdrout(xdr_basic xdr)
	    throws IOException {
		stat.xdrout(xdr);
		xdr.xdrout_array(names);
	}
}
