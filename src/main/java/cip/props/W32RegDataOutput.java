/*
 * Writes DataOutput primitives into a registry node as separately named values val0, val1 and so
 * on, the layout that W32RegDataInput reads back in the same order. Every integer width is stored
 * whole through writeNumber and narrowed only on reading, and every string form goes into one
 * string value.
 */
package cip.props;

import java.io.DataOutput;
import java.io.IOException;

public class W32RegDataOutput
implements DataOutput
{
  private int handle    = 0;
  private int counter   = 0;
  private String prefix = "val";
  
  
  public W32RegDataOutput(String nodePath)
  {
    handle = Win32Registry.open(nodePath);
  }
  
  public void dispose()
  {
    Win32Registry.close(handle);
    handle = 0;
  }
  
  public void write(int value) throws IOException
  {
    // Stores the whole int as given rather than only its low byte, and uses up one value name like
    // every other write.
    Win32Registry.writeNumber(handle, prefix+counter++, value);
  }
  public void write(byte [] b) throws IOException
  {
    Win32Registry.writeBinary(handle, prefix+counter++, b);
  }
  public void write(byte [] b, int off, int len) throws IOException
  {
    throw new java.lang.UnsupportedOperationException("Method write() not yet implemented.");
  }
  public void writeBoolean(boolean value) throws IOException
  {
    // Booleans are stored as 1 or 0; the reader treats any nonzero value as true.
    long bool = 0;
    if(value)
    {
      bool = 1;    
    }
    Win32Registry.writeNumber(handle, prefix+counter++, bool);
  }
  public void writeByte(int value) throws IOException
  {
    Win32Registry.writeNumber(handle, prefix+counter++, value);
  }
  public void writeShort(int value) throws IOException
  {
    Win32Registry.writeNumber(handle, prefix+counter++, value);
  }
  public void writeChar(int value) throws IOException
  {
    Win32Registry.writeNumber(handle, prefix+counter++, value);
  }
  public void writeInt(int value) throws IOException
  {
    Win32Registry.writeNumber(handle, prefix+counter++, value);
  }
  public void writeLong(long value) throws IOException
  {
    Win32Registry.writeNumber(handle, prefix+counter++, value);
  }
  public void writeFloat(float value) throws IOException
  {
    throw new java.lang.UnsupportedOperationException("Method writeFloat() not yet implemented.");
  }
  public void writeDouble(double value) throws IOException
  {
    throw new java.lang.UnsupportedOperationException("Method writeDouble() not yet implemented.");
  }
  public void writeBytes(String s) throws IOException
  {
    // writeBytes, writeChars and writeUTF all store the same kind of string value, so any of them
    // pairs with readUTF.
    Win32Registry.writeString(handle, prefix+counter++, s);
  }
  public void writeChars(String s) throws IOException
  {
    Win32Registry.writeString(handle, prefix+counter++, s);
  }
  public void writeUTF(String s) throws IOException
  {
    Win32Registry.writeString(handle, prefix+counter++, s);
  }
}
