/*
 * Represents one calendar appointment and its XDR encoding. The (tick, end) constructor builds a
 * default appointment with empty buffers and no exceptions or attributes. clone copies it field by
 * field and hands the exception and attribute chains to their copy helpers. xdrin and xdrout read
 * and write the fields in one fixed order, with tag, exception, attr and next as optional
 * pointers, and print dumps the fields to standard output.
 */
package sunw.jdt.cal.cmsd4;

import java.io.IOException;

import sunw.jdt.cal.rpc.Buffer;
import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

public class Appt implements xdr_upcall {
    public Id appt_id;
    public Tag tag;
    public int duration;
    public int ntimes;
    public Buffer what;
    public Period period;
    public Buffer author;
    public Buffer client_data;
    public Except  exception;
    public ApptAttribute  attr;
    public Appt_Status  appt_status;
    public Privacy_Level  privacy;
    public Appt next;

    public Appt(int tick, int end){
	appt_id = new Id(tick);
	tag = new Tag();
	// Duration is stored as a span rather than an end time: tick 1000 and end 1600 give 600.
	duration = end - tick;
	ntimes = 0;
	what = new Buffer();
	period= new Period();
	author = new Buffer();
	client_data = new Buffer();
	exception= null;
	attr=null;
	appt_status = new Appt_Status();
	privacy=new Privacy_Level();
	next=null;
      }

    /**
     * Rebuilds through the (tick, end) constructor with end = tick + duration so duration comes
     * back unchanged, then overwrites each field; the nested Tag, Period, Appt_Status and
     * Privacy_Level objects are fresh, so changing the clone's enum values leaves the source
     * untouched.
     */
    public Object clone(){
	Appt appt = new Appt(appt_id.tick, appt_id.tick+duration);
	appt.appt_id.key = appt_id.key;
	appt.tag.tag.enum_ = tag.tag.enum_;
	appt.tag.showtime = tag.showtime;
	appt.ntimes = ntimes;
	appt.what.val = what.val;
	appt.period.period.enum_ = period.period.enum_;
	appt.period.nth = period.nth;
	appt.period.enddate = period.enddate;
	appt.author.val = author.val;
	appt.client_data.val = client_data.val;
	// The exception and attribute chains are rebuilt node by node, so the clone's lists can be
	// relinked without affecting the source.
	appt.exception = Except.copy(exception);
	appt.attr = ApptAttribute.copy(attr);
	appt.appt_status.enum_ = appt_status.enum_;
	appt.privacy.enum_ = privacy.enum_;
	appt.next=null;    // linked list cloning not supported
	return appt;
    }

    public Appt(xdr_basic xdrin) throws IOException{
	xdrin(xdrin);
    }

    /**
     * The read order here must match xdrout exactly; moving one field shifts every later field in
     * the stream.
     */
    public void xdrin(xdr_basic xdrin)  throws IOException{
	appt_id= new Id(xdrin);
	tag= xdrin.xdrin_pointer()? new Tag(xdrin):null;
	duration=xdrin.xdrin_int();
	ntimes=xdrin.xdrin_int();
	what= new Buffer(xdrin);
	period= new Period(xdrin);
	author= new Buffer(xdrin);
	client_data= new Buffer(xdrin);
	exception= xdrin.xdrin_pointer()? new Except(xdrin):null;
	attr=xdrin.xdrin_pointer()? new ApptAttribute(xdrin):null;
	appt_status= new Appt_Status(xdrin);
	privacy= new Privacy_Level(xdrin);
	// A following appointment is read recursively, so a chain of n appointments nests n calls
	// deep.
	next=xdrin.xdrin_pointer()? new Appt(xdrin):null;
    }

    public void xdrout(xdr_basic xdrout) throws IOException{
	appt_id.xdrout(xdrout);
        xdrout.xdrout_pointer(tag);
        xdrout.xdrout_int(duration);
        xdrout.xdrout_int(ntimes);
        what.xdrout(xdrout);
        period.xdrout(xdrout);
        author.xdrout(xdrout);
        client_data.xdrout(xdrout);
        xdrout.xdrout_pointer(exception);
        xdrout.xdrout_pointer(attr);
        appt_status.xdrout(xdrout);
        privacy.xdrout(xdrout);
        xdrout.xdrout_pointer(next);
    }

    /**
     * Only the first exception's ordinal is printed; the rest of that chain and the next
     * appointment are not walked.
     */
    public void print(){
        System.out.println("Id.tick = "+appt_id.tick+", Id.key="+appt_id.key);
        System.out.println("Tag.tag = "+tag.tag.enum_+", Tag.showtime = "+tag.showtime+", Tag.next = "+(tag.next==null?"null":"!null"));
        System.out.println("duartion = "+duration);
        System.out.println("ntimes = "+ntimes);
        System.out.println("what = "+what.val);
        System.out.println("Period.period = "+period.period.enum_+", Period.nth = "+period.nth+", Period.enddate ="+period.enddate);
        System.out.println("author = "+author.val);
        System.out.println("clientdata = "+client_data.val);
        System.out.println("Except is "+(exception==null? "null" : "!null"));
	if (exception!=null)
	    System.out.println("first exception = "+exception.ordinal);
        System.out.println("attr = "+((attr==null)? "null" : "!null"));
        System.out.println("appt_status = "+appt_status.enum_);
        System.out.println("privacy = "+privacy.enum_);
    }
}
