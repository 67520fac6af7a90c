package cip.l10n;

import cip.io.StoragePaths;
import cip.io.TempFiles;
import cip.collections.util.ResourceLoader;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.EOFException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 *
 * FontProperty is an abstract class for Font properties.
 * Font replacement and its commit or revert are synchronized
 * on a private lock object.
 *
 */
abstract public class FontProperty extends LocaleItemProperty {
  private static final int CLASS_VERSION_OFFSET = 7;
  //support font replacement flag
  private boolean restorePending = false;
  /**
   * Guards restorePending and the file moves that go with it.
   */
  private Object lock = new Object();
  
  protected boolean isInstalled() {
    return validateFont(getLocalFileName());
  }
  
  /** Returns version of the class
   * @return integer
   */
  public int getClassVersion() {
    return super.getClassVersion() + CLASS_VERSION_OFFSET;
  }
  
  /**
   * Returns an empty string; the font content is not shown as text.
   */
  final public String toString() {
    return "";
  }
  
  /**
   * Deletes the local font, re-extracts the bundled default from the resource directory and
   * returns true on failure. Listeners are notified only on success.
   */
  boolean discardFont() {
    //we can only update/delete the local font file
    new File(StoragePaths.toPhysicalPath(getLocalFileName())).delete();
    // extract the default font again
    ResourceLoader.getInstance().extractRelative(getFileName(), getResourceDirectory()+getFileName());
    // the extracted font must be valid
    boolean failed = !isInstalled();
    if (!failed) {
      // mark property as changed for listeners
      setPropertyChanged();
    }
    return failed;
  }
  
  boolean installFrom(String srcFilePath) {
    // The source is validated before anything is touched, so a bad file leaves the installed font
    // as it was.
    boolean failed = !validateFont(srcFilePath);
    synchronized (lock) {
      if (!failed) {
        //we need to preserve existing font
        try {
          // Backs up the current font to the RAM path. readAttributes moves it back, and
          // writeAttributes deletes it.
          if (!restorePending) {
            TempFiles.copyFile(getLocalFileName(), getInstalledPath());
          }
          new File(StoragePaths.toPhysicalPath(getLocalFileName())).delete();
          TempFiles.moveFile(srcFilePath, getLocalFileName());
          // the moved font must be valid
          failed = !isInstalled();
        } catch (FileNotFoundException e) {
          // restorePending stays unchanged here and true is returned.
          failed = true;
        }
        if (!failed) {
          // mark property as changed for listeners
          setPropertyChanged();
          restorePending = true;
        }
      }
    }
    return failed;
  }
  
  /** Reads the object from persistent store, after this call object should have state identical to state of object before writeAttributes() call
   * @exception IOException in case of any IO errors
   * @param in interface to read data from
   */
  public final void readAttributes(DataInput in) throws EOFException, IOException {
    super.readAttributes(in);
    synchronized (lock) {
      // An install not yet committed by writeAttributes is reverted by restoring the backup.
      if (restorePending) {
        TempFiles.moveFile(getInstalledPath(), getLocalFileName());
        restorePending = false;
      }
    }
  }

  /** write the object to persistent store, after writeAttributes completes successfully object should be able to recreate the same state using readAttributes
   * @exception IOException in case of any IO errors
   * @param out interface to write data to
   */
  public void writeAttributes(DataOutput out) throws IOException {
    super.writeAttributes(out);
    synchronized (lock) {
      if (restorePending) {
        //we have to drop backup, since we commited font installation
        restorePending=false;
        // Committing drops the backup, so a later readAttributes no longer reverts.
        new File(StoragePaths.toPhysicalPath(getInstalledPath())).delete();
      }
    }
  }
  
  private String getLocalFileName() {
    // Concatenation always yields a String, and a null name becomes "null".
    return ""+getFileName();
  }
  
  private String getInstalledPath() {
    return StoragePaths.RAM_PREFIX+getFileName();
  }
  
  abstract protected boolean validateFont(String fileName);
}
