/*
 * Declares the native firmware upgrade entry point and its status codes, and loads the Properties
 * native library when the class is initialized.
 */
package cip.props;

final class NativeFirmwareUpgrade {
  static {
    // A load failure is only printed, so the class still initializes and upgradeFirmware then
    // fails with UnsatisfiedLinkError when called.
    try {
      System.loadLibrary( "Properties" ); 
    } catch ( Throwable t ) {
      t.printStackTrace();
    }
  }
  
  private NativeFirmwareUpgrade() {
  }
  
  static native int upgradeFirmware(String file1, String file2);

  static final int STATE_20 = 20;
  static final int STATE_21 = 21;
  static final int STATE_22 = 22;

  static final int STATE_25 = 25;
  static final int STATE_26 = 26;
  static final int STATE_27 = 27;
  static final int STATE_28 = 28;
  static final int STATE_29 = 29;
  static final int STATE_30 = 30;
}
