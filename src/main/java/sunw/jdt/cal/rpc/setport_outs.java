/*
 * Carries the portmapper's boolean setport result, read and written as a single XDR bool.
 */
package sunw.jdt.cal.rpc;

public class setport_outs implements xdr_upcall {
    public setport_outs () {
    }

    public setport_outs (xdr_basic xdrs) throws java.io.IOException {
	xdrin (xdrs);
    }

    boolean val;

    public void xdrin (xdr_basic xdrs) throws java.io.IOException {
	val = xdrs.xdrin_bool ();
    }

    public void xdrout (xdr_basic xdrs) throws java.io.IOException {
	xdrs.xdrout_bool (val);
    }
}
