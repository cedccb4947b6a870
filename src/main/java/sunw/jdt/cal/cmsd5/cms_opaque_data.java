/*
 * Wraps an opaque byte sequence that is read and written as a single item with xdrin_bytes and
 * xdrout_bytes.
 */
package sunw.jdt.cal.cmsd5;

import java.io.IOException;

import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

public class cms_opaque_data implements xdr_upcall {
    /**
     * Null until xdrin runs or a caller sets it.
     */
    public byte[] data;


    public cms_opaque_data() {
        super();
    }

    public cms_opaque_data(xdr_basic x) throws IOException{
        this();
        xdrin( x );
    }

    public void xdrin( xdr_basic x ) throws IOException {
        data = x.xdrin_bytes();
    }
    

    public void xdrout( xdr_basic x ) throws IOException {
        x.xdrout_bytes( data );
    }
}
