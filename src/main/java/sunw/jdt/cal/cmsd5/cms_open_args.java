/*
 * Carries a calendar buffer and an int32 pid, decoded and encoded in that order. The no-argument
 * constructor leaves both null, so callers must set them before xdrout or it throws
 * NullPointerException.
 */
package sunw.jdt.cal.cmsd5;

import java.io.IOException;

import sunw.jdt.cal.rpc.Buffer;
import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

public class cms_open_args implements xdr_upcall {
    public Buffer cal;
    public int32 pid;


    public cms_open_args() {
        super();
    }

    public cms_open_args(xdr_basic x) throws IOException{
        this();
        xdrin( x );
    }

    public void xdrin( xdr_basic x ) throws IOException {
        cal = new Buffer(x);
        pid = new int32(x);
    }
    

    public void xdrout( xdr_basic x ) throws IOException {
        cal.xdrout( x );
	pid.xdrout(x);
    }
}
