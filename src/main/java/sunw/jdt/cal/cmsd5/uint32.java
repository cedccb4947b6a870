/*
 * Wraps an unsigned value in a long, read with xdrin_u_long and written with xdrout_u_long.
 */
package sunw.jdt.cal.cmsd5;

import java.io.IOException;

import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

public class uint32 implements xdr_upcall {
    /**
     * A long can hold values above Integer.MAX_VALUE, which an int cannot.
     */
    public long data;


    public uint32(long p) {
        super();
        data = p;
    }

    public uint32(xdr_basic x) throws IOException{
        xdrin( x );
    }

    public void xdrin( xdr_basic x ) throws IOException {
        data = x.xdrin_u_long();
    }
    

    public void xdrout( xdr_basic x ) throws IOException {
        x.xdrout_u_long( data );
    }
}
