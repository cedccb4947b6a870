/*
 * Holds an update request made of a calendar buffer, an int32 pid, an entry key, an int32 scope
 * and a counted attribute array. The field order is the same in xdrin and xdrout.
 */
package sunw.jdt.cal.cmsd5;

import java.io.IOException;

import sunw.jdt.cal.rpc.Buffer;
import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

public class cms_update_args implements xdr_upcall {
    public Buffer cal;
    public int32 pid;
    public cms_key entry;
    public int32 scope;
    public cms_attribute[] attrs;


    public cms_update_args() {
        super();
    }

    public cms_update_args(xdr_basic x) throws IOException{
        this();
        xdrin( x );
    }

    public void xdrin( xdr_basic x ) throws IOException {
        cal = new Buffer(x);
        pid = new int32(x);
        // The key is decoded between the two int32 values, so any inserted field must keep the
        // same position in xdrout.
        entry = new cms_key(x);
        scope = new int32(x);
        int nn = x.xdrin_array_count();
        // A zero count leaves attrs null.
        if( nn > 0 ) {
            attrs = new cms_attribute[nn];
            x.xdrin_array_elements( attrs );
        }
    }
    

    public void xdrout( xdr_basic x ) throws IOException {
        cal.xdrout( x );
        pid.xdrout(x);
	entry.xdrout(x);
	scope.xdrout(x);
        x.xdrout_array( attrs );
    }
}
