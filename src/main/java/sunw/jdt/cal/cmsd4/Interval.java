/*
 * Wraps a recurrence interval code as one XDR enum, starting at single; xdrin stores the received
 * integer without checking it against the fifteen listed constants.
 */
package sunw.jdt.cal.cmsd4;

import java.io.IOException;

import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

public class Interval  implements  xdr_upcall {
    public static final int single = 0;
    public static final int daily = 1;
    public static final int weekly = 2;
    public static final int biweekly = 3;
    public static final int monthly = 4;
    public static final int yearly = 5;
    public static final int nthWeekday = 6;
    public static final int everyNthDay = 7;
    public static final int everyNthWeek = 8;
    public static final int everyNthMonth = 9;
    public static final int otherPeriod = 10;
    public static final int monThruFri = 11;
    public static final int monWedFri = 12;
    public static final int tueThur = 13;
    public static final int daysOfWeek = 14;

    /**
     * Period's no-argument constructor relies on this default, so a newly built Period starts with
     * single.
     */
    public int enum_=single;

    public void xdrin(xdr_basic xdrin) throws IOException{
	enum_=xdrin.xdrin_enum();
    }
    public void xdrout(xdr_basic xdrout) throws IOException{
	xdrout.xdrout_enum(enum_);
    }
}
