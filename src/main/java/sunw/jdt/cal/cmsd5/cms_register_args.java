/*
 * Holds a registration request made of a calendar buffer, four uint32 values and an int32 pid.
 * xdrin and xdrout walk the fields in the same order, so any added field must go into both at the
 * same position.
 */
package sunw.jdt.cal.cmsd5;

import java.io.IOException;

import sunw.jdt.cal.rpc.Buffer;
import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

public class cms_register_args implements xdr_upcall {
    public Buffer cal;
    public uint32 update_type;
    public uint32 prognum;
    public uint32 versnum;
    public uint32 procnum;
    public int32 pid;


    public cms_register_args() {
        super();
    }

    public cms_register_args(xdr_basic x) throws IOException{
        this();
        xdrin( x );
    }

    /**
     * Each wrapper constructor consumes its value from x as it is built, so the order of these
     * assignments is the wire order.
     */
    public void xdrin( xdr_basic x ) throws IOException {
        cal = new Buffer(x);
	update_type = new uint32(x);
	prognum = new uint32(x);
	versnum = new uint32(x);
	procnum = new uint32(x);
        pid = new int32(x);
    }
    

    public void xdrout( xdr_basic x ) throws IOException {
        cal.xdrout( x );
	update_type.xdrout(x);
	prognum.xdrout(x);
	versnum.xdrout(x);
	procnum.xdrout(x);
	pid.xdrout(x);
    }
}
