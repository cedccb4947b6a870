/*
 * Pairs a status code with the optional head of a cms_reminder_ref chain. The chain is decoded
 * only when the presence flag read after the status is set.
 */
package sunw.jdt.cal.cmsd5;

import java.io.IOException;

import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

public class cms_reminder_res implements xdr_upcall {
    public cms_return_code stat;
    public cms_reminder_ref rems;


    public cms_reminder_res() {
        super();
    }

    public cms_reminder_res(xdr_basic x) throws IOException{
        this();
        xdrin( x );
    }

    public void xdrin( xdr_basic x ) throws IOException {
        stat = new cms_return_code(x);
	if(x.xdrin_pointer()) {
	    rems = new cms_reminder_ref(x);
	}
	else rems = null;
    }
    

    public void xdrout( xdr_basic x ) throws IOException {
        stat.xdrout( x );
        x.xdrout_pointer(rems);
    }
}
