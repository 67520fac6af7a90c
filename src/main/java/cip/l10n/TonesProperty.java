/*
 * Holds the tones file's raw bytes as a locale item. installFrom reads the whole file into a fresh
 * array, then swaps it in and signals a change. readAttributes and writeAttributes store the bytes
 * after the superclass's attributes as an int length followed by the data, so both must keep that
 * order.
 */
package cip.l10n;

import cip.io.StoragePaths;
import cip.props.PropertyFormatException;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * The tones of the network locale, bound to device.localization.tones. The tones file is kept
 * as it is, for the media manager.
 */
public final class TonesProperty extends LocaleItemProperty {
  private final static String TONES_FILE_NAME = "tones.dat";
  private final static String RESOURCE_DIRECTORY = "/resources/";

  private byte[] tones = new byte[0];

  protected String getFileName() {
    return TONES_FILE_NAME;
  }

  protected String getResourceDirectory() {
    return RESOURCE_DIRECTORY;
  }

  /**
   * Returns true when the file cannot be read.
   */
  boolean installFrom(String fn) {
    File file = new File(StoragePaths.toPhysicalPath(fn));
    try {
      // The array is sized from the file's length when it is opened; a file that shrinks while
      // being read stops the loop early and leaves zero bytes at the end.
      byte[] data = new byte[(int)file.length()];
      FileInputStream in = new FileInputStream(file);
      try {
        int n = 0;
        while (n < data.length) {
          int count = in.read(data, n, data.length - n);
          // A negative count is end of stream; without the break a short file would loop forever.
          if (count < 0) {
            break;
          }
          n += count;
        }
      } finally {
        in.close();
      }
      // Assigned only after a full read, so a read error keeps the previous tones.
      tones = data;
    } catch (IOException e) {
      LocalizationTrace.trace.warn("Error reading tones "+fn+": "+e);
      return true;
    }
    // mark property as changed for listeners
    setPropertyChanged();
    return false;
  }

  public void readAttributes(DataInput in) throws IOException {
    super.readAttributes(in);
    // The length comes from the prefix written by writeAttributes; readFully throws if fewer bytes
    // follow.
    byte[] data = new byte[in.readInt()];
    in.readFully(data);
    tones = data;
  }

  public void writeAttributes(DataOutput out) throws IOException {
    super.writeAttributes(out);
    out.writeInt(tones.length);
    out.write(tones);
  }

  public void fromString(String name) throws PropertyFormatException {
    throw new PropertyFormatException("fromString not supported");
  }
}
