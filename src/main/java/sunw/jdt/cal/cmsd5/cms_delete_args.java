/*
 * Groups a calendar buffer, a pid, an entry key and a scope value, and reads or writes them over
 * XDR in exactly that order.
 */
package sunw.jdt.cal.cmsd5;

import java.io.IOException;

import sunw.jdt.cal.rpc.Buffer;
import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

public class cms_delete_args implements xdr_upcall {
	public Buffer		cal;
	public int32		pid;
	public cms_key		entry;
	public int32		scope;

	public cms_delete_args() {}

	public cms_delete_args(xdr_basic xdr)
	    throws IOException {
		xdrin(xdr);
	}

	public void xdrin(xdr_basic xdr)
	    throws IOException {
		cal = new Buffer(xdr);
		pid = new int32(xdr);
		entry = new cms_key(xdr);
		scope = new int32(xdr);
	}

	/**
	 * Every field must be set before encoding because each one is dereferenced, and the order must
	 * match xdrin.
	 */
	public void xdrout(xdr_basic xdr)
	    throws IOException {
		cal.xdrout(xdr);
		pid.xdrout(xdr);
		entry.xdrout(xdr);
		scope.xdrout(xdr);
	}
}
