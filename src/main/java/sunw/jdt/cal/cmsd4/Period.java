/*
 * Describes a recurrence as an Interval, an nth count and an end date, coded in that order. xdrin
 * builds a fresh Interval before reading, so a Period can be refilled from a stream whatever its
 * prior state.
 */
package sunw.jdt.cal.cmsd4;

import java.io.IOException;

import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

public class Period implements xdr_upcall {
   public Interval period;
   public int nth;
   public int enddate;
    
    public Period (){
	this.period = new Interval();
	this.nth = 0;
	this.enddate = 0;
     } 

    public Period(xdr_basic xdrin) throws IOException{
	xdrin(xdrin);
    }

    public void xdrin(xdr_basic xdrin) throws IOException{
	this.period = new Interval();
	this.period.xdrin(xdrin);
	this.nth = xdrin.xdrin_int();
	this.enddate = xdrin.xdrin_long();
    }
    public void xdrout(xdr_basic xdrout) throws IOException{
	this.period.xdrout(xdrout);
	xdrout.xdrout_int(this.nth);
	xdrout.xdrout_long(this.enddate);
    }

    public String toString(){
	return "Period(period="+period+", nth="+nth+", enddate="+enddate+")";
    }

}
