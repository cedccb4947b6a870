package sunw.jdt.cal.csa;

/**
 * An instance of the OpaqueData class is an uninterpreted byte stream. The
 * bytes in an instance might be an image, video sequence, or audio segment.
 * Except for the element values, the contents of an OpaqueData instance are
 * immutable.
 *
 */
public class OpaqueData
{
  /**
   * Never shared: it is filled by copying in and handed out only as a copy.
   */
  byte mbytes[];

  /** Constructs an OpaqueData instance from a byte array.
   *
   * @param bytes A byte array from which an OpaqueData instance is
   * constructed. The content of the bytes value is used in
   * construction, but the object does not retain a reference to
   * the original byte array.
   */
  public OpaqueData (byte []bytes)
  {
    // The array is copied so later changes to the caller's array do not show here. A null array
    // throws NullPointerException.
    mbytes = new byte [bytes.length];
    for (int i = 0; i<bytes.length; i++)
      mbytes [i] = bytes [i];
  }
  
  /** Returns a copy of the byte array in OpaqueData.
   *
   * The returned array might be mutated without affecting future
   * getBytes calls, the original <code>bytes</code> array passed to the
   * constructor, or subsequent calls to the constructor.
   *
   * @return A byte array; you can modify it.
   */
  public byte []getBytes ()
  {
    byte []ret = new byte [mbytes.length];
    for (int i = 0; i<mbytes.length; i++)
      ret [i] = mbytes [i];
    return ret;
  }

  public void print ()
  {
    System.out.println ("len=" + mbytes.length);
    // new String(bytes) decodes with the platform default charset.
    System.out.println ("string from bytes=" + new String (mbytes));
  }
}
