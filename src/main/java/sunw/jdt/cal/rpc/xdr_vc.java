package sunw.jdt.cal.rpc;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;

/**
 * This class defines an XDR stream that is transported via a
 * <em>virtual circuit</em>, normally a TCP connection.  This
 * is used on both sides of an RPC connection, if it is over
 * TCP, so that each side works independantly.
 */
public class xdr_vc extends xdr_basic {
    /**
     * If <b>true</b>, trace VC operation.
     */
    static boolean vc_trace = false;

    /**
     * The last fragment bit is declared in the high bit of
     * the four byte fragment header.
     */
    static final long LAST_FRAG = -2147483648L;

    /**
     * The low 31 bits of the fragment header give the number
     * of bytes included in the fragment.
     */
    static final long SIZE_MASK = (~LAST_FRAG);

    /**
     * Size of the output buffer.
     */
    static final int VC_BUFSIZ = 1024;

    private Socket	peer;
    private boolean	my_peer;

    /**
     * Set once the last fragment of the current input
     * record has been read.
     */
    private boolean	in_lastfrag;

    /**
     * Buffer for fragment headers.
     */
    private byte []	hbuf;

    /**
     * Creates an XDR stream which uses a TCP connection
     * to a prespecified host, establishing the connection.
     *
     * @param srv The server that the connection should be
     *	established to.
     *
     * @param port The port on the server to connect to.
     *
     * @exception IOException if setup fails.
     */
    public xdr_vc (String srv, int port)
    throws IOException
    {
	if (trace)
	    System.out.println (
		getClass().getName()
		    + ": server \"" + srv + "\" port " + port
		    );
	if ((srv == null) || srv.length () == 0)
	    throw new IOException ("null/empty server name");
	try {
	    Socket	s;

	    if (vc_trace)
		System.out.println ("xdr_vc: creating Socket("
		    + srv + ", " + port + ")");
	    s = new Socket (srv, port);
	    if (vc_trace)
		System.out.println ("xdr_vc: socket created, local: "
		    + s.getLocalPort ());
	    init (s, true);
	} catch (Throwable e) {
	    System.out.println ("xdr_vc: got exception");
	    e.printStackTrace ();
	    throw new IOException ("xdr_vc");
	}
    }

    /**
     * This constructs an XDR stream from an existing TCP
     * connection, which will not be closed by the close() call.
     */
    public xdr_vc (Socket s)
    {
	init (s, false);
    }

    /**
     * This constructs an XDR stream from an existing TCP
     * connection, which close() closes if am_my_peer is true.
     */
    xdr_vc (Socket s, boolean am_my_peer)
    {
	init (s, am_my_peer);
    }

    /**
     * Common init () code.
     */
    protected void init (Socket s, boolean am_my_peer)
    {
	outbuffer = new byte [VC_BUFSIZ];
	outindex = 0;

	reset_inrecord ();
	reset_outrecord ();

	peer = s;
	my_peer = am_my_peer;
	hbuf = new byte [4];
    }

    /**
     * Finish use of this XDR stream, closing the underlying
     * TCP/IP connection if this stream opened it.
     *
     * @exception IOException if the close fails.
     */
    public void close () throws IOException
    {
	if (trace)
	    System.out.println (getClass().getName() + ".close: call");
	close_called = true;
	if (my_peer) {
	    if (vc_trace)
		System.out.println ("xdr_vc: closing socket, local: "
		    + peer.getLocalPort ());
	    peer.close ();
	}
	peer = null;
    }

    /**
     * Start read of a new XDR record.
     */
    protected void reset_inrecord()
    {
	in_lastfrag = false;
	inbuffer = null;
	inindex = 0;
    }

    /**
     * Reads the next fragment header and the fragment's
     * payload into the input record buffer.
     *
     * @exception IOException on error, and
     * when called after the last fragment.
     */
    protected void fillbuf ()
    throws IOException
    {
	if (trace)
	    System.out.println (getClass().getName() + ".fillbuf: reading header bytes");

	/*
	* If the last record's been consumed, leave.
	*/
	if (in_lastfrag)
	    throw new IOException ("fillbuf after LASTFRAG");

	/*
	* Read the next fragment header, and use it.
	*/
	mread (peer.getInputStream(), hbuf);
	long header = nu4tol (hbuf);

	int payload = (int) (header & SIZE_MASK);
	in_lastfrag = ((header & LAST_FRAG) != 0);

	if (trace) {
	    System.out.print (getClass().getName() + ".fillbuf: payload ");
	    System.out.println (payload);
	    System.out.print (getClass().getName() + ".fillbuf: lastfrag ");
	    System.out.println (in_lastfrag);
	}

	/*
	* Now read the rest of the input data, into a new
	* input buffer.
	*/
	inbuffer = readpayload (peer.getInputStream(), payload);
	inindex = 0;

	if (trace) {
	    int x;

	    System.out.print (getClass().getName() + ".fillbuf: read ");
	    System.out.println (payload + " data bytes:");
	    for (x = 0; x < payload; x++) {
		int j = inbuffer [x];
		if (j < 0) j += 256;

		System.out.print (j + " ");
	    }
	    System.out.println ();
	}
    }

    /**
     * Report any partially-processed reads which
     * were not fully read.
     *
     * @exception IOException On detected failure,
     * when assert_full_frame() is declared "hard",
     * such as when debugging.
     */
    public void assert_full_frame () throws IOException
    {
	if (! in_lastfrag) {
	    System.out.println ("assert_full_frame: xdrin last frag not read");
	    if (hard_assert_full_frame)
		throw new IOException ("last frag not processed");
	}
	if (inindex != inbuffer.length) {
	    System.out.println ("assert_full_frame: xdrin "
		+ inindex + " of " + inbuffer.length + " bytes");
	    if (hard_assert_full_frame)
		throw new IOException ("partial frame processed");
	}
    }

    /**
     * Resets the output record buffer, leaving room
     * for the four byte fragment header.
     */
    public void reset_outrecord ()
    {
	outindex = 4;
    }

    /**
     * Writes the buffered output data as one fragment,
     * preceded by its fragment header.
     */
    protected void flushbuf (boolean lastfrag)
    throws IOException
    {
	int payload = outindex - 4;
	long header = payload;

	if (lastfrag)
	    header |= LAST_FRAG;

	outindex = 0;
	xdrout_u_long (header);
	outindex = payload + 4;

	peer.getOutputStream().write (outbuffer, 0, payload + 4);

	if (trace) {
	    int x;

	    System.out.print (getClass().getName() + ".flushbuf: wrote ");
	    System.out.println (payload + " + 4 bytes:");
	    System.out.print ("[ ");
	    for (x = 0; x < payload; x++) {
		int j = outbuffer [4 + x];
		if (j < 0) j += 256;

		System.out.print (Integer.toString (j, 16) + " ");
	    }
	    System.out.println (" ]");
	}
    }

    /**
     * Outputs a pending request, response, or call.
     */
    public void send_record ()
    throws IOException
    {
	flushbuf (true);
	reset_outrecord ();
    }

    /**
     * Reads a fragment payload of the given length, letting the
     * buffer grow only as the bytes actually arrive.
     */
    private static byte [] readpayload (InputStream is, int len)
    throws IOException
    {
	if (len <= VC_BUFSIZ) {
	    byte [] buf = new byte [len];
	    mread (is, buf);
	    return buf;
	}

	ByteArrayOutputStream out = new ByteArrayOutputStream (VC_BUFSIZ);
	byte [] chunk = new byte [VC_BUFSIZ];
	int remaining = len;

	while (remaining > 0) {
	    int cc = is.read (chunk, 0, Math.min (chunk.length, remaining));
	    if (cc <= 0)
		throw new EOFException ("xdr_vc.mread: EOF (cc is " + cc + ")");
	    out.write (chunk, 0, cc);
	    remaining -= cc;
	}
	return out.toByteArray ();
    }

    /**
     * Fills the whole buffer from the stream, throwing
     * EOFException if the stream ends first.
     */
    private static void mread (InputStream is, byte [] buf)
    throws IOException
    {
	int cc, count;

	for (count = 0; count < buf.length;) {
	    if (trace)
		System.out.println ("xdr_vc.mread: offset=" + count
		    + ", count=" + (buf.length - count));
	    cc = is.read (buf, count, buf.length - count);
	    if (trace)
		System.out.println ("xdr_vc.mread: got " + cc
		    + " of " + buf.length + " bytes");

	    if (cc > 0)
		count += cc;
	    else
		throw new EOFException ("xdr_vc.mread: EOF (cc is " + cc + ")");
	}
    }
}
