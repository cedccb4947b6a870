/*
 * Decodes an open reply in a fixed order: a status, two plain ints, an unsigned access value and a
 * counted attribute array. It encodes the fields back in the same order.
 */
package sunw.jdt.cal.cmsd5;

import java.io.IOException;

import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

public class cms_open_res implements xdr_upcall {
    public cms_return_code stat;
    public int svr_vers;
    public int file_vers;
    public uint32 user_access;
    public cms_attribute[] attrs;


    public cms_open_res() {
        super();
    }

    public cms_open_res(xdr_basic x) throws IOException{
        this();
        xdrin( x );
    }

    public void xdrin( xdr_basic x ) throws IOException {
        stat = new cms_return_code(x);
        // These two are raw ints read straight from the stream, while user_access goes through the
        // uint32 wrapper.
        svr_vers = x.xdrin_int();
        file_vers = x.xdrin_int();
        user_access = new uint32(x);
        int nn = x.xdrin_array_count();
        // A zero count leaves attrs null.
        if( nn > 0 ) {
            attrs = new cms_attribute[nn];
            x.xdrin_array_elements( attrs );
        }
    }
    

    public void xdrout( xdr_basic x ) throws IOException {
        stat.xdrout( x );
        x.xdrout_int( svr_vers );
        x.xdrout_int( file_vers );
	user_access.xdrout(x);
        x.xdrout_array( attrs );
    }
}
