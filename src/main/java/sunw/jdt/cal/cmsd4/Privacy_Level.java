/*
 * Wraps a privacy level as one XDR enum, defaulting to public_c, with a readable name for display.
 */
package sunw.jdt.cal.cmsd4;

import java.io.IOException;

import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

public class Privacy_Level implements xdr_upcall {
    public static final int public_c = 0;
    public static final int private_c = 1;
    public static final int semiprivate_c = 2;

    public int enum_;

    public Privacy_Level(){
	enum_ = public_c;
    }

    public Privacy_Level(xdr_basic xdrin) throws IOException{
	xdrin(xdrin);
    }

    public void xdrin(xdr_basic xdrin) throws IOException{
	enum_=xdrin.xdrin_enum();
    }

    public void xdrout(xdr_basic xdrout) throws IOException{
	xdrout.xdrout_enum(enum_);
    }

    public String toString(){
	// Codes outside the three known ones print as their number, so 5 becomes "5" and unexpected
	// stream data still yields text.
	switch(enum_){
	case public_c: return "public";
	case private_c: return "private";
	case semiprivate_c: return "semiprivate";
	default: return String.valueOf(enum_);
	}
    }    

}
