package sunw.jdt.cal.rpc;

/**
 * A call that the server denied (RPC version or authentication).
 */
public class MsgDeniedException extends java.io.IOException {
    public MsgDeniedException (String msg) {
	super (msg);
    }
}
