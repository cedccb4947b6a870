/*
 * A linked list of key and tick triples: each node codes key, tick1 and tick2 as longs, then a
 * presence flag, and xdrin builds and fills a new node recursively when the flag is set.
 */
package sunw.jdt.cal.cmsd4;

import java.io.IOException;

import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

public class Keyrange implements xdr_upcall {
    public int key;
    public int tick1;
    public int tick2;
    public Keyrange next;

    public void xdrin(xdr_basic xdrin) throws IOException{
	key=xdrin.xdrin_long();
	tick1=xdrin.xdrin_long();
	tick2=xdrin.xdrin_long();
	if (xdrin.xdrin_pointer()){
	    next= new Keyrange();
	    next.xdrin(xdrin);
	}else
	    next = null;
   }

    public void xdrout(xdr_basic xdrout) throws IOException{
	xdrout.xdrout_long(key);
	xdrout.xdrout_long(tick1);
	xdrout.xdrout_long(tick2);
	xdrout.xdrout_pointer(next);
   }

}
