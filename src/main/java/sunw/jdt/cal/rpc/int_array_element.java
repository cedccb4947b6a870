package sunw.jdt.cal.rpc;

import java.io.IOException;

//
// This class holds the data type for the 
// following data structure.
// 
// struct element {
//	int data;
// }
// 

public class int_array_element 
		implements xdr_upcall {

	public int data;

	public int_array_element() {
	    super();
    }

	/**
	 * Builds the element straight from the stream. An IOException from the read reaches the
	 * caller, so no half-read object is returned.
	 */
	public int_array_element(xdr_basic xdrs)
		throws IOException {
	    this();
	    xdrin(xdrs);
    }

	/**
	 * xdr onto
	 */
	public void xdrin(xdr_basic xdrs)
	throws IOException {
		data = xdrs.xdrin_int();
	}

	/**
	 * xdr from
	 */
	public void xdrout(xdr_basic xdrs)
	throws IOException {
		xdrs.xdrout_int(data);
	}

}
