package sunw.jdt.cal.rpc;

//	The portmapper's DUMP call takes no arguments.

public class dump_ins implements xdr_upcall {
    public dump_ins () {
    }

    public void xdrin (xdr_basic xdrs) throws java.io.IOException {
    }

    public void xdrout (xdr_basic xdrs) throws java.io.IOException {
    }
}
