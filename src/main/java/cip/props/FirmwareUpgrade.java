/*
 * A class that cannot be instantiated. It forwards a firmware files location and file name to
 * NativeFirmwareUpgrade and returns the native int result unchanged.
 */
package cip.props;

/**
 * Triggers a native firmware upgrade
 */
public class FirmwareUpgrade {
	
  public static final int STATE_20 = 20;
  public static final int STATE_21 = 21;
  public static final int STATE_22 = 22;
  public static final int STATE_25 = 25;
  public static final int STATE_26 = 26;
  public static final int STATE_27 = 27;
  public static final int STATE_30 = 30;
  public static final int STATE_29 = 29;
  public static final int STATE_28 = 28;
  public static final int STATE_100 = 100;

	
	private FirmwareUpgrade () {
		// do not instantiate
	}
	
	
	/**
	 * Unlike the notifier classes, this has no catch, so anything the native call throws reaches
	 * the caller.
	 */
	public static final int upgradeFirmware (String firmwareFilesLocation, String firmwareFile) {
		return NativeFirmwareUpgrade.upgradeFirmware (firmwareFilesLocation, firmwareFile);
	}

}
