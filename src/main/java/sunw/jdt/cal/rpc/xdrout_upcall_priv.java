package sunw.jdt.cal.rpc;

/**
 * A type that writes itself onto an XDR stream.
 */
public interface xdrout_upcall_priv {
    public void xdrout (xdr_basic xdrs) throws java.io.IOException;
}
