package sunw.jdt.cal.rpc;

/**
 * The results of a call, read by rpc_client.clnt_call.
 */
public interface xdrin_upcall extends xdrin_upcall_priv {
}
