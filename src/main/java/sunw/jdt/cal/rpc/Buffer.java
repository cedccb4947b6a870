/*
 * Wraps one Java String as an XDR string: xdrin replaces val with the string read, and xdrout
 * writes val.
 */
package sunw.jdt.cal.rpc;

/**
 * An XDR string.
 */
public class Buffer implements xdr_upcall {
    public Buffer () {
    }

    public Buffer (String val0) {
	val = val0;
    }

    /**
     * Reads at once, so a malformed or short stream fails here, in the constructor.
     */
    public Buffer (xdr_basic xdrs) throws java.io.IOException {
	xdrin (xdrs);
    }

    public String val;

    public void xdrin (xdr_basic xdrs) throws java.io.IOException {
	val = xdrs.xdrin_string ();
    }

    // with no value, the empty string
    public void xdrout (xdr_basic xdrs) throws java.io.IOException {
	xdrs.xdrout_string (val != null ? val : "");
    }
}
