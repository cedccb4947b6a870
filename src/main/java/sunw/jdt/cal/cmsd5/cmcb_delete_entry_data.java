/*
 * Callback payload for a deleted entry: an id string, then scope and time as 32-bit integers, read
 * and written in this fixed order.
 */
package sunw.jdt.cal.cmsd5;

import java.io.IOException;

import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

public
class cmcb_delete_entry_data implements xdr_upcall {
    public String id;
    public int scope, time;
	
    public cmcb_delete_entry_data () { 
    }

    public cmcb_delete_entry_data (xdr_basic x) throws IOException {
	xdrin(x);
    }
	
    public void xdrin (xdr_basic x) throws IOException {
	id = x.xdrin_string ();
	scope = x.xdrin_long ();
	time = x.xdrin_long ();
    }

    public void xdrout (xdr_basic x) throws IOException {
	x.xdrout_string (id);
	x.xdrout_long (scope);
	x.xdrout_long (time);
    }

}
