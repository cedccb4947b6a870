/*
 * Wraps a status value that is read with xdrin_u_long and written with xdrout_u_long.
 */
package sunw.jdt.cal.cmsd5;

import java.io.IOException;

import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

public class cms_return_code implements xdr_upcall {
    /**
     * Held in a long rather than an int, so values above Integer.MAX_VALUE stay representable.
     */
    public long data;


    public cms_return_code() {
        super();
    }

    public cms_return_code(xdr_basic x) throws IOException{
        this();
        xdrin( x );
    }

    public void xdrin( xdr_basic x ) throws IOException {
        data = x.xdrin_u_long();
    }
    

    public void xdrout( xdr_basic x ) throws IOException {
        x.xdrout_u_long( data );
    }
}
