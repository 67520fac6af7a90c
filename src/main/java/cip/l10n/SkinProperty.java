package cip.l10n;

import cip.io.StoragePaths;
import cip.props.PropertyFormatException;

import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * The skin's fonts, held under device.localization.skin: each font by id with its size, style and
 * tab stops, and for each part of the screen (title, text, softkey, ...) the id of the font it
 * uses. In text form the entries are separated by ';', a font written id:size:style:tabWidth:tabCount
 * and a reference name=id, for example "0:12:normal:10:3;1:12:bold:10:3;title=1;text=0".
 * As a locale item it is installed from skin.txt, which holds the same text.
 */
public class SkinProperty extends LocaleItemProperty {

  /** One font of the skin. */
  public static final class SkinFont {
    private final int id;
    private final int size;
    private final String style;
    private final int tabWidth;
    private final int tabCount;

    SkinFont(int id, int size, String style, int tabWidth, int tabCount) {
      this.id = id;
      this.size = size;
      this.style = style;
      this.tabWidth = tabWidth;
      this.tabCount = tabCount;
    }

    public int getId() { return id; }
    public int getSize() { return size; }
    public String getStyle() { return style; }
    public int getTabWidth() { return tabWidth; }
    public int getTabCount() { return tabCount; }
  }

  /** The font a part of the screen uses, by its id. */
  public static final class FontReference {
    public final int index;

    FontReference(int index) {
      this.index = index;
    }
  }

  private Hashtable fonts = new Hashtable();
  private Hashtable references = new Hashtable();
  private String text = "";

  private final static String SKIN_FILE_NAME = "skin.txt";
  private final static String RESOURCE_DIRECTORY = "/resources/fonts/";

  public SkinProperty() {
  }

  /** Returns the font with the id, or null if the skin has none. */
  public SkinFont getFont(Integer id) {
    return (SkinFont)fonts.get(id);
  }

  /** Returns the font reference of the named part of the screen, or null if it has none. */
  public FontReference getFontReference(String name) {
    return (FontReference)references.get(name);
  }

  /**
   * Replaces all fonts and references; text that does not parse leaves them as they were.
   */
  public void fromString(String s) throws PropertyFormatException {
    Hashtable newFonts = new Hashtable();
    Hashtable newReferences = new Hashtable();
    StringTokenizer entries = new StringTokenizer(s, ";");
    try {
      while (entries.hasMoreTokens()) {
        String entry = entries.nextToken().trim();
        int equals = entry.indexOf('=');
        if (equals >= 0) {
          newReferences.put(entry.substring(0, equals).trim(),
              new FontReference(Integer.parseInt(entry.substring(equals + 1).trim())));
        } else if (entry.length() > 0) {
          StringTokenizer fields = new StringTokenizer(entry, ":");
          if (fields.countTokens() != 5) {
            throw new PropertyFormatException("bad skin font \"" + entry + "\"");
          }
          int id = Integer.parseInt(fields.nextToken().trim());
          newFonts.put(new Integer(id), new SkinFont(id, Integer.parseInt(fields.nextToken().trim()),
              fields.nextToken().trim(), Integer.parseInt(fields.nextToken().trim()),
              Integer.parseInt(fields.nextToken().trim())));
        }
      }
    } catch (NumberFormatException e) {
      throw new PropertyFormatException(e.getMessage());
    }
    fonts = newFonts;
    references = newReferences;
    text = s;
    setPropertyChanged();
  }

  public String toString() {
    return text;
  }

  protected String getFileName() {
    return SKIN_FILE_NAME;
  }

  protected String getResourceDirectory() {
    return RESOURCE_DIRECTORY;
  }

  /**
   * Reads the file as UTF-8 text; returns true on failure.
   */
  boolean installFrom(String fileName) {
    try {
      InputStream in = new FileInputStream(StoragePaths.toPhysicalPath(fileName));
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      try {
        byte[] buf = new byte[1024];
        for (int n = in.read(buf); n >= 0; n = in.read(buf)) {
          bytes.write(buf, 0, n);
        }
      } finally {
        in.close();
      }
      fromString(new String(bytes.toByteArray(), "UTF-8").trim());
    } catch (IOException e) {
      LocalizationTrace.trace.warn("Error reading "+fileName+": "+e);
      return true;
    } catch (PropertyFormatException e) {
      LocalizationTrace.trace.warn("Error parsing "+fileName+": "+e.getMessage());
      return true;
    }
    return false;
  }

  public void readAttributes(DataInput in) throws IOException {
    super.readAttributes(in);
    String s = in.readUTF();
    try {
      fromString(s);
    } catch (PropertyFormatException e) {
      throw new IOException(e.getMessage());
    }
  }

  public void writeAttributes(DataOutput out) throws IOException {
    super.writeAttributes(out);
    out.writeUTF(text);
  }

  public int getClassVersion() {
    return super.getClassVersion() + 1;
  }
}
