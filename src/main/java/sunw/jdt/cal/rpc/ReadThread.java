package sunw.jdt.cal.rpc;

/**
 * Receives the datagrams of an xdr_dg and holds them until
 * get_or_wait hands them on, oldest first.
 * Reading a socket, it runs until closeit () or the socket closes;
 * reading a stream (a packet already received on the server side),
 * it takes the whole stream as one datagram.
 */
class
ReadThread extends java.lang.Thread {
    ReadThread (Object lock0, java.net.DatagramSocket sock0)
    {
	super ("ReadThread");
	lock = lock0;
	sock = sock0;
	setDaemon (true);
    }

    ReadThread (Object lock0, java.io.InputStream in0)
    {
	super ("ReadThread");
	lock = lock0;
	in = in0;
	setDaemon (true);
    }

    public void
    run ()
    {
	try {
	    if (in != null) {
		put (in.readAllBytes ());
		return;
	    }
	    byte [] data = new byte [65536];
	    while (!closed) {
		java.net.DatagramPacket dp =
			new java.net.DatagramPacket (data, data.length);
		sock.receive (dp);
		byte [] bytes = new byte [dp.getLength ()];
		System.arraycopy (data, 0, bytes, 0, bytes.length);
		put (bytes);
	    }
	} catch (java.io.IOException e) {
	    if (!closed) {
		e.printStackTrace ();
	    }
	}
    }

    private void
    put (byte [] bytes)
    {
	synchronized (lock) {
	    queue.addElement (bytes);
	    lock.notifyAll ();
	}
    }

    /**
     * Returns the next datagram, waiting at most ms milliseconds
     * for one to arrive; null on time-out.
     */
    byte []
    get_or_wait (long ms)
    {
	long end = System.currentTimeMillis () + ms;
	synchronized (lock) {
	    long left = ms;
	    while (queue.isEmpty () && left > 0) {
		try {
		    lock.wait (left);
		} catch (InterruptedException e) {
		    break;
		}
		left = end - System.currentTimeMillis ();
	    }
	    if (queue.isEmpty ()) {
		return null;
	    }
	    byte [] bytes = (byte []) queue.elementAt (0);
	    queue.removeElementAt (0);
	    return bytes;
	}
    }

    /**
     * Stops reading: what is still held is dropped.
     */
    void
    closeit ()
    {
	closed = true;
	synchronized (lock) {
	    queue.removeAllElements ();
	}
    }

    private Object lock;
    private java.net.DatagramSocket sock;
    private java.io.InputStream in;
    private volatile boolean closed = false;
    private java.util.Vector queue = new java.util.Vector ();
}
