package sunw.jdt.cal.rpc;

//	Result of the portmapper's DUMP call, a list of entries:
//
//	struct pmaplist { pmapent map; pmaplist *next; };
//
//	On the wire, each entry is preceded by TRUE, and FALSE ends the list.

public class dump_outs implements xdr_upcall {
    public dump_outs () {
    }

    pmapent [] pmlist;

    public void xdrin (xdr_basic xdrs) throws java.io.IOException {
	java.util.Vector v = new java.util.Vector ();
	while (xdrs.xdrin_pointer ()) {
	    v.addElement (pmapent.xdrin (xdrs));
	}
	pmlist = new pmapent [v.size ()];
	v.copyInto (pmlist);
    }

    public void xdrout (xdr_basic xdrs) throws java.io.IOException {
	for (int k = 0; k < pmlist.length; k++) {
	    xdrs.xdrout_bool (true);
	    xdrs.xdrout_u_long (pmlist [k].pm_prog);
	    xdrs.xdrout_u_long (pmlist [k].pm_vers);
	    xdrs.xdrout_u_long (pmlist [k].pm_prot);
	    xdrs.xdrout_u_long (pmlist [k].pm_port);
	}
	xdrs.xdrout_bool (false);
    }
}
