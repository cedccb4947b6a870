package sunw.jdt.cal.rpc;

/**
 * A served RPC program: dispatch reads the arguments of procedure
 * procno from in and returns the results to send, or null for none.
 */
public interface svc_upcall_priv {
    public xdrout_upcall_priv dispatch (int procno, xdr_basic in)
						throws java.io.IOException;
}
