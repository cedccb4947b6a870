package sunw.jdt.cal.rpc;

/**
 * The public form of svc_upcall_priv.
 */
public interface svc_upcall extends svc_upcall_priv {
    public xdrout_upcall dispatch (int procno, xdr_basic in)
						throws java.io.IOException;
}
