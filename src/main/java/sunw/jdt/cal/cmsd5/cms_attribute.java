/*
 * One attribute: its name record, then an optional pointer to its value, so an attribute may have
 * no value at all. print writes a readable form to standard output.
 */
package sunw.jdt.cal.cmsd5;

import java.io.IOException;

import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

public
class cms_attribute implements xdr_upcall {
    public cms_attr_name name;
    public cms_attribute_value value;
	
    public  cms_attribute () { }
    public  cms_attribute (xdr_basic x) throws IOException {
	xdrin(x);
    }
	
    public void xdrin (xdr_basic x) throws IOException {
	name = new cms_attr_name(x);
		
	// A clear presence flag gives a null value, which xdrout writes back as an absent pointer and
	// print reports as a null value.
	value = x.xdrin_pointer() ? new cms_attribute_value(x) : null;
		
    }

    public void xdrout (xdr_basic x) throws IOException {
	name.xdrout (x);
	x.xdrout_pointer (value);
    }
    public void print() {
	if(name == null)
	    System.out.println("cms name: null");
	else {
	    System.out.print("cms hashnum = " + name.num + ", ");
	    System.out.println("name = " + name.name.val);
	}
	if(value == null)
	    System.out.println("null value");
	else 
	    value.print();
    }

}
