/*
 * Attribute name as it appears on the wire: a short number, then the name in a Buffer.
 */
package sunw.jdt.cal.cmsd5;

import java.io.IOException;

import sunw.jdt.cal.rpc.Buffer;
import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

public
class cms_attr_name implements xdr_upcall {
    public short num;
    public Buffer name;
	
    public cms_attr_name() {
    }
    public cms_attr_name(xdr_basic x) throws IOException {
	xdrin(x);
    }
	
    public void xdrin (xdr_basic x) throws IOException {
	// Read before name; xdrout uses the same order so that a written record reads back field for
	// field.
	num = x.xdrin_short();
	name = new Buffer(x);
    }

    public void xdrout (xdr_basic x) throws IOException {
	x.xdrout_short (num);
	name.xdrout (x);
    }

}
