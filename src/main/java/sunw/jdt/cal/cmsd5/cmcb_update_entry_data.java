/*
 * Callback payload for a changed entry: the new and old ids as strings, then scope and time as
 * 32-bit integers.
 */
package sunw.jdt.cal.cmsd5;

import java.io.IOException;

import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

public
class cmcb_update_entry_data implements xdr_upcall {
    public String newid, oldid;
    public int scope, time;
	
    public cmcb_update_entry_data () { 
    }

    public cmcb_update_entry_data (xdr_basic x) throws IOException {
	xdrin(x);
    }
	
    public void xdrin (xdr_basic x) throws IOException {
	// The new id comes before the old one on the wire; xdrout keeps the same order, or the two ids
	// would swap.
	newid = x.xdrin_string ();
	oldid = x.xdrin_string ();
	scope = x.xdrin_long ();
	time = x.xdrin_long ();
    }

    public void xdrout (xdr_basic x) throws IOException {
	x.xdrout_string (newid);
	x.xdrout_string (oldid);
	x.xdrout_long (scope);
	x.xdrout_long (time);
    }

}
