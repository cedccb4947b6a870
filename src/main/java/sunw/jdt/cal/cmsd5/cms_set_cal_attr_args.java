/*
 * Carries a calendar buffer, an int32 pid and a counted attribute array, decoded and encoded in
 * that order.
 */
package sunw.jdt.cal.cmsd5;

import java.io.IOException;

import sunw.jdt.cal.rpc.Buffer;
import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

public class cms_set_cal_attr_args implements xdr_upcall {
    public Buffer cal;
    public int32 pid;
    public cms_attribute[] attrs;


    public cms_set_cal_attr_args() {
        super();
    }

    public cms_set_cal_attr_args(xdr_basic x) throws IOException{
        this();
        xdrin( x );
    }

    public void xdrin( xdr_basic x ) throws IOException {
        cal = new Buffer(x);
        pid = new int32(x);
        int nn = x.xdrin_array_count();
        // A zero count leaves attrs null, so code that reads an incoming request must allow for
        // that before it iterates.
        if( nn > 0 ) {
            attrs = new cms_attribute[nn];
            x.xdrin_array_elements( attrs );
        }
    }
    

    /**
     * cal and pid are dereferenced, so both must be set before encoding.
     */
    public void xdrout( xdr_basic x ) throws IOException {
        cal.xdrout( x );
        pid.xdrout(x);
        x.xdrout_array( attrs );
    }
}
