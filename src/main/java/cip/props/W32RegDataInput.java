/*
 * Reads DataInput primitives from a registry node, one named value per call. The counter makes the
 * names val0, val1 and so on, so reads must come in the same order and with the same types that
 * the matching W32RegDataOutput wrote them. Every integer type is read as a number and narrowed
 * here, strings come through readUTF and byte arrays as binary values. dispose closes the node and
 * resets the handle to 0.
 */
package cip.props;

import java.io.DataInput;
import java.io.IOException;

public class W32RegDataInput
implements DataInput
{
  private int handle    = 0;
  /**
   * Index of the next value name; every read advances it by one, because the increment happens
   * before the registry call.
   */
  private int counter   = 0;
  private String prefix = "val";
  
  public W32RegDataInput(String nodePath)
  {
    handle = Win32Registry.open(nodePath);
  }
  
  public void dispose()
  {
    Win32Registry.close(handle);
    handle = 0;
  }
  
  public void readFully(byte [] b) throws IOException
  {
    byte [] binary = Win32Registry.readBinary(handle, prefix+counter++);
    System.arraycopy(binary, 0, b, 0, binary.length);
  }
  
  public void readFully(byte [] b, int off, int len) throws IOException
  {
    byte [] binary = Win32Registry.readBinary(handle, prefix+counter++);
    System.arraycopy(binary, 0, b, off, len);
  }
  
  public int skipBytes(int value) throws IOException
  {
    return 0;
  }
  
  public boolean readBoolean() throws IOException
  {
    // Any nonzero number, not just 1, reads as true.
    long value = Win32Registry.readNumber(handle, prefix+counter++);
    if(0 == value)
    {
      return false;
    }
    else
    {
      return true;
    }
  }
  
  public byte readByte() throws IOException
  {
    long value = Win32Registry.readNumber(handle, prefix+counter++);
    // Keeps the low 8 bits, e.g. a stored 300 reads as 44.
    return (byte)value;
  }
  
  public int readUnsignedByte() throws IOException
  {
    long value = Win32Registry.readNumber(handle, prefix+counter++);
    // Masked to 0..255, so a stored -1 returns 255.
    return (int)(value & 0xFF);
  }
  
  public short readShort() throws IOException
  {
    long value = Win32Registry.readNumber(handle, prefix+counter++);
    return (short)value;
  }
  
  public int readUnsignedShort() throws IOException
  {
    long value = Win32Registry.readNumber(handle, prefix+counter++);
    // Masks to 0..65535, so a stored -1 reads as 65535, while readShort would give -1.
    return (int)(value & 0xFFFF);
  }
  
  public char readChar() throws IOException
  {
    long value = Win32Registry.readNumber(handle, prefix+counter++);
    return (char)value;
  }
  
  public int readInt() throws IOException
  {
    return (int)Win32Registry.readNumber(handle, prefix+counter++);
  }
  public long readLong() throws IOException
  {
    return Win32Registry.readNumber(handle, prefix+counter++);
  }
  public float readFloat() throws IOException
  {
    throw new java.lang.UnsupportedOperationException("Method readFloat() not yet implemented.");
  }
  public double readDouble() throws IOException
  {
    throw new java.lang.UnsupportedOperationException("Method readDouble() not yet implemented.");
  }
  public String readLine() throws IOException
  {
    throw new java.lang.UnsupportedOperationException("Method readLine() not yet implemented.");
  }
  public String readUTF() throws IOException
  {
    return Win32Registry.readString(handle, prefix+counter++);
  }
}
