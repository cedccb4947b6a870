package sunw.jdt.cal.rpc;

import java.io.IOException;

/**
 * This class provides abstraction for input from and output to an external data
 * representation (XDR) stream.  It converts bytes going in and out of the
 * stream into basic Java data types and/or their objects.  This class is used
 * to provide the core functionality, such as input of XDR primitive data types,
 * needed for supporting the XDR client-server protocol.
 */
public abstract class xdr_prim {
    /**
     * XDR mandates that all values take up multiples of 4 bytes.
     */
    static final int BYTES_PER_XDR_UNIT = 4;
    /**
     * mask bits for the above
     */
    static final int XDR_UNIT_MASK = (BYTES_PER_XDR_UNIT - 1);

    /**
     * Maximum 32-bit unsigned value that can be held in an int
     */
    static final long MAX_U32 = (((long) Integer.MAX_VALUE << 1) | 1);

    /**
     * Reads a block of opaque data from byte input stream.  This is analogous
     * to xdr_opaque on the C side, but throws IOException if xdrin opaque can
     * not be read from byte input stream.
     *
     * @param len Number of bytes to xdrin from byte input stream.
     *
     * @return The bytes read.
     *
     * @exception IOException if error occurs in reading from byte input stream.
     */
    public abstract byte[] xdrin_opaque(int len)
	throws IOException;

    /**
     * Writes a block of opaque data to the byte output stream.  This is
     * analogous to xdr_opaque on the C side, but throws IOException if
     * xdrout opaque can not be written.
     *
     * @param opaque The bytes to write.
     *
     * @exception IOException if error occurs in writing the data.
     */
    public abstract void xdrout_opaque (byte[] opaque)
	throws IOException;

    //
    //  The reverse parts of these calculations should be mirrors
    //  of the forward ones.
    //
    //  All these are used for transport layer handling and performance
    //  critical -- so they're declared final.
    //

    public final static short n4tos(byte [] cca)
    {
	return (short) ( (cca[2] & 0xFF) << 8
			|(cca[3] & 0xFF));
    }

    public final static int n4toi(byte [] cca)
    {
	return
	    (cca[0] & 0xFF) << 24 |
	    (cca[1] & 0xFF) << 16 |
	    (cca[2] & 0xFF) << 8 |
	     cca[3] & 0xFF;
    }

    public final static long nu4tol(byte [] cca)
    {
	return 0xffffffffL &
		(   (cca[0] & 0xFF) << 24 |
		    (cca[1] & 0xFF) << 16 |
		    (cca[2] & 0xFF) << 8 |
		     cca[3] & 0xFF);
    }

    public final static long n8tol(byte [] cca)
    {
	return ((0xFFFFFFFFL & nu4tol(cca)) << 32 |
		(0xFFFFFFFFL &
		(   (cca[4] & 0xFF) << 24 |
		    (cca[5] & 0xFF) << 16 |
		    (cca[6] & 0xFF) << 8 |
		     cca[7] & 0xFF)));
    }

    /**
     * Converts to four-byte network format.
     */
    public final static byte []	ston4(short x)
    {
	byte []			cc;

	cc = new byte [4];

	cc [ 0 ] = cc [ 1 ] = 0;
	cc [ 2 ] = (byte) (x >> 8);
	cc [ 3 ] = (byte) x;
	return cc;
    }

    public final static byte [] iton4(int x)
    {
	byte []			cc;

	cc = new byte [4];

	cc [ 0 ] = (byte) (x >> 24);
	cc [ 1 ] = (byte) (x >> 16);
	cc [ 2 ] = (byte) (x >> 8);
	cc [ 3 ] = (byte) x;
	return cc;
    }

    /**
     * Converts unsigned int (represented as a long) to XDR,
     * since Java doesn't support numbers larger than MAX_INT.
     */
    public final static byte [] ltonu4(long l)
    {
	byte []		cc;
	int		i;

	cc = new byte [BYTES_PER_XDR_UNIT];
	i = (int) l;
	cc [0] = (byte) (i >> 24);
	cc [1] = (byte) (i >> 16);
	cc [2] = (byte) (i >> 8);
	cc [3] = (byte) i;
	return cc;
    }

    /**
     * Converts from long to eight-byte network format.
     */
    public final static byte[] lton8(long l)
    {
	byte []		cc;
	int		i = (int) (l >> 32),
			j = (int) (l);

	cc = new byte [8];

	cc [0] = (byte) (i >> 24);
	cc [1] = (byte) (i >> 16);
	cc [2] = (byte) (i >> 8);
	cc [3] = (byte) i;
	cc [4] = (byte) (j >> 24);
	cc [5] = (byte) (j >> 16);
	cc [6] = (byte) (j >> 8);
	cc [7] = (byte) j;
	return cc;
    }

    /*
    ** XDR Primitive Data Types
    */

    /**
     * Reads one wide short from byte input stream.
     *
     * @return Wide short read.
     *
     * @exception IOException if error occurs in reading from input stream.
     *
     * @see #xdrout_short
     *
     */
    public final short xdrin_short()
	throws IOException
    {
            return n4tos(xdrin_opaque(BYTES_PER_XDR_UNIT));
    }

    /**
     * Writes one wide short into byte output stream.
     *
     * @param num The number to write to the byte output stream.
     *
     * @return Nothing.
     *
     * @exception IOException if error occurs in writing to output stream.
     *
     * @see #xdrin_short
     *
     */
    public final void xdrout_short(short num)
	throws IOException
    {
            xdrout_opaque(ston4(num));
    }

    /**
     * Reads one wide int from byte input stream.
     *
     * @return Wide int read: -2147483648 <= ret_int <= 2147483647.
     *
     * @exception IOException if error occurs in reading from input stream.
     *
     * @see #xdrout_int
     */
    public final int xdrin_long()
	throws IOException
    {
            return n4toi(xdrin_opaque(BYTES_PER_XDR_UNIT));
    }

    /**
     * Writes one wide int into byte output stream.
     *
     * @param num The number to write to the byte output stream.
     *
     * @return Nothing.
     *
     * @exception IOException if error occurs in writing to output stream.
     *
     * @see #xdrin_int
     */
    public final void xdrout_long(int num)
	throws IOException
    {
            xdrout_opaque(iton4(num));
    }

    /**
     * Reads one wide unsigned int from byte input stream.  The value returned
     * can be very large, so value must be stored in a long to represent the
     * maximum size accurately.
     *
     * @return Wide int read: 0 <= ret_int <= 4294967295 (MAX_U32).
     *
     * @exception IOException if error occurs in reading from input stream.
     *
     * @see #xdrout_u_long
     */
    public final long xdrin_u_long()
	 throws IOException
    {
            return nu4tol(xdrin_opaque(BYTES_PER_XDR_UNIT));
    }

    /**
     * Writes one wide unsigned int into byte output stream.
     *
     * @param num The number to write to the byte output stream.  The value
     * supplied must reside between 0 and 4294967295 (unsigned int max value)
     * for XDR protocol to work properly.
     *
     * @return Nothing.
     *
     * @exception IOException if error occurs in writing to output stream.
     *
     * @see #xdrin_u_long
     */
    public final void xdrout_u_long(long num)
	throws IOException
    {
            xdrout_opaque(ltonu4(num));
    }

    /**
     * Reads one 64-bit integer from byte input stream.
     *
     * @return 64-bit integer read.
     *
     * @exception IOException if error occurs in reading from input stream.
     *
     * @see #xdrout_hyper
     */
    public final long xdrin_hyper()
        throws IOException
    {
	return n8tol(xdrin_opaque(2 * BYTES_PER_XDR_UNIT));
    }

    /**
     * Writes one 64-bit integer into byte output stream.
     *
     * @param num The number to write to the byte output stream.
     *
     * @return Nothing.
     *
     * @exception IOException if error occurs in writing to output stream.
     *
     * @see #xdrin_hyper
     */
    public final void xdrout_hyper(long num)
	throws IOException
    {
	    xdrout_opaque(lton8(num));
    }

    /**
     * Reads one unsigned 64-bit integer from byte input stream.
     *
     * @return Value read:
     * 0 <= ret_long <= 0x7FFF FFFF FFFF FFFF (maximum positive, 64-bit value)
     *
     * @exception IOException if error occurs in reading from input stream or
     * if Java does not have a native representation of the return value.
     *
     * @see #xdrout_u_hyper
     */
    public final long xdrin_u_hyper()
	throws IOException
    {
	long temp = (n8tol(xdrin_opaque(2 * BYTES_PER_XDR_UNIT)));
	if (temp < 0) {
	    throw new IOException("got u_hyper < 0");
	}
	return temp;
    }

    /**
     * Writes one unsigned 64-bit integer into byte output stream.
     *
     * @param num The number to write to the byte output stream.
     *
     * @return Nothing.
     *
     * @exception IOException if error occurs in writing to output stream.
     *
     * @see #xdrin_u_hyper
     */
    public final void xdrout_u_hyper(long num)
	throws IOException
    {
	    xdrout_opaque(lton8(num));
    }

    /**
     * Reads one enum from byte input stream.  It is implemented as an int.
     *
     * @return Wide int read: -2147483648 <= ret_int <= 2147483647.
     *
     * @exception IOException if error occurs in reading from input stream.
     *
     * @see #xdrout_enum
     */
    public final int xdrin_enum()
	throws IOException
    {
	return xdrin_long();
    }

    /**
     * Writes one enum into byte output stream.
     * It is written as a wide int.
     *
     * @param num The number to write to the byte output stream.
     *
     * @return Nothing.
     *
     * @exception IOException if error occurs in writing to output stream.
     *
     * @see #xdrin_enum
     */
    public final void xdrout_enum(int num)
	throws IOException
    {
	xdrout_long(num);
    }

    /**
     * Reads one int from byte input stream.
     *
     * @return Int read: -2147483648 <= ret_int <= 2147483647.
     *
     * @exception IOException if error occurs in reading from input stream.
     *
     * @see #xdrout_int
     */
    public final int xdrin_int()
	throws IOException
    {
	return xdrin_long();
    }

    /**
     * Writes one wide int into byte output stream.
     *
     * @param num The number to write to the byte output stream.
     *
     * @return Nothing.
     *
     * @exception IOException if error occurs in writing to output stream.
     *
     * @see #xdrin_int
     */
    public final void xdrout_int(int num)
	throws IOException
    {
	xdrout_long(num);
    }

    /**
     * Reads one unsigned int from byte input stream.  The value returned
     * can be very large, so value must be stored in a long to represent the
     * maximum size accurately.
     *
     * @return Wide int read: 0 <= ret_int <= 4294967295 (MAX_U32).
     *
     * @exception IOException if error occurs in reading from input stream.
     *
     * @see #xdrout_u_int
     */
    public final long xdrin_u_int()
	throws IOException
    {
	return xdrin_u_long();
    }

    /**
     * Writes one wide unsigned int into byte output stream.
     *
     * @param num The number to write to the byte output stream.  The value
     * supplied must reside between 0 and 4294967295 (unsigned int max value)
     * for XDR protocol to work properly.
     *
     * @return Nothing.
     *
     * @exception IOException if error occurs in writing to output stream.
     *
     * @see #xdrin_u_int
     */
    public final void xdrout_u_int(long num)
	throws IOException
    {
	xdrout_u_long(num);
    }

    /**
     * Reads one wide boolean from byte input stream.
     *
     * @return Wide boolean.
     *	- Always a <b>wide int</b>.  (Re-read that, it's unusual!)
     *	- Any non-zero value resolves as "true"
     *
     * @exception IOException if error occurs in reading from input stream.
     *
     * @see #xdrout_bool
     */
    public final boolean xdrin_bool()
	throws IOException
    {
	if (xdrin_long() == 0) {
	    return false;
	} else {
	    return true;
	}
    }

    /**
     * Writes one wide boolean into byte output stream.
     *
     * @param b The boolean to write to the byte output stream.
     *
     * @return Nothing.
     *
     * @exception IOException if error occurs in writing to output stream.
     *
     * @see #xdrin_bool
     */
    public final void xdrout_bool(boolean b)
	throws IOException
    {
        xdrout_long(b ? 1 : 0);
    }

    /**
     * Reads a floating point number from byte input stream.
     *
     * @return Simulated float of the bit pattern provided.
     *
     * @exception IOException if error occurs in reading from input stream.
     *
     * @see #xdrout_float
     */
    public final float xdrin_float()
	throws IOException
    {
	return Float.intBitsToFloat(xdrin_long());
    }

    /**
     * Writes a floating point number into byte output stream.
     *
     * @param f The float to write to the byte output stream.
     *
     * @return Nothing.
     *
     * @exception IOException if error occurs in writing to output stream.
     *
     * @see #xdrin_float
     */
    public final void xdrout_float(float f)
	throws IOException
    {
	xdrout_long(Float.floatToIntBits(f));
    }
}
