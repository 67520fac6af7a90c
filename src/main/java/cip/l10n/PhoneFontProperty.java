package cip.l10n;

import cip.display.r2d.R2d;
import cip.io.StoragePaths;
import cip.trace.Tracer;

import java.io.File;

/**
 * Font property for the phone's Unicode font.
 */
public final class PhoneFontProperty extends FontProperty {
  
  /** the property name. */
  final static public String FONT_PROPERTY_NAME = "device.localization.font";
  
  private final static String FONT_DIRECTORY = "/resources/fonts/";
  private final static String FONT_FILE_NAME = "Unicode.font";
  
  /**
   * Returns true when valid, the reverse of installFrom's failure flag. The file must exist before
   * R2d verifies it, and a missing or bad file raises an alarm.
   */
  protected boolean validateFont(String fontPath) {
    boolean result = false;
    File installed = new File(StoragePaths.toPhysicalPath(fontPath));
    if (installed.exists()) {
      result = R2d.verifyFont(fontPath);
    }
    if (!result) {
      Tracer.alarm("Phone Font File is missing or bad!");
    }
    return result;
  }
  
  /** Returns the basename of the property file
   * @return String filename
   */
  protected String getFileName() {
    return FONT_FILE_NAME;
  }
  
  protected String getResourceDirectory() {
    return FONT_DIRECTORY;
  }
}
