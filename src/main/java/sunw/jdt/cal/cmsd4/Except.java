/*
 * A linked list of integer ordinals, each node coded as its ordinal followed by an optional
 * pointer to the next node, with a helper that copies the whole chain.
 */
package sunw.jdt.cal.cmsd4;

import java.io.IOException;

import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

public class Except implements xdr_upcall {
    public int ordinal;
    public Except next;

    public Except(int ordinal){
	this.ordinal = ordinal;
	this.next = null;
    }

    public Except(xdr_basic xdrin) throws IOException{
	xdrin(xdrin);
    }


    public void xdrin(xdr_basic xdrin) throws IOException{
	ordinal= xdrin.xdrin_int();
	if (xdrin.xdrin_pointer())
	    next = new Except(xdrin);
	else
	    next = null;
    }

    public void xdrout(xdr_basic xdrout) throws IOException{
	xdrout.xdrout_int(ordinal);
	xdrout.xdrout_pointer(next);
    }

    /**
     * Returns a new chain with the same ordinals in the same order, so 2 then 5 copies to new
     * nodes 2 then 5; null gives null.
     */
    public static Except copy(Except exc){
	Except root=null;
	Except last=null;
	for(;exc!=null;exc=exc.next){
	    Except ne = new Except(exc.ordinal);
	    if (root==null) root=ne;
	    else last.next=ne;
	    last=ne;
	} 
	return root;
    }

}
