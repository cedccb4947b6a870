package sunw.jdt.cal.rpc;

/**
 * An XDR data type: it both reads and writes itself.
 */
public interface xdr_upcall extends xdrin_upcall, xdrout_upcall {
}
