/*
 * Encodes a tagged union: the Table_Args_Type tag is coded first and decides which one of the
 * other fields follows on the stream. xdrin and xdrout switch on the same tag values, so each arm
 * must read exactly what the matching arm writes. Fields not selected by the tag are left
 * untouched.
 */
package sunw.jdt.cal.cmsd4;

import java.io.IOException;

import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

public class Args implements xdr_upcall {
    /**
     * xdrin reads into this existing object, and the APPTID arm does the same with apptid, so tag,
     * and apptid when that arm is used, must be assigned before xdrin runs.
     */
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
    	// Cases UID to UIDOPT read an optional pointer and leave null when it is absent. Any other
    	// tag reads nothing past the tag.
    	switch(tag.enum_){
    	case Table_Args_Type.TICK_4:
	    // TICK_4 is the only arm coded as a bare value with no presence flag.
	    tick= xdrin.xdrin_long();
    	    break;
    	case Table_Args_Type.APPTID:
	    apptid.xdrin(xdrin);
    	    break;
    	case Table_Args_Type.UID:
	    if (xdrin.xdrin_pointer()){
		key=new Uid(xdrin);
	    }
	    else{
		key=null;
	    }
    	    break;
    	case Table_Args_Type.APPT:
	    if (xdrin.xdrin_pointer()){
		appt=new Appt(xdrin);
	    }
	    else{
		appt=null;
	    }
    	    break;
    	case Table_Args_Type.RANGE:
	    if (xdrin.xdrin_pointer()){
		// Range and Keyrange have no stream constructor, so they are built empty and then filled.
		range=new Range();
		range.xdrin(xdrin);
	    }
	    else{
		range=null;
	    }
    	    break;
    	case Table_Args_Type.KEYRANGE:
	    if (xdrin.xdrin_pointer()){
		keyrange=new Keyrange();
		keyrange.xdrin(xdrin);
	    }
	    else{
		keyrange=null;
	    }
    	    break;
    	case Table_Args_Type.UIDOPT:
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

    public void xdrout(xdr_basic xdrout) throws IOException {
	tag.xdrout(xdrout);
    	switch(tag.enum_){
    	case Table_Args_Type.TICK_4:
	    xdrout.xdrout_long(tick);
    	    break;
    	case Table_Args_Type.APPTID:
	    apptid.xdrout(xdrout);
    	    break;
    	case Table_Args_Type.UID:
	    xdrout.xdrout_pointer(key);
    	    break;
    	case Table_Args_Type.APPT:
	    xdrout.xdrout_pointer(appt);
    	    break;
    	case Table_Args_Type.RANGE:
	    xdrout.xdrout_pointer(range);
    	    break;
    	case Table_Args_Type.KEYRANGE:
	    xdrout.xdrout_pointer(keyrange);
    	    break;
    	case Table_Args_Type.UIDOPT:
	    xdrout.xdrout_pointer(uidopt);
    	    break;
    	default:
    	    break;
    	}
    }
}
