package sunw.jdt.cal.rpc;

/**
 * A datagram call that got no reply after its resends.
 */
public class MaxResendException extends java.io.IOException {
    public MaxResendException (String msg) {
	super (msg);
    }
}
