package sunw.jdt.cal.csa;

import java.io.IOException;

import sunw.jdt.cal.cmsd4.Table_Res;
import sunw.jdt.cal.cmsd4.Table_Res_Type;
import sunw.jdt.cal.rpc.svc_upcall;
import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_dg;
import sunw.jdt.cal.rpc.xdrout_upcall;
import sunw.jdt.cal.util.Debug;

/**
 * The <b>CBSvrV1</b> class implements the callback service v1.
 *
 * @see CBSvrV2
 */
class CBSvrV1 implements svc_upcall
{
/**
 *A reference back to the RpcCBHandler object that owns this CBSvrV1 object.
 */
  RpcCBHandler mhandler;

  /**
   * Create a CBSvrV1 object by setting its CBHandler.
   *
   * @param handler the RpcCBHandler object to handle events
   */
  public CBSvrV1(RpcCBHandler handler)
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
    if (Debug.on) System.out.println("**** CBSvrV1 dispatch: procno = " + procno);
    // Only procedure 1 is handled. Any other procno returns null without reading the rest of the
    // request from the stream.
    if (procno == CBListener.PROCNUM) {
      Table_Res res = new Table_Res(in);
      // The cast requires the stream to be an xdr_dg; any other xdr_basic throws
      // ClassCastException here.
      update_callback(res, ((xdr_dg)in).getHost());
      if (Debug.on) System.out.println("*** returning from handler, back to dispatch");

    }
    return null;
  }

/**
 * The handler method causes the event to be delivered to the handleEvent
 * method of the CBHandler object specified when this CBSvrV1 object
 * was created.
 *
 * @param res contains the event to be delivered.
 * @param host the host the event is coming from.
 */
  void update_callback(Table_Res res, String host) throws IOException
  {
    // Results with a tag other than ID, or with no entry, are dropped silently, so the handler gets
    // no event.
    if (res.res.tag.enum_ != Table_Res_Type.ID || res.res.i == null) return;

    // a v1 callback does not say how the entry changed, so the event
    // covers added, deleted and updated (8 | 16 | 32)
    CalEvent evt = new CalEvent(host, CBListener.VERSION1, 56, null, null);
    // The appointment key becomes the event id, which getId returns because type 56 includes the
    // entry bits.
    evt.setId(res.res.i.appt_id.key);
    mhandler.handleEvent(evt);
  }
}
