/*
 * Callback payload for an added entry: the new entry's id, carried as a single XDR string.
 */
package sunw.jdt.cal.cmsd5;

import java.io.IOException;

import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

public
class cmcb_add_entry_data implements xdr_upcall {
    public String id;
	
    public cmcb_add_entry_data (String _id) { 
	id = _id;
    }

    public cmcb_add_entry_data (xdr_basic x) throws IOException {
	xdrin(x);
    }
	
    public void xdrin (xdr_basic x) throws IOException {
	id = x.xdrin_string ();
    }

    public void xdrout (xdr_basic x) throws IOException {
	x.xdrout_string (id);
    }

}
