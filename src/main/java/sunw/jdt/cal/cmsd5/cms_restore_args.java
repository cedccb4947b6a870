/*
 * Holds a restore request made of a calendar buffer, a ByteArray payload, a character-set buffer,
 * a counted attribute array and an int32 array. xdrin and xdrout use the same field order.
 */
package sunw.jdt.cal.cmsd5;

import java.io.IOException;

import sunw.jdt.cal.rpc.Buffer;
import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

public class cms_restore_args implements xdr_upcall {
    public Buffer cal;
    public ByteArray data;
    public Buffer char_set;
    public cms_attribute[] attrs;
    public int32[] ops;


    public cms_restore_args() {
        super();
    }

    public cms_restore_args(xdr_basic x) throws IOException{
        this();
        xdrin( x );
    }

    public void xdrin( xdr_basic x ) throws IOException {
        cal = new Buffer(x);
        data = new ByteArray(x);
        char_set = new Buffer(x);
        int nn = x.xdrin_array_count();
        // A zero attribute count leaves attrs null.
        if( nn > 0 ) {
            attrs = new cms_attribute[nn];
            x.xdrin_array_elements( attrs );
        }
        // ops is allocated from the count even when it is zero, giving an empty array, and a
        // negative count throws NegativeArraySizeException.
        ops = new int32[x.xdrin_array_count()];
        x.xdrin_array_elements( ops );
    }
    

    public void xdrout( xdr_basic x ) throws IOException {
        cal.xdrout( x );
        data.xdrout(x);
        char_set.xdrout(x);
        x.xdrout_array( attrs );
        x.xdrout_array(ops);
    }
}
