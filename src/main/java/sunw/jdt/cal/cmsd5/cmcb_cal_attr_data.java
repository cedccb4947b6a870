/*
 * Callback payload for changed calendar attributes: a counted XDR array of names, each element
 * decoded as a Buffer.
 */
package sunw.jdt.cal.cmsd5;

import java.io.IOException;

import sunw.jdt.cal.rpc.Buffer;
import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

public
class cmcb_cal_attr_data implements xdr_upcall {
    public Buffer names[];
	
    public cmcb_cal_attr_data () { 
    }

    public cmcb_cal_attr_data (xdr_basic x) throws IOException {
	xdrin(x);
    }
	
    public void xdrin (xdr_basic x) throws IOException {
	int count = x.xdrin_array_count ();
	// A zero count leaves names as it was, which is null on a fresh object, so xdrout then gets
	// null for the empty list.
	if (count > 0) {
	    names = new Buffer[count];
	    x.xdrin_array_elements (names);
	}
    }

    public void xdrout (xdr_basic x) throws IOException {
	x.xdrout_array (names);
    }

}
