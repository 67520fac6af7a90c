/*
 * Implements DataInput over a native property record named by an integer handle. Each supported
 * read fetches a value of the requested type through NativePropertyManager with that handle
 * instead of decoding bytes from a stream.
 */
package cip.props;

import java.io.DataInput;
import java.io.IOException;

public final class NativeDataInput 
  implements DataInput
{
  private int handle;
  
  protected NativeDataInput(int handle) {
    this.handle = handle;
  }  
  
  /**
   * Copies the whole native byte array to the start of bytearray; a shorter buffer makes
   * System.arraycopy throw IndexOutOfBoundsException, and a longer one keeps its trailing bytes
   * unchanged.
   */
  public void readFully(byte[] bytearray) throws IOException {
    byte[] data = NativePropertyManager.readByteArrayValue(handle);
    System.arraycopy( data, 0, bytearray, 0, data.length);  
  }
  
  /**
   * Copies the first j bytes of the native array into bytearray starting at offset i; for example,
   * i=2 and j=3 fill bytearray[2..4] from data[0..2]. The native array must hold at least j bytes.
   */
  public void readFully(byte[] bytearray, int i, int j) throws IOException {
    byte[] data = NativePropertyManager.readByteArrayValue(handle);
    System.arraycopy( data, 0, bytearray, i, j);
  }
  
  public int skipBytes(int i) throws IOException {
    return 0;
  }
  
  public boolean readBoolean() throws IOException {
    return NativePropertyManager.readBooleanValue(handle);
  }
  
  public byte readByte() throws IOException {
    return NativePropertyManager.readByteValue(handle);  
  }
  
  public int readUnsignedByte() throws IOException {
    return 0;
  }
  
  public short readShort() throws IOException {
    return NativePropertyManager.readShortValue(handle);
  }
  
  public int readUnsignedShort() throws IOException {
    return 0;
  }
  
  public char readChar() throws IOException {
    return NativePropertyManager.readCharValue(handle);
  }
  
  public int readInt() throws IOException {
    return NativePropertyManager.readIntValue(handle);
  }
  
  public long readLong() throws IOException {
    return NativePropertyManager.readLongValue(handle);
  }
  
  public float readFloat() {
    System.out.println(
        "WARNING: readFloat() is not implemented in " + getClass());
    return 0.0f;
  }
  
  public double readDouble() {
    System.out.println(
              "WARNING: readDouble() is not implemented in " + getClass());
    return 0.0D;
  }
  
  public String readLine() {
    System.out.println(
              "WARNING: readLine() is not implemented in " + getClass());
    return "";
  }
  
  /**
   * The string comes straight from the native store, with no modified UTF-8 decoding done here.
   */
  public String readUTF() throws IOException {
    return NativePropertyManager.readStringValue(handle);
  }
  
}
