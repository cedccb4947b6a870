/*
 * Backs XDR with byte arrays. Input reads a fixed array with no refill, and output writes into a
 * buffer that flushbuf enlarges. xdrmem_xdrbytes uses the output form to turn an upcall into
 * bytes.
 */
package sunw.jdt.cal.rpc;

class xdr_membuf_priv extends xdr_basic {
    protected xdr_membuf_priv ()
    {					// for output only
	outbuffer = new byte [MAX_GROW];
	outindex = 0;
    }

    protected xdr_membuf_priv (byte [] inbytes) throws java.io.IOException
    {					// for input only
	this ();

	inbuffer = inbytes;
	inindex = 0;
    }

    protected void
    reset_inrecord () throws java.io.IOException
    {
	// A memory buffer has no next record and no further data, so both record reset and refill
	// throw.
	throw new java.io.IOException (
		getClass ().getName () + ".reset_inrecord: EOF");
    }

    protected void
    fillbuf () throws java.io.IOException
    {
	throw new java.io.IOException (getClass ().getName () + ".fillbuf: EOF");
    }

    public void
    assert_full_frame () throws java.io.IOException
    {
	throw new java.io.IOException ("not implemented");
    }

    public void
    reset_outrecord ()
    {
	outindex = 0;
    }

    protected void
    flushbuf (boolean call_flush) throws java.io.IOException
    {
	// grow the output buffer, by at most MAX_GROW bytes
	int grow = outbuffer.length;
	// Adds min(length, MAX_GROW) bytes, which is always 4096 here because the buffer starts at
	// MAX_GROW: 4096 becomes 8192, then 12288, and only the first outindex bytes are copied.
	if (grow > MAX_GROW) {
	    grow = MAX_GROW;
	}
	byte [] newbuf = new byte [outbuffer.length + grow];
	System.arraycopy (outbuffer, 0, newbuf, 0, outindex);
	outbuffer = newbuf;
    }

    public void
    close () throws java.io.IOException
    {
    }

    public void
    send_record () throws java.io.IOException
    {
	throw new java.io.IOException
			(getClass ().getName () + ".send_record: not implemented");
    }

    static final int
    MAX_GROW = 4096;
}
