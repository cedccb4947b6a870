/*
 * One node of a linked list of access grants, each pairing who with an access_type, coded field by
 * field with the rest of the list following as an optional pointer.
 */
package sunw.jdt.cal.cmsd4;

import java.io.IOException;

import sunw.jdt.cal.rpc.Buffer;
import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

public class Access_Entry implements xdr_upcall {
    public static final int access_none = 0;
    public static final int access_read = 1;
    public static final int access_write=2;
    /**
     * Read, write and delete are distinct powers of two, so they never overlap as bits; read with
     * delete, 1|4, gives 5, which matches no single value.
     */
    public static final int access_delete = 4;

    public Buffer who;
    public int access_type;
    public Access_Entry next;

    public Access_Entry(){
    }
    
    public Access_Entry(xdr_basic xdrin) throws IOException{
	xdrin(xdrin);
    }

    public void xdrin(xdr_basic xdrin) throws IOException{
	who = new Buffer(xdrin);
	access_type = xdrin.xdrin_int();
	// Reading recurses once per further node, so the whole chain is consumed before this call
	// returns.
	next= xdrin.xdrin_pointer()?new Access_Entry(xdrin):null;
    }
    public void xdrout(xdr_basic xdrout) throws IOException{
	who.xdrout(xdrout);
	xdrout.xdrout_int(access_type);
	xdrout.xdrout_pointer(next);
    }
}
