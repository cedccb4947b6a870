/*
 * Forms one node of a singly linked list of reminder references. Each node decodes its own fields,
 * then reads a presence flag, and if the flag is set it decodes the next node by recursion.
 */
package sunw.jdt.cal.cmsd5;

import java.io.IOException;

import sunw.jdt.cal.rpc.Buffer;
import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

public class cms_reminder_ref implements xdr_upcall {
    public Buffer reminder_name;
    public Buffer entryid;
    public cms_key key;
    public int32 runtime;
    public cms_reminder_ref next;


    public cms_reminder_ref() {
        super();
    }

    public cms_reminder_ref(xdr_basic x) throws IOException{
        this();
        xdrin( x );
    }

    public void xdrin( xdr_basic x ) throws IOException {
        reminder_name = new Buffer(x);
        entryid = new Buffer(x);
        key = new cms_key(x);
        runtime = new int32(x);
	// Reading the whole chain nests one constructor call per node, so a long list deepens the call
	// stack to match.
	if( x.xdrin_pointer() ) {
	    next = new cms_reminder_ref(x);
	}
	else next = null;
    }
    

    public void xdrout( xdr_basic x ) throws IOException {
        reminder_name.xdrout( x );
        entryid.xdrout( x );
	key.xdrout(x);
	runtime.xdrout(x);
	// The rest of the list, which is null at the end, is handed to xdrout_pointer in one call.
	x.xdrout_pointer(next);
    }
}
