/*
 * Arguments of an update callback: calendar and user strings, then the union that names what
 * changed and carries its details.
 */
package sunw.jdt.cal.cmsd5;

import java.io.IOException;

import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

public
class cmcb_update_callback_args implements xdr_upcall {
    public String calendar;
    public String user;
    public cmcb_update_data data; // must be instantiated...
	
    public cmcb_update_callback_args () { 
    }

    public cmcb_update_callback_args (xdr_basic x) throws IOException {
	xdrin(x);
    }
	
    public void xdrin (xdr_basic x) throws IOException {
	calendar = x.xdrin_string ();
	user = x.xdrin_string ();
	// A fresh union object is decoded from the stream and replaces any earlier one.
	data = new cmcb_update_data (x);
    }

    public void xdrout (xdr_basic x) throws IOException {
	x.xdrout_string (calendar);
	x.xdrout_string (user);
	data.xdrout (x);
    }

}
