package sunw.jdt.cal.rpc;

/**
 * A type that reads itself from an XDR stream.
 */
public interface xdrin_upcall_priv {
    public void xdrin (xdr_basic xdrs) throws java.io.IOException;
}
