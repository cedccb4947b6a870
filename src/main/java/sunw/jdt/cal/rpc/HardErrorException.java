package sunw.jdt.cal.rpc;

/**
 * A reply that carries an error status.
 */
public class HardErrorException extends java.io.IOException {
    public HardErrorException (String msg) {
	super (msg);
    }
}
