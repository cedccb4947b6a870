/*
 * One node of an access list sent as a linked list: a user name and rights, then an optional
 * pointer to the next node.
 */
package sunw.jdt.cal.cmsd5;

import java.io.IOException;

import sunw.jdt.cal.rpc.Buffer;
import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

/**
 * Entry of the access list
 */
 
public
class cms_access_entry implements xdr_upcall {
    public Buffer user;
    public uint32 rights;
    public cms_access_entry next;

    public cms_access_entry () {
    }

    public cms_access_entry (xdr_basic x) throws IOException {
	xdrin(x);
    }
	
    public void xdrin (xdr_basic x) throws IOException {
	user  = new Buffer(x);
	rights = new uint32(x);
	// A set presence flag makes the constructor decode the next node recursively, so n entries
	// nest n constructor calls; a clear flag ends the list with null.
	next = x.xdrin_pointer () ? new cms_access_entry (x) : null;
    }

    public void xdrout (xdr_basic x) throws IOException {
	user.xdrout(x);
	rights.xdrout(x);
	// Writes the presence flag for next, and the node when it is present, so the rest of the list
	// follows the first entry.
	x.xdrout_pointer (next);
    }
}
