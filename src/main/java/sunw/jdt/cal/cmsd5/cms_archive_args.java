package sunw.jdt.cal.cmsd5;

import java.io.IOException;

import sunw.jdt.cal.rpc.Buffer;
import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

/**
 * Arguments for CMS_ARCHIVE.
 */
public
class cms_archive_args implements xdr_upcall {
    public Buffer cal;
    public boolean delete;
    public Buffer char_set;
    public cms_attribute[] attrs;
    public int32[] ops;

    public cms_archive_args () {
    }

    public cms_archive_args (xdr_basic x) throws IOException {
	xdrin(x);
    }
	
    public void xdrin (xdr_basic x) throws IOException {
	cal = new Buffer(x);
	delete = x.xdrin_bool ();
	char_set = new Buffer(x);
	// Each array comes with its own count, the way xdrout writes them. A zero count for attrs
	// leaves attrs null on a fresh object.
	int count = x.xdrin_array_count ();
	if (count > 0) {
	    attrs = new cms_attribute[count];
	    x.xdrin_array_elements (attrs);
	}
	ops = new int32[x.xdrin_array_count ()];
	x.xdrin_array_elements (ops);
    }

    public void xdrout (xdr_basic x) throws IOException {
	cal.xdrout(x);
	x.xdrout_bool (delete);
	char_set.xdrout(x);
	x.xdrout_array (attrs);
	x.xdrout_array (ops);
    }
}
