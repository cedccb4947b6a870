/*
 * Decodes and encodes a reply holding a status code and then a counted array of name buffers.
 * xdrin and xdrout keep the same field order, so a change to one must be made in the other.
 */
package sunw.jdt.cal.cmsd5;

import java.io.IOException;

import sunw.jdt.cal.rpc.Buffer;
import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

public class cms_list_calendars_res implements xdr_upcall {
    public cms_return_code stat;
    public Buffer[] names;


    public cms_list_calendars_res() {
        super();
    }

    public cms_list_calendars_res(xdr_basic x) throws IOException{
        this();
        xdrin( x );
    }

    public void xdrin( xdr_basic x ) throws IOException {
        stat = new cms_return_code(x);
        int nn = x.xdrin_array_count();
        // With a count of zero, names stays null instead of becoming an empty array.
        if( nn > 0 ) {
            names = new Buffer[nn];
            x.xdrin_array_elements( names );
        }
    }
    

    public void xdrout( xdr_basic x ) throws IOException {
        stat.xdrout( x );
        x.xdrout_array( names );
    }
}
