/*
 * Decodes and encodes the discriminated union that describes a calendar change: an event_type
 * reason, then the arm that this reason selects. Four reasons have an arm, and each arm is held in
 * its own reason__ field as an optional XDR pointer, so a record may carry a null body. xdrin and
 * xdrout switch on the same reason codes, so what one writes the other reads back.
 */
package sunw.jdt.cal.cmsd5;

import java.io.IOException;

import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

public
class cmcb_update_data implements xdr_upcall {
    /**
     * Discriminant; it must be set before xdrout, which reads reason.value to choose the arm.
     */
    public event_type reason;

    // union types

    public cmcb_cal_attr_data reason__cdata;
    public cmcb_add_entry_data reason__adata;
    public cmcb_delete_entry_data reason__ddata;
    public cmcb_update_entry_data reason__udata;

    public cmcb_update_data () { 
    }

    public cmcb_update_data (xdr_basic x) throws IOException {
	xdrin(x);
    }
	
    /**
     * Reading into a reused object overwrites only the arm for the new reason; arm fields filled
     * by an earlier read keep their old values.
     */
    public void xdrin (xdr_basic x) throws IOException {
	reason = new event_type(x);
	// Each arm is an optional pointer: a presence flag, then the body. Other reasons carry no
	// data and leave every arm field untouched.
	switch (reason.value) {
	case event_type.CSA_CB_CALENDAR_ATTRIBUTE_UPDATED:
	    reason__cdata = x.xdrin_pointer() ? new cmcb_cal_attr_data (x) : null;
	    break;
	case event_type.CSA_CB_ENTRY_ADDED:
	    reason__adata = x.xdrin_pointer() ? new cmcb_add_entry_data (x) : null;
	    break;
	case event_type.CSA_CB_ENTRY_DELETED:
	    reason__ddata = x.xdrin_pointer() ? new cmcb_delete_entry_data (x) : null;
	    break;
	case event_type.CSA_CB_ENTRY_UPDATED:
	    reason__udata = x.xdrin_pointer() ? new cmcb_update_entry_data (x) : null;
	    break;
	}
    }

    public void xdrout (xdr_basic x) throws IOException {
	reason.xdrout (x);
	// Only the arm that matches reason is written. A reason without an arm writes nothing after
	// the discriminant, which matches what xdrin expects.
	switch (reason.value) {
	case event_type.CSA_CB_CALENDAR_ATTRIBUTE_UPDATED:
	    x.xdrout_pointer(reason__cdata);
	    break;
	case event_type.CSA_CB_ENTRY_ADDED:
	    x.xdrout_pointer(reason__adata);
	    break;
	case event_type.CSA_CB_ENTRY_DELETED:
	    x.xdrout_pointer(reason__ddata);
	    break;
	case event_type.CSA_CB_ENTRY_UPDATED:
	    x.xdrout_pointer(reason__udata);
	    break;
	}
    }

}
