package cip.l10n;

import app.sys.SystemManager;
import cip.collections.util.ObjectFactory;
import cip.collections.util.ResourceLoader;
import cip.io.StoragePaths;
import cip.io.TempFiles;
import cip.props.Property;
import cip.xml.XmlBaseObject;
import cip.xml.XmlErrorObject;
import cip.xml.XmlParseException;
import cip.xml.XmlParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

/**
 * One part of a locale (a dictionary, the keypad lists, a font, the tones) kept as a property
 * under device.localization.*. Its content is installed from a file: the bundled default under
 * getResourceDirectory(), or the entry of the same name in a downloaded locale jar.
 * An install is provisional: commit keeps the item's attributes as its committed state
 * (writeAttributes), revert reads that state back (readAttributes).
 */
public abstract class LocaleItemProperty extends Property {
  /**
   * The locale the item was last applied for.
   */
  private String locale = "";
  /**
   * The attributes as last committed.
   */
  private byte[] committed = null;

  /** Returns the basename of the item's file. */
  protected abstract String getFileName();

  /** Returns the directory of the bundled default file. */
  protected abstract String getResourceDirectory();

  /**
   * Installs the item from the file; returns true on failure.
   */
  abstract boolean installFrom(String fileName);

  /**
   * Parses the file with the XML parser service and keeps it. A file that cannot be parsed gives
   * an XmlErrorObject.
   */
  protected XmlBaseObject parseXml(String fileName) {
    XmlParser parser = (XmlParser)SystemManager.getService(XmlParser.class).getInterface(XmlParser.class);
    try {
      return parser.parse(fileName, false);
    } catch (XmlParseException e) {
      LocalizationTrace.trace.warn("Error parsing "+fileName+": "+e.getMessage());
      return new XmlErrorObject();
    }
  }

  /**
   * Installs the bundled default file; returns true on failure.
   */
  boolean installDefault() {
    String temp = ResourceLoader.getInstance().extractToTemp(getResourceDirectory()+getFileName());
    if (temp.length() == 0) {
      LocalizationTrace.trace.warn("Missing resource "+getResourceDirectory()+getFileName());
      return true;
    }
    boolean failed = installFrom(temp);
    new File(StoragePaths.toPhysicalPath(temp)).delete();
    return failed;
  }

  /**
   * Installs the item from the jar entry named getFileName(); returns true on failure, also when
   * the jar has no such entry.
   */
  boolean extractFromJar(JarFile jar) {
    ZipEntry entry = jar.getEntry(getFileName());
    if (entry == null) {
      LocalizationTrace.trace.warn("No "+getFileName()+" in "+jar.getName());
      return true;
    }
    String temp = TempFiles.scratchpadTempName("locale");
    try {
      InputStream in = jar.getInputStream(entry);
      try {
        FileOutputStream out = new FileOutputStream(StoragePaths.toPhysicalPath(temp));
        try {
          byte[] buf = new byte[4096];
          for (int n = in.read(buf); n >= 0; n = in.read(buf)) {
            out.write(buf, 0, n);
          }
        } finally {
          out.close();
        }
      } finally {
        in.close();
      }
    } catch (IOException e) {
      LocalizationTrace.trace.warn("Error extracting "+getFileName()+": "+e);
      new File(StoragePaths.toPhysicalPath(temp)).delete();
      return true;
    }
    boolean failed = installFrom(temp);
    new File(StoragePaths.toPhysicalPath(temp)).delete();
    return failed;
  }

  /**
   * Marks the item as belonging to the locale; it is kept with the attributes.
   */
  void applyLocale(String locale) {
    this.locale = locale;
  }

  /**
   * The locale the item was applied for or read back with; "" while it holds none.
   */
  String getLocale() {
    return locale;
  }

  public void readAttributes(DataInput in) throws IOException {
    locale = in.readUTF();
  }

  public void writeAttributes(DataOutput out) throws IOException {
    out.writeUTF(locale);
  }

  public int getClassVersion() {
    return 1;
  }

  /**
   * Keeps the attributes as the committed state.
   */
  public void commit() {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    try {
      writeAttributes(new DataOutputStream(bytes));
      committed = bytes.toByteArray();
    } catch (IOException e) {
      LocalizationTrace.trace.error("Error committing "+getFileName()+": "+e);
    }
    super.commit();
  }

  /**
   * Reads the committed state back.
   */
  public void revert() {
    super.revert();
    if (committed != null) {
      try {
        readAttributes(new DataInputStream(new ByteArrayInputStream(committed)));
      } catch (IOException e) {
        LocalizationTrace.trace.error("Error reverting "+getFileName()+": "+e);
      }
    }
  }

  /**
   * Returns a new item of the same class made from the committed state, as one read at start-up;
   * an item never committed returns itself.
   */
  LocaleItemProperty reload() throws IOException {
    if (committed == null) {
      return this;
    }
    LocaleItemProperty item = (LocaleItemProperty)ObjectFactory.create(getClass());
    item.readAttributes(new DataInputStream(new ByteArrayInputStream(committed)));
    item.committed = committed;
    return item;
  }
}
