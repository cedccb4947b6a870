/*
 * Node of a singly linked list of date-time buffers carried over XDR. Each node's buffer is
 * followed by a presence flag telling whether another node follows.
 */
package sunw.jdt.cal.cmsd5;

import java.io.IOException;

import sunw.jdt.cal.rpc.Buffer;
import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

//============================================
// cms_date_time_entry
//============================================
public class cms_date_time_entry implements xdr_upcall {
	public Buffer		date_time;
	public cms_date_time_entry	next;

	// Default constructor
	public cms_date_time_entry() {}

	// xdr input constructor
	public cms_date_time_entry(xdr_basic xdr)
	    throws IOException {
		xdrin(xdr);
	}

	public void xdrin(xdr_basic xdr)
	    throws IOException {
		date_time = new Buffer(xdr);

		boolean b;
		// When the flag is set the next node is decoded recursively, so reading a list of n nodes
		// nests n constructor calls. A false flag ends the list with null.
		b = xdr.xdrin_pointer();
		if (b)
			next = new cms_date_time_entry(xdr);
		else
			next = null;
	}

	public void xdrout(xdr_basic xdr)
	    throws IOException {
		date_time.xdrout(xdr);
		xdr.xdrout_pointer(next);
	}
}
