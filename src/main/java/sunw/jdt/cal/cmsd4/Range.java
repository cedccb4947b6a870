/*
 * A linked list of key pairs: each node codes key1 and key2 as longs, then a presence flag, and a
 * set flag makes xdrin build and fill the next node recursively.
 */
package sunw.jdt.cal.cmsd4;

import java.io.IOException;

import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

public class Range implements xdr_upcall {
    public int key1;
    public int key2;
    public Range next;

    public void xdrin(xdr_basic xdrin) throws IOException{
	key1=xdrin.xdrin_long();
	key2=xdrin.xdrin_long();
	if (xdrin.xdrin_pointer()){
	    next= new Range();
	    next.xdrin(xdrin);
	}else
	    next = null;
   }

    public void xdrout(xdr_basic xdrout) throws IOException{
	xdrout.xdrout_long(key1);
	xdrout.xdrout_long(key2);
	xdrout.xdrout_pointer(next);
   }

}
