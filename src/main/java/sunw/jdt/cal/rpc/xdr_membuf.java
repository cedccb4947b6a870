package sunw.jdt.cal.rpc;

/**
  * Create an
  * XDR object for a memory buffer,
  * mainly to simplify translation of RPCL files into Java.
  * This object is used for input.
  */
public class xdr_membuf extends xdr_membuf_priv {

    /** 
      * Create an
      * XDR object for a memory buffer,
      * mainly to simplify translation of RPCL files into Java.
      * This object is used for input.
      * @param inbytes is used by xdr_xxx functions
      *	for input.
      */
    public xdr_membuf (byte [] inbytes) throws java.io.IOException
    {
	super (inbytes);
    }
}
