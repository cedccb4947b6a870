package sunw.jdt.cal.rpc;

import java.io.IOException;

/**
 *  This class represents the following construct in C
 * 
 * struct    opaque_auth      
 * {                     
 *         auth_flavor    auth_flavor;	             
 *         opaque         auth<MAX_AUTH_BYTES>;  
 * };
 * 
 */

class opaque_auth
	implements xdr_upcall {
	public static final int MAX_AUTH_BYTES = 400;

	/*
	 * The first component
	 */
	public auth_flavor auth_flavor;

	/*
	 * An opaque authentication part
	 */
	public byte[] auth;

	/**
	 * Constructor
	 */
	public opaque_auth() {
	    super();
    }

	/*
	 * This constructor sets the given flavor
	 * and an empty 'auth' array.
	 */
	public opaque_auth(int flavor) {
	    this();
	    auth_flavor = new auth_flavor();
	    auth_flavor.value = flavor;
	    // auth is an empty array rather than null because xdrout always passes it to xdrout_bytes.
	    auth = new byte[0];
    }

	public opaque_auth(xdr_basic xdrs)
		throws IOException {
	    this();
	    xdrin(xdrs);
    }

	public void xdrin(xdr_basic xdrs)
	    throws IOException {
		auth_flavor = new auth_flavor(xdrs);
		// The 400-byte MAX_AUTH_BYTES bound is passed to both the read and the write, so auth must
		// stay within it.
		auth = xdrs.xdrin_bytes(MAX_AUTH_BYTES);
	}

	public void xdrout(xdr_basic xdrs)
	    throws IOException {
		auth_flavor.xdrout(xdrs);
		xdrs.xdrout_bytes(auth, MAX_AUTH_BYTES);
	}

}
