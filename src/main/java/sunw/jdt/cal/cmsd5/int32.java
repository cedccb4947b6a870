/*
 * Wraps an int that is read with xdrin_long and written with xdrout_long. The argument and result
 * classes use it as a boxed field type.
 */
package sunw.jdt.cal.cmsd5;

import java.io.IOException;

import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

public class int32 implements xdr_upcall {
    public int data;


    /**
     * Leaves data at Java's default of zero.
     */
    public int32() {
    }

    public int32(int p) {
        super();
        data = p;
    }

    public int32(xdr_basic x) throws IOException{
        xdrin( x );
    }

    public void xdrin( xdr_basic x ) throws IOException {
        data = x.xdrin_long();
    }
    

    public void xdrout( xdr_basic x ) throws IOException {
        x.xdrout_long( data );
    }
}
