/*
 * Implements XDR streams over UDP. Each send_record ships the output buffer as one datagram to the
 * peer. Input arrives packet by packet from a ReadThread, which either listens on a socket or
 * replays a packet already received. recv takes the next packet as the whole input buffer, and
 * fillbuf fails if none arrives in time, so a message must fit in one datagram.
 */
package sunw.jdt.cal.rpc;

import sunw.jdt.cal.util.Debug;

//
// dgram support
//
public class xdr_dg extends xdr_basic {

    public xdr_dg (String server, int port) throws java.io.IOException
    {
	if (server == null || server.length () == 0) {
	    throw new java.io.IOException ("null/empty server name");
	}

	mraddr = java.net.InetAddress.getByName (server);
	mrport = port;

	init (null);
    }

    /**
     * Server side: replies go back to the address and port the packet came from.
     */
    public xdr_dg (java.net.DatagramPacket dp) throws java.io.IOException
    {
 	this.mraddr = dp.getAddress ();
	this.mrport = dp.getPort ();

	init (dp);
    }

    protected void init (java.net.DatagramPacket dp) throws java.io.IOException
    {
	outbuffer = new byte [DG_BUFSIZ];
	outindex = 0;
	reader_lock = new Object ();
	// Sending always uses this new socket, and on the client side the same socket is also handed
	// to the reader to receive replies.
	peer = new java.net.DatagramSocket ();
	    // needed for creation of ReadThread
	if (dp == null) {
	    reader = new ReadThread (reader_lock, peer);
	} else {
	    reader = new ReadThread (reader_lock,
		new java.io.ByteArrayInputStream (dp.getData (), 0,
							dp.getLength ()));
	}
	reader.start ();
    }

    public String
    getHost ()
    {
	return mraddr.getHostName ();
    }

    public void
    close () throws java.io.IOException
    {
	if (trace) {
	    System.out.println (getClass ().getName () + ".close: call");
	}
	close_called = true;
	reader.interrupt ();
	reader.stop ();
	reader.closeit ();
	reader = null;
	peer.close ();
	peer = null;
    }

    protected void fillbuf () throws java.io.IOException {
	if (!recv (1000)) {
	    throw new java.io.IOException (getClass ().getName () +
						".fillbuf: timed out");
	}
    }

    public void
    assert_full_frame () throws java.io.IOException
    {
	if (inindex != inbuffer.length) {
	    Debug.print ("assert_full_frame: xdrin " + inindex +
				    " of " + inbuffer.length + " bytes");
	    if (hard_assert_full_frame) {
		throw new java.io.IOException ("partial frame processed");
	    }
	}
    }

    protected void
    flushbuf (boolean call_flush) throws java.io.IOException
    {
	// Output cannot span datagrams. Once DG_BUFSIZ (1024) bytes are filled, writing more throws;
	// for example, a 2000-byte opaque fails after its first 1024 bytes.
	throw new java.io.IOException (getClass ().getName () +
							"output buffer overflow");
    }

    protected void
    reset_inrecord () throws java.io.IOException
    {
	// Dropping the buffer makes the next read call fillbuf to get a new packet.
	inbuffer = null;
    	inindex = 0;
    }

    public void
    reset_outrecord ()
    {
	outindex = 0;
    }

    public void
    send_record () throws java.io.IOException
    {
	int outlen = outindex;
	java.net.DatagramPacket dp =
	    new java.net.DatagramPacket (outbuffer, outlen, mraddr, mrport);
	peer.send (dp);
	if (trace) {
	    System.out.print (getClass ().getName () + ".flushbuf: wrote ");
	    System.out.println (outlen + " bytes:");
	    System.out.print ("[ ");
	    for (int k = 0; k < outlen; k++) {
		int c = outbuffer [k];
		// Bytes are signed, so -1 becomes 255 and prints as ff.
		if (c < 0) {
		    c += 256;
		}
		System.out.print (Integer.toString (c, 16) + " ");
	    }
	    System.out.println (" ]");
	}
    }

    public boolean recv (long timeout) throws java.io.IOException
    {
	byte [] rawdata = reader.get_or_wait (timeout);
	if (trace) {
	    if (rawdata == null) {
		System.out.println ("recv: returning null data");
	    } else {
		System.out.println ("recv: returning " + rawdata.length +
								" bytes");
	    }
	}
	// A null from get_or_wait means no packet came within the timeout.
	if (rawdata == null) {
	    Debug.print (getClass ().getName () + ".recv: timed out ");
	    return false;
	} else {
	    inbuffer = rawdata;
	    inindex = 0;
	    return true;
	}
    }

    private java.net.DatagramSocket peer;
    private ReadThread reader;
    private Object reader_lock;
    private java.net.InetAddress mraddr;
    private int mrport;

    static final int
    DG_BUFSIZ = 1024;
}
