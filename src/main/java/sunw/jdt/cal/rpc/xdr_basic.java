package sunw.jdt.cal.rpc;

/**
  * The basic class for serialization of RPC/XDR protocol data.
  * An xdr_basic works like both an InputStream and an OutputStream.
  * The xdr_xxx methods here are not RPC protocol-specific,
  * that is, the RPC protocol could be implemented using only
  * the methods and inheritance tree of which this class is a part.
  */
public abstract class
xdr_basic extends xdr_prim {
    static protected boolean trace = false;

    public void
    set_assert_full_frame (boolean v)
    {
	hard_assert_full_frame = v;
    }

    public boolean
    get_assert_full_frame ()
    {
	return hard_assert_full_frame;
    }

    /** 
      * Closes this XDR session.
      */
    public abstract void
    close () throws java.io.IOException;

    /** 
      * Closes this XDR session, but ignores exceptions.
      */
    public void
    cleanup ()
    {
	try {
	    close ();
	} catch (java.io.IOException e) {
	}
    }

    protected void
    finalize ()
    {
	if (close_called == false) {
	    cleanup ();
	}
    }

    /** 
      * Send to peer the content of the output buffer.
      */
    public abstract void
    send_record () throws java.io.IOException;

    /** 
      * Skips the rest of the input buffer,
	* and gets set for a new xdr_inrecord.
	*/
    protected abstract void
    reset_inrecord () throws java.io.IOException;

    /** 
      * Refreshes the contents of the input buffer.
	*/
    protected abstract void
    fillbuf () throws java.io.IOException;

    /** 
      * Verify that the input buffer is consumed.
      * If it is not, throw an exception.
	*/
    public abstract void
    assert_full_frame () throws java.io.IOException;

    /** 
      * Called when the output buffer is full;
	* makes room for more output.
	*/
    protected abstract void
    flushbuf (boolean call_flush) throws java.io.IOException;

    /** 
      * Resets output buffer.
	* After a call to xdrout_xxx calls,
	* you can freely alter the contents of the output buffer
	* with a call to reset_outrecord.
	* For example, you could write the length of a record
	* which some protocols sends ahead of the contents.
	*/
    public abstract void
    reset_outrecord ();

    /** xdr_xxx functions for serialization
      * specified in the XDR protocol.
	*/

    /** 
      * xdr_opaque.
      */
    public byte[] xdrin_opaque (int len) throws java.io.IOException {
	return xdrin_opaque (len, new byte [len]);
    }

    /** 
      * xdr_opaque.
      */
    public byte []
    xdrin_opaque (int len, byte [] buf) throws java.io.IOException
    {
	int off = 0;
	while (off < len) {
	    if (inbuffer == null || inindex == inbuffer.length) {
		fillbuf ();
	    }

	    // copy bytes to buf
	    int n = len - off;
	    if (n > inbuffer.length - inindex) {
		n = inbuffer.length - inindex;
	    }
	    if (n < 30) {
		for (int k = 0; k < n; k++) {
		    buf [off + k] = inbuffer [inindex + k];
		}
	    } else {
		System.arraycopy (inbuffer, inindex, buf, off, n);
	    }
	    off += n;
	    inindex += n;
	}

	// eat padding
	int pad = (4 - (len & 3)) & 3;
	if (inindex + pad > inbuffer.length) {
	    for (int k = 0; k < pad; k++) {
		if (inindex == inbuffer.length) {
		    fillbuf ();
		}
		inindex++;
	    }
	} else {
	    inindex += pad;
	}

	return buf;
    }

    /** 
      * xdr_opaque.
      */
    public void 
    xdrout_opaque (byte [] buf) throws java.io.IOException {
	int off = 0;
	while (off < buf.length) {
	    if (outindex == outbuffer.length) {
		flushbuf (false);
		reset_outrecord ();
	    }

	    // copy bytes to output buffer
	    int n = buf.length - off;
	    if (outindex + n > outbuffer.length) {
		n = outbuffer.length - outindex;
	    }
	    for (int k = 0; k < n; k++) {
		outbuffer [outindex + k] = buf [off + k];
	    }
	    off += n;
	    outindex += n;
	}
	// write padding
	int pad = (4 - (buf.length & 3)) & 3;
	for (int k = 0; k < pad; k++) {
	    if (outindex == outbuffer.length) {
		flushbuf (false);
		reset_outrecord ();
	    }
	    outbuffer [outindex] = 0;
	    outindex++;
	}
    }

    /** 
      * Returns the byte contents of xdr_xxx() methods.
	*/
    static public byte []
    xdrmem_xdrbytes (xdrout_upcall_priv fn) throws java.io.IOException
    {
	xdr_basic xdr = new xdr_membuf_priv ();
	fn.xdrout (xdr);
	byte [] bytes = new byte [xdr.outindex];
	System.arraycopy (xdr.outbuffer, 0, bytes, 0, bytes.length);
	return bytes;
	
    }

    /** utilities which allow flatfile programming like C language.
	*/

    /** 
      * Reads the element count of an xdr_array.
      * It is up to the caller to size the elements array
      * passed to xdrin_array_elements.
      */
    public int xdrin_array_count () throws java.io.IOException
    {
	return (int)xdrin_u_int ();
    }

    /** 
      * This is the counterpart of xdrin_array_count ().
      */
    public void xdrout_array_count (int count) throws java.io.IOException
    {
	xdrout_u_int (count);
    }

    /** 
      * This is xdr_array with the xdr_xxxx_elt parameter
      * missing.
      * It is up to the caller to set the elements array size.
      * After this call elements will have been filled.
      */
    public void xdrin_array_elements (xdrin_upcall_priv [] elements)
						throws java.io.IOException
    {
	if (trace) {
	    System.out.print ("xdrin_array_elements count " +
			    elements.length + "\n");
	}
	// element class name from the array class name "[L...;"
	String n = elements.getClass ().getName ();
	String c = n.substring (2, n.length () - 1);
	try {
	    Class cx = Class.forName (c);
	    for (int k = 0; k < elements.length; k++) {
		elements [k] = (xdrin_upcall_priv)cx.newInstance ();
		elements [k].xdrin (this);
	    }
	} catch (ReflectiveOperationException e) {
	    throw new java.io.IOException (e.toString ());
	}
    }

    /** 
      * This is the output-counterpart of xdr_array ().
	* Note that this call writes the element count.
      */
    public void xdrout_array (xdrout_upcall_priv [] elements)
						throws java.io.IOException
    {
	xdrout_u_int (elements.length);
	for (int k = 0; k < elements.length; k++) {
	    elements [k].xdrout (this);
	}
    }

    /** 
      * This is the input-counterpart of xdr_bytes ().
	* Note that this call reads the byte count.
	* Throws if the count exceeds <code>max</code>.
      */
    public byte []
    xdrin_bytes (long max) throws java.io.IOException
    {
	long len = xdrin_u_long ();
	if (len > max) {
	    throw new java.io.IOException ("len > max");
	}

	return xdrin_opaque ((int)len);
    }

    /** 
      * This is the output-counterpart of xdr_bytes ().
	* Note that this call writes the byte count.
	* Throws if <code>buf</code> is longer than <code>max</code>.
      */
    public void
    xdrout_bytes (byte [] buf, long max) throws java.io.IOException
    {
	if (buf.length > max) {
	    throw new java.io.IOException ("buf.length > max");
	}
	xdrout_u_long (buf. length);
	xdrout_opaque (buf);
    }

    /** 
      * For consistency with xdrin_string ().
      */
    public byte [] xdrin_bytes () throws java.io.IOException
    {
	return xdrin_opaque ((int)xdrin_u_long ());
    }

    /** 
      * For consistency with xdrout_string ().
      */
    public void xdrout_bytes (byte [] str) throws java.io.IOException
    {
	xdrout_u_long (str. length);
	xdrout_opaque (str);
    }

    /** 
      * Reads the presence flag of an optional value.
      */
    public boolean
    xdrin_pointer () throws java.io.IOException
    {
	return xdrin_bool ();
    }

    /** 
      * Writes a presence flag, followed by the value if it is not null.
      */
    public void
    xdrout_pointer (xdrout_upcall_priv value) throws java.io.IOException
    {
	if (value != null) {
	    xdrout_bool (true);
	    value.xdrout (this);
	} else {
	    xdrout_bool (false);
	}
    }

    /**
      * This is xdr_string, limited to 5000 bytes.
	* The bytes are decoded with the platform's default charset.
      */
    public String
    xdrin_string () throws java.io.IOException
    {
	int len = (int)xdrin_u_int ();
	if (0 <= len && len <= 5000) {
	    xdrin_opaque (len, localbuf);
	    return new String (localbuf, 0, len);
	} else {
	    throw new java.io.IOException
			(getClass ().getName () +
			 ".xdrin_string: len == " + len);
	}
    }

    /** 
      * This is xdr_string; the string is encoded
	* with the platform's default charset.
	*/
    public void
    xdrout_string (String str) throws java.io.IOException
    {
	byte [] buf = str. getBytes ();
	xdrout_u_int (buf. length);
	xdrout_opaque (buf);
    }

    protected xdr_basic () {
    }

    protected byte [] outbuffer = null;
    protected int outindex = 0;
    protected byte [] inbuffer = null;
    protected int inindex = 0;

    protected byte [] localbuf = new byte [5000+1];

    protected boolean hard_assert_full_frame = true;

    protected boolean close_called = false;
}
