/*
 * Holds a named attribute with its value and client data as a node in a linked list, plus XDR
 * coding and a deep list copy. Unlike the other lists in this package, the link to the next node
 * is coded before this node's own fields.
 */
package sunw.jdt.cal.cmsd4;

import java.io.IOException;

import sunw.jdt.cal.rpc.Buffer;
import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

public class ApptAttribute implements xdr_upcall {
    public static final String BEEP = "bp";
    public static final String MAIL = "ml";
    public static final String FLASH = "fl";
    public static final String POPUP = "op";

    public ApptAttribute next;
    public Buffer attr;
    public Buffer value;
    public Buffer clientdata;

    /**
     * Stores the integer as its decimal text, so 15 becomes the value "15", with empty client
     * data.
     */
    public ApptAttribute(String name, int val){
	attr = new Buffer(name);
	value = new Buffer(Integer.toString(val));
	clientdata = new Buffer();
	next = null;
    }

    public ApptAttribute(String attrname, String value, String data){
	attr = new Buffer(attrname);
	this.value = new Buffer(value);
	clientdata = new Buffer(data);
	next = null;
    }


    public ApptAttribute(xdr_basic xdrin) throws IOException{
	xdrin(xdrin);
    }

    public void xdrin(xdr_basic xdrin) throws IOException{
	// The next node is read first and recursively, so the entire tail is consumed before this
	// node's attr, value and clientdata; xdrout writes next first to keep the same layout.
	next=(xdrin.xdrin_pointer()? new ApptAttribute(xdrin):null);
	this.attr=new Buffer(xdrin);
	value= new Buffer(xdrin);
	clientdata=new Buffer(xdrin);
    }
    public void xdrout(xdr_basic xdrout) throws IOException{
	xdrout.xdrout_pointer(next);
	this.attr.xdrout(xdrout);
	value.xdrout(xdrout);
	clientdata.xdrout(xdrout);
    }

    public static ApptAttribute copy(ApptAttribute attr){
	ApptAttribute root=null;
	ApptAttribute last=null;
	// Walks the source once, appending each new node after last so the order is kept; a null
	// source returns null.
	for (;attr!=null;attr=attr.next){
	    ApptAttribute na= new ApptAttribute(attr.attr.val, attr.value.val, attr.clientdata.val);
	    if (root==null) root=na;
	    else last.next=na;
	    last=na;
	}
	return root;
    }
}
