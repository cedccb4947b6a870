/*
 * Describes a reminder as two buffers, an unsigned repeat count and an opaque data block. Each
 * field is decoded by its own type's constructor and encoded by its own xdrout, in matching order.
 */
package sunw.jdt.cal.cmsd5;

import java.io.IOException;

import sunw.jdt.cal.rpc.Buffer;
import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

public class cms_reminder implements xdr_upcall {
    public Buffer lead_time;
    public Buffer snooze_time;
    public uint32 repeat_count;
    public cms_opaque_data reminder_data;


    public cms_reminder() {
        super();
    }

    public cms_reminder(xdr_basic x) throws IOException{
        this();
        xdrin( x );
    }

    public void xdrin( xdr_basic x ) throws IOException {
        lead_time = new Buffer(x);
        snooze_time = new Buffer(x);
        repeat_count = new uint32(x);
        reminder_data = new cms_opaque_data(x);
    }
    

    /**
     * Every field is dereferenced here, so a default-constructed instance needs all four set
     * before encoding.
     */
    public void xdrout( xdr_basic x ) throws IOException {
        lead_time.xdrout(x);
        snooze_time.xdrout(x);
	repeat_count.xdrout(x);
	reminder_data.xdrout(x);
    }
}
