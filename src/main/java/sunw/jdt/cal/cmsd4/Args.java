package sunw.jdt.cal.cmsd4;

import java.io.IOException;

import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

/**
 * A discriminated union where tag selects the single field that follows it on the wire. tag and
 * apptid are never created here, so both must be set before xdrin.
 */
public class Args implements xdr_upcall {
    public Table_Args_Type tag;
    public int tick;
    public Apptid apptid;
    public Uid key;
    public Appt appt;
    public Range range;
    public Keyrange keyrange;
    public Uidopt uidopt;

    public void xdrin(xdr_basic xdrin) throws IOException{
	tag.xdrin(xdrin);
    	// Cases 2 to 6 read an optional pointer and leave null when it is absent. Any other tag
    	// reads nothing past the tag.
    	switch(tag.enum_){
    	case 0:
	    tick= xdrin.xdrin_long();
    	    break;
    	case 1:
	    apptid.xdrin(xdrin);
    	    break;
    	case 2:
	    if (xdrin.xdrin_pointer()){
		key=new Uid(xdrin);
	    }
	    else{
		key=null;
	    }
    	    break;
    	case 3:
	    if (xdrin.xdrin_pointer()){
		appt=new Appt(xdrin);
	    }
	    else{
		appt=null;
	    }
    	    break;
    	case 4:
	    if (xdrin.xdrin_pointer()){
		range=new Range();
		range.xdrin(xdrin);
	    }
	    else{
		range=null;
	    }
    	    break;
    	case 5:
	    if (xdrin.xdrin_pointer()){
		keyrange=new Keyrange();
		keyrange.xdrin(xdrin);
	    }
	    else{
		keyrange=null;
	    }
    	    break;
    	case 6:
	    if (xdrin.xdrin_pointer()){
		uidopt=new Uidopt(xdrin);
	    }
	    else{
		uidopt=null;
	    }
    	    break;
    	default:
    	    break;
    	}
    }

    /**
     * Writes only the field the tag selects; the other fields are ignored.
     */
    public void xdrout(xdr_basic xdrout) throws IOException {
	tag.xdrout(xdrout);
    	switch(tag.enum_){
    	case 0:
	    xdrout.xdrout_long(tick);
    	    break;
    	case 1:
	    apptid.xdrout(xdrout);
    	    break;
    	case 2:
	    xdrout.xdrout_pointer(key);
    	    break;
    	case 3:
	    xdrout.xdrout_pointer(appt);
    	    break;
    	case 4:
	    xdrout.xdrout_pointer(range);
    	    break;
    	case 5:
	    xdrout.xdrout_pointer(keyrange);
    	    break;
    	case 6:
	    xdrout.xdrout_pointer(uidopt);
    	    break;
    	default:
    	    break;
    	}
    }
}
