/*
 * Holds a reminder query made of a calendar buffer, an int32 tick and a counted array of attribute
 * names, read and written in that order.
 */
package sunw.jdt.cal.cmsd5;

import java.io.IOException;

import sunw.jdt.cal.rpc.Buffer;
import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

public class cms_reminder_args implements xdr_upcall {
    public Buffer cal;
    public int32 tick;
    public cms_attr_name[] names;


    public cms_reminder_args() {
        super();
    }

    public cms_reminder_args(xdr_basic x) throws IOException{
        this();
        xdrin( x );
    }

    public void xdrin( xdr_basic x ) throws IOException {
        cal = new Buffer(x);
        tick = new int32(x);
        int nn = x.xdrin_array_count();
        // With a zero count names is left null, and the elements are decoded only after the array
        // has been sized from the count.
        if( nn > 0 ) {
            names = new cms_attr_name[nn];
            x.xdrin_array_elements( names );
        }
    }
    

    public void xdrout( xdr_basic x ) throws IOException {
        cal.xdrout( x );
        tick.xdrout(x);
        x.xdrout_array( names );
    }
}
