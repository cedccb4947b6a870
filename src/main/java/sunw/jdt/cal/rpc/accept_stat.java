package sunw.jdt.cal.rpc;

import java.io.IOException;

// 	enum accept_stat {SUCCESS = 0, PROG_UNAVAIL = 1, PROG_MISMATCH = 2, PROC_UNAVAIL = 3,
// 	                  GARBAGE_ARGS = 4, SYSTEM_ERR = 5};

class accept_stat
	implements xdr_upcall {

	public static final int PROG_MISMATCH = 2; // enum accept_stat.PROG_MISMATCH

	public int value;

	public accept_stat() {
	    super();
    }

	public  accept_stat(xdr_basic xdrs)
		throws IOException {
	    this();
	    xdrin(xdrs);
    }

	/**
	 * xdr onto
	 */
	public void xdrin(xdr_basic xdrs)
		throws IOException {
		value = xdrs.xdrin_enum();
	}

	/**
	 * xdr off
	 */
	public void xdrout(xdr_basic xdrs)
		throws IOException {
		xdrs.xdrout_enum(value);
	}

}
