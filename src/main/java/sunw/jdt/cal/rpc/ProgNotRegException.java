package sunw.jdt.cal.rpc;

/**
 * A program and version that the portmapper does not know.
 */
public class ProgNotRegException extends java.io.IOException {
    public ProgNotRegException (String msg) {
	super (msg);
    }
}
