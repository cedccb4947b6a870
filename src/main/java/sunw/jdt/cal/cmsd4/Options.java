/*
 * Wraps an option code as one XDR enum; the empty constructor leaves it at 0, which equals do_all,
 * and the stream constructor reads it at once.
 */
package sunw.jdt.cal.cmsd4;

import java.io.IOException;

import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

public class Options implements xdr_upcall {
    public static final int do_all = 0;
    public static final int do_one = 1;
    public static final int do_do_forward = 2;

    public int enum_;

    public Options(){
    }

    public Options(xdr_basic xdrin) throws IOException{
	xdrin(xdrin);
    }

    public void xdrin(xdr_basic xdrin) throws IOException{
	enum_=xdrin.xdrin_enum();
    }

    public void xdrout(xdr_basic xdrout) throws IOException {
	xdrout.xdrout_enum(enum_);
    }
}
