/*
 * Carries a target buffer and an optional chain of access entries to and from an XDR stream. xdrin
 * reads the target, then a presence flag that decides whether an Access_Entry chain follows, and
 * xdrout writes in the same order.
 */
package sunw.jdt.cal.cmsd4;

import java.io.IOException;

import sunw.jdt.cal.rpc.Buffer;
import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

public class Access_Args implements xdr_upcall  {
    public Buffer target;
    public Access_Entry access_list;

    public Access_Args(){
        target=null;
        access_list=null;
    }

    public Access_Args(xdr_basic xdrin) throws IOException{
	xdrin(xdrin);
    }
    
    public void xdrin(xdr_basic xdrin) throws IOException{
	target=new Buffer(xdrin);
	access_list= xdrin.xdrin_pointer()?new Access_Entry(xdrin):null;
    }

    public void xdrout(xdr_basic xdrout) throws IOException{
	target.xdrout(xdrout);
	xdrout.xdrout_pointer(access_list);
    }

}
