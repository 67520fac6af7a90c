/*
 * Static gateway to the native property library: the class loads it once, names the data type
 * codes that NativePropertyFactory and NativePropertyStore switch on, and declares the native
 * calls that enumerate properties by index and read or write their values. Every index argument is
 * the same integer NativePropertyStore uses as a key and property id.
 */
package cip.props;

final class NativePropertyManager
{
  /** Integer. */
  static final int DATA_TYPE_INT          = 0;
  /** Short. */
  static final int DATA_TYPE_SHORT        = 1;
  /**
   * Codes 2, 3 and 8 have no case in NativePropertyFactory, so a property of one of these types is
   * never created and loadProperty returns null for it.
   */
  static final int DATA_TYPE_RESERVED_2   = 2;
  static final int DATA_TYPE_RESERVED_3   = 3;
  /** String. */
  static final int DATA_TYPE_STRING       = 4;
  /** Long. */
  static final int DATA_TYPE_LONG         = 5;
  /** Byte Array. */
  static final int DATA_TYPE_BYTE_ARRAY   = 6;
  /** Boolean. */
  static final int DATA_TYPE_BOOLEAN      = 7;
  static final int DATA_TYPE_RESERVED_8   = 8;

  static final int INFO_0  = 0;
  static final int INFO_1  = 1;
  static final int INFO_2  = 2;
  static final int INFO_3  = 3;
  static final int INFO_4  = 4;
  static final int INFO_5  = 5;
  static final int INFO_6  = 6;
  static final int INFO_7  = 7;
  static final int INFO_8  = 8;
  static final int INFO_9  = 9; 

  static final int CODE_0     = 0;
  static final int CODE_1     = 1;
  static final int CODE_2     = 2;
  static final int CODE_3     = 3;
  static final int CODE_4     = 4;
  static final int CODE_5     = 5;
  static final int CODE_6     = 6;
  static final int CODE_7     = 7;
  static final int CODE_8     = 8;
  static final int CODE_9     = 9;
  static final int CODE_10    = 10;
  static final int CODE_11    = 11;
  static final int CODE_12    = 12;
  static final int CODE_13    = 13;
  static final int CODE_14    = 14;
  static final int CODE_15    = 15;
  static final int CODE_16    = 16;
  static final int CODE_17    = 17;
  static final int CODE_18    = 18;
  static final int CODE_19    = 19;
  static final int CODE_20    = 20;
  static final int CODE_21    = 21;
  static final int CODE_22    = 22;
  static final int CODE_23    = 23;
  static final int CODE_24    = 24;
  static final int CODE_25    = 25;
  static final int CODE_26    = 26;
  static final int CODE_COUNT = 26;
  
  static final int FLAG_0    = 0;
  static final int FLAG_1    = 1;
  static final int FLAG_2    = 2;
  static final int FLAG_3    = 3;
  static final int FLAG_4    = 4;
  static final int FLAG_5    = 5;
  static final int FLAG_6    = 6;
  static final int FLAG_7    = 7;
  static final int FLAG_18   = 18; 
  
  static
  {
    try
    {
      // A load failure is only printed, so class initialisation still succeeds and the first
      // native call then throws UnsatisfiedLinkError instead.
      System.loadLibrary("Properties");
    } catch (Throwable t)
    {
      t.printStackTrace();
    }
  }
  
  private NativePropertyManager()
  {}
  
  static native void init();
  static native void shutdown();  
  static native int  getNumberOfProperties();
  static native String getPropertyName(int idx);
  static native int clearNativeStatProperty(int property);
  static native Object getNativeStatProperty(int property);
  /**
   * Returns one of the DATA_TYPE codes above; NativePropertyStore calls it both to choose the
   * property type and to decide whether a string slot holds a hex record.
   */
  static native int getPropertyDataType(int idx);
  static native String getPropertyClass(int idx);
  
  static native String  readStringValue(int idx);
  static native byte    readByteValue(int idx);
  static native short   readShortValue(int idx);
  static native long    readLongValue(int idx);
  static native int     readIntValue(int idx);
  static native char    readCharValue(int idx);
  static native byte [] readByteArrayValue(int idx);
  /**
   * Read by NativePropertyFactory before creating a ByteArrayProperty so that its initial array
   * already has the native length.
   */
  static native int     readByteArrayValueSize(int idx);
  static native boolean readBooleanValue(int idx);
  
  /**
   * Each write addresses the same index space as the reads and reports its outcome as a boolean.
   */
  static native boolean writeStringValue(int idx, String value);
  static native boolean writeByteValue(int idx, byte value);
  static native boolean writeIntValue(int idx, int value);
  static native boolean writeShortValue(int idx, short value);
  static native boolean writeLongValue(int idx, long value);
  static native boolean writeCharValue(int idx, char value);
  static native boolean writeBooleanValue(int idx, boolean value);
  
}
