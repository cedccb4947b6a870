/*
 * Reply to the archive procedure: a return code, then the archived data as one opaque byte field.
 */
package sunw.jdt.cal.cmsd5;

import java.io.IOException;

import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

public
class cms_archive_res implements xdr_upcall {
    public cms_return_code stat;
    public ByteArray data;

    public cms_archive_res () {
    }

    public cms_archive_res (xdr_basic x) throws IOException {
	xdrin(x);
    }
	
    public void xdrin (xdr_basic x) throws IOException {
	stat  = new cms_return_code(x);
	data = new ByteArray (x);
    }

    /**
     * Both fields are written without a null check, so both must be set first.
     */
    public void xdrout (xdr_basic x) throws IOException {
	stat.xdrout(x);
	data.xdrout(x);
    }

}
