package cip.props;

/**
 * Static entry points to the Win32 registry, under the key that holds the properties. Handles
 * are ints; values are named within a key.
 */
final class Win32Registry
{
  static
  {
    try
    {
      System.loadLibrary("Win32Registry");
    } catch (Throwable t)
    {
      t.printStackTrace();
    }
  }

  private Win32Registry()
  {}

  /**<p>Opens the sub-key path, or the properties key itself for null.</p>
   */
  static native int open(String path);
  static native void close(int key);
  static native void deleteKey(int key, String subKey);
  static native int getNumberOfSubKeys(int key);
  static native String getSubKeyName(int key, int index);

  static native long readNumber(int key, String valueName);
  static native void writeNumber(int key, String valueName, long value);
  static native byte [] readBinary(int key, String valueName);
  static native void writeBinary(int key, String valueName, byte [] value);
  static native String readString(int key, String valueName);
  static native void writeString(int key, String valueName, String value);
}
