/*
 * Wraps an int user id encoded as an XDR long; the constructor sets the value to be written.
 */
package sunw.jdt.cal.rpc;

//	Authentication Info.

class 
uid_t implements xdr_upcall {
    // for output only
    uid_t (int val0) {
	val = val0;
    }
    int val;

    public void xdrin (xdr_basic xdrs) throws java.io.IOException {
	val = xdrs.xdrin_long ();
    }

    public void xdrout (xdr_basic xdrs) throws java.io.IOException {
	xdrs.xdrout_long (val);
    }
}
