/*
 * The GETPORT result is one unsigned XDR integer, kept in a long so that it never reads as
 * negative.
 */
package sunw.jdt.cal.rpc;

public class getport_outs implements xdr_upcall {
    public getport_outs () {
    }

    long val;	// the port, 0 when not registered

    public void xdrin (xdr_basic xdrs) throws java.io.IOException {
	val = xdrs.xdrin_u_long ();
    }

    public void xdrout (xdr_basic xdrs) throws java.io.IOException {
	xdrs.xdrout_u_long (val);
    }
}
