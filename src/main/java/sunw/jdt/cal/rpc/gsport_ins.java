/*
 * Carries a portmapper request's four unsigned integers in wire order. PMapSvc.find matches
 * entries on prog, vers and prot only, so port matters only to SET, which stores it.
 */
package sunw.jdt.cal.rpc;

//	Arguments of the portmapper's SET, UNSET and GETPORT calls:
//	program, version, protocol (IPPROTO_xxx) and port.

public class gsport_ins implements xdr_upcall {
    public gsport_ins (long prog0, long vers0, long prot0, long port0) {
	prog = prog0;
	vers = vers0;
	prot = prot0;
	port = port0;
    }

    public gsport_ins (xdr_basic xdrs) throws java.io.IOException {
	xdrin (xdrs);
    }

    long prog;
    long vers;
    long prot;
    long port;

    /**
     * The reading order must stay the same as xdrout's, or the fields shift on the wire.
     */
    public void xdrin (xdr_basic xdrs) throws java.io.IOException {
	prog = xdrs.xdrin_u_long ();
	vers = xdrs.xdrin_u_long ();
	prot = xdrs.xdrin_u_long ();
	port = xdrs.xdrin_u_long ();
    }

    public void xdrout (xdr_basic xdrs) throws java.io.IOException {
	xdrs.xdrout_u_long (prog);
	xdrs.xdrout_u_long (vers);
	xdrs.xdrout_u_long (prot);
	xdrs.xdrout_u_long (port);
    }
}
