package sunw.jdt.cal.csa;

import java.io.IOException;

import sunw.jdt.cal.cmsd5.cmcb_add_entry_data;
import sunw.jdt.cal.cmsd5.cmcb_cal_attr_data;
import sunw.jdt.cal.cmsd5.cmcb_delete_entry_data;
import sunw.jdt.cal.cmsd5.cmcb_update_callback_args;
import sunw.jdt.cal.cmsd5.cmcb_update_entry_data;
import sunw.jdt.cal.cmsd5.event_type;
import sunw.jdt.cal.rpc.svc_upcall;
import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_dg;
import sunw.jdt.cal.rpc.xdrout_upcall;
import sunw.jdt.cal.util.Debug;

/**
 * The <b>CBSvrV2</b> class implements the callback service v2. It converts
 * the callback request sent from the server to a CalEvent and delivers it
 * to the CBHandler associated with this object.
 *
 * @see CBSvrV1
 */
class CBSvrV2 implements svc_upcall
{
/**
 *The RpcCBHandler object to have events delivered to.
 */
  RpcCBHandler mhandler;

  /**
   * Create a CBSvrV2 object by setting its CBHandler.
   *
   * @param handler the RpcCBHandler object to handle events
   */
  public CBSvrV2(RpcCBHandler handler)
  {
    mhandler = handler;
  }

/**
 * The dispatch method simply routes the request to the appropriate handler, which
 * unmarshals the rest of the request from the xdr stream.
 *
 * @param procno The procedure number for the operation to be performed.
 * @param in     The xdr stream to read.
 * @return  null -- this method does not return any results at present.
 */
  public xdrout_upcall dispatch (int procno, xdr_basic in) throws IOException
  {
    if (Debug.on) System.out.println("**** dispatch: procno = " + procno);
    // Only procedure 1 is handled. Any other procno returns null without reading the arguments
    // from the stream.
    if (procno == CBListener.PROCNUM) {
      cmcb_update_callback_args args = new cmcb_update_callback_args(in);
      // The cast requires the stream to be an xdr_dg; any other xdr_basic throws
      // ClassCastException here.
      CMCB_UPDATE_CALLBACK(args, ((xdr_dg)in).getHost());
      if (Debug.on) System.out.println("*** returning from handler, back to dispatch");
    }
    return null;
  }

/**
 * The CMCB_UPDATE_CALLBACK method first converts the callback data from the
 * format sent by the server to a CalEvent. It then delivers it to the
 * handleEvent method of the RpcCBHandler object specified when
 * this CBSvrV2 object was created.
 *
 * @param args contains the callback event and data to be delivered.
 * @param host the host the event is coming from.
 */
  void CMCB_UPDATE_CALLBACK(cmcb_update_callback_args args, String host) throws IOException
  {
    // This block only prints. Each case reads only the union arm that matches the reason. Other
    // reasons print just the header lines but still reach the converter below.
    if (Debug.on) {
      System.out.println("***** in CMCB_UPDATE_CALLBACK");
      System.out.println("calendar = " + args.calendar);
      System.out.println("user = " + args.user);
      System.out.println("reason = " + args.data.reason.value);
      switch (args.data.reason.value) {
      case event_type.CSA_CB_CALENDAR_ATTRIBUTE_UPDATED:
	cmcb_cal_attr_data adata = args.data.reason__cdata;
	System.out.println("number of attrs updated = " + adata.names.length);
	for (int i = 0; i < adata.names.length; i++) {
	  System.out.println("name #" + (i+1) + " = " + adata.names[i].val);
	}
	break;
      case event_type.CSA_CB_ENTRY_ADDED:
	cmcb_add_entry_data data1 = args.data.reason__adata;
	System.out.println("id = " + data1.id);
	break;
      case event_type.CSA_CB_ENTRY_DELETED:
	cmcb_delete_entry_data data2 = args.data.reason__ddata;
	System.out.println("id = " + data2.id);
	System.out.println("scope = " + data2.scope);
	System.out.println("time = " + data2.time);
	break;
      case event_type.CSA_CB_ENTRY_UPDATED:
	cmcb_update_entry_data data3 = args.data.reason__udata;
	System.out.println("new id = " + data3.newid);
	System.out.println("old id = " + data3.oldid);
	System.out.println("scope = " + data3.scope);
	System.out.println("time = " + data3.time);
	break;
      }
    }

    // Conversion and delivery happen whether or not Debug is on, and handleEvent runs before
    // dispatch returns its null result.
    mhandler.handleEvent(CBDataConverter.toCalEvent(host, args));
  }
}
