/*
 * Wraps the result code of an access operation as a single XDR enum; the no-argument constructor
 * starts at access_ok, while the stream constructor takes whatever integer arrives.
 */
package sunw.jdt.cal.cmsd4;

import java.io.IOException;

import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

public class Access_Status implements xdr_upcall {
    public static final int  access_ok = 0;
    public static final int  access_added = 1;
    public static final int  access_removed = 2;
    public static final int  access_failed = 3;
    public static final int  access_exists = 4;
    public static final int  access_partial = 5;
    public static final int  access_other = 6;
    public static final int  access_notable = 7;
    public static final int  access_notsupported = 8;
    public static final int  access_incomplete = 9;

    /**
     * Not range-checked on read, so a value outside the listed constants is kept exactly as
     * received.
     */
    public int enum_;

    public Access_Status(){
	enum_=access_ok;
    }

    public Access_Status(xdr_basic xdrin) throws IOException{
	xdrin(xdrin);
    }

    public void xdrin(xdr_basic xdrin) throws IOException{
	enum_=xdrin.xdrin_enum();
    }

    public void xdrout(xdr_basic xdrout) throws IOException{
	xdrout.xdrout_enum(enum_);
    }
}
