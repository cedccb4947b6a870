package sunw.jdt.cal.rpc;

import java.io.IOException;

//////////////////////////////////////////////////////////////////////
//
// This class represents a portmap map entry.
// It is a helper class.
//
// program number <--> port number mapping
//

public class pmapent {

	/**
	 * These are long so that values read by xdrin_u_long above the int range still fit.
	 */
	public long pm_prog; // program number
	public long pm_vers; // version number
	public long pm_prot; // protocol type: IPPROTO_xxx
	public long pm_port; // port number

	// Factory
	//
	// Reads one entry from the reply of
	// portmap's dump call.
	//
	/* package */ static  pmapent xdrin(xdr_basic xdrs)
		throws IOException {

		pmapent pmap = new pmapent();

		// Read order is the wire order of an entry: program, version, protocol, port. Reordering
		// these reads breaks decoding.
		pmap.pm_prog 		= xdrs.xdrin_u_long(); 
		pmap.pm_vers 		= xdrs.xdrin_u_long();
		pmap.pm_prot 	= xdrs.xdrin_u_long();
		pmap.pm_port 	= xdrs.xdrin_u_long();

		return pmap ;
	}

}
