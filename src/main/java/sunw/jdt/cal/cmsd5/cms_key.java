/*
 * Pairs two int32 values, time then id, built either from plain ints or by reading them from XDR
 * in that order.
 */
package sunw.jdt.cal.cmsd5;

import java.io.IOException;

import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

//============================================
// cms_key
//============================================
public class cms_key implements xdr_upcall {
	public	int32	time;
	public	int32	id;

	/**
	 * There is no no-argument constructor, so every key is created with both fields set.
	 */
	public cms_key(int ti, int i) {
		time = new int32(ti);
		id = new int32(i);
	}

	// xdr input constructor
	public cms_key(xdr_basic xdr)
	    throws IOException {
		xdrin(xdr);
	}

	public void xdrin(xdr_basic xdr)
	    throws IOException {
		time = new int32(xdr);
		id = new int32(xdr);
	}

	public void xdrout(xdr_basic xdr)
	    throws IOException {
		time.xdrout(xdr);
		id.xdrout(xdr);
	}
}
