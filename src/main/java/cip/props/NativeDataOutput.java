/*
 * Implements DataOutput by passing each supported typed value to NativePropertyManager for the
 * native record named by an integer handle, instead of producing bytes. Any write whose native
 * call reports false throws an IOException with no message, so every rejected write looks the same
 * to callers.
 */
package cip.props;

import java.io.DataOutput;
import java.io.IOException;

public final class NativeDataOutput 
  implements DataOutput
{
  private int handle;
  
  protected NativeDataOutput(int handle) {
    this.handle = handle;
  }  
  
  /**
   * Stores the argument as an int value, without narrowing it to a byte the way writeByte does.
   */
  public void write(int i) throws IOException {
    if( !NativePropertyManager.writeIntValue(handle, i) ) {  
        throw new IOException();
    }
  }
  
  public void write(byte[] abyte0) throws IOException {
  }
  
  public void write(byte[] abyte0, int i, int j) throws IOException {
  }
  
  public void writeBoolean(boolean flag) throws IOException {
    if( !NativePropertyManager.writeBooleanValue(handle, flag) ) {  
      throw new IOException();
    }
  }
  
  /**
   * Only the low 8 bits survive the cast: writeByte(300) stores 44 and writeByte(-1) stores -1.
   */
  public void writeByte(int i) throws IOException {
    if( !NativePropertyManager.writeByteValue(handle, (byte)i) ) {  
      throw new IOException();
    } 
  }
  
  /**
   * Narrowed to 16 bits, so writeShort(70000) stores 4464.
   */
  public void writeShort(int i) throws IOException {
    if( !NativePropertyManager.writeShortValue(handle, (short)i) ) {  
      throw new IOException();
    } 
  }
  
  /**
   * writeChar(65) stores 'A'; values above 0xFFFF lose their high bits.
   */
  public void writeChar(int i) throws IOException {
    if( !NativePropertyManager.writeCharValue(handle, (char)i) ) {  
      throw new IOException();
    } 
  }
  
  public void writeInt(int i) throws IOException {
    if( !NativePropertyManager.writeIntValue(handle, i) ) {  
      throw new IOException();
    } 
  }
  
  public void writeLong(long l) throws IOException {
    if( !NativePropertyManager.writeLongValue(handle, l) ) {  
      throw new IOException();
    } 
  }
  
  public void writeFloat(float f) {
    System.out.println(
        "WARNING: writeFloat() is not implemented in " + getClass());
  }
  
  public void writeDouble(double d) {
    System.out.println(
      "WARNING: writeDouble() is not implemented in " + getClass());
  }
  
  public void writeLine(String s) {
    System.out.println(
      "WARNING: writeLine() is not implemented in " + getClass());
  }
  
  public void writeBytes(String s) {
    System.out.println(
      "WARNING: writeBytes() is not implemented in " + getClass());
  }
  
  /**
   * Uses the same native string call as writeUTF, so both methods store a string identically.
   */
  public void writeChars(String s) throws IOException {
    if( !NativePropertyManager.writeStringValue(handle, s) ) {  
      throw new IOException();
    }
  }
  
  public void writeUTF(String s) throws IOException {
    if( !NativePropertyManager.writeStringValue(handle, s) ) {  
      throw new IOException();
    } 
  }

}
