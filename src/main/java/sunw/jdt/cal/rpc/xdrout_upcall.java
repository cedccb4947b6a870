package sunw.jdt.cal.rpc;

/**
 * The arguments of a call, written by rpc_client.clnt_call,
 * or the results a service returns.
 */
public interface xdrout_upcall extends xdrout_upcall_priv {
}
