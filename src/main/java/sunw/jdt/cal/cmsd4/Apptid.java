/*
 * Bundles an optional appointment id, an optional appointment and a required Options value, read
 * and written in that order, with the first two each behind a presence flag.
 */
package sunw.jdt.cal.cmsd4;

import java.io.IOException;

import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

public class Apptid implements xdr_upcall {
    public Id oid;
    public Appt new_appt;
    public Options option;

    /**
     * Leaves option null, so it must be set before xdrout, which calls it directly.
     */
    public Apptid(){
    }

    public Apptid(xdr_basic xdrin) throws IOException{
	xdrin(xdrin);
    }

    public void xdrin(xdr_basic xdrin)  throws IOException{
	oid=xdrin.xdrin_pointer()? new Id(xdrin):null;
	new_appt=xdrin.xdrin_pointer()? new Appt(xdrin):null;
	option=new Options(xdrin);
    }

    public void xdrout(xdr_basic xdrout)  throws IOException{
	xdrout.xdrout_pointer(oid);
	xdrout.xdrout_pointer(new_appt);
	option.xdrout(xdrout);
    }

}
