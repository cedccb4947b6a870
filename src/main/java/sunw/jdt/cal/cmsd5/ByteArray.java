/*
 * Wraps a byte array so it can be read from or written to an XDR stream as one variable-length
 * opaque field, nested in larger records such as the archive reply.
 */
package sunw.jdt.cal.cmsd5;

import java.io.IOException;

import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

public
class ByteArray implements xdr_upcall {
    public byte val[];

    public ByteArray (byte _val[]) { 
	val = _val;
    }

    public ByteArray (xdr_basic x) throws IOException {
	xdrin(x);
    }
	
    public void xdrin (xdr_basic x) throws IOException {
	val = x.xdrin_bytes();
    }

    public void xdrout (xdr_basic x) throws IOException {
	x.xdrout_bytes (val);
    }

}
