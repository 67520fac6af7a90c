package cip.l10n;

import cip.props.PropertyFormatException;
import cip.xml.XmlBaseObject;
import cip.xml.XmlPhrasesObject;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The DictionaryProperty is an abstract localization property supporting a dictionary table on the
 * device to be used for translation from base to localized string.
 */
public abstract class DictionaryProperty extends LocaleItemProperty {
  /**
   * entries is the committed table that getEntry reads. pendingEntries is the working table: null
   * when no edit is open, and it may be the same object as entries.
   */
  private final Hashtable entries = new Hashtable();
  private Hashtable pendingEntries = null;
  
  /** Releases the resources held by the property.
   */
  public final void dispose() {
    super.dispose();
    this.entries.clear();
    if (this.pendingEntries != null) this.pendingEntries.clear();
  }
  
  private void putEntry(int id, String text) {
    pendingEntries.put(new Integer(id), text);
    LocalizationTrace.trace.fine("SetValue("+id+","+text+")");	
  }

  /**
   * Returns the committed text for the given key.
   */
  final String getEntry(Integer key) {
    return (String)entries.get(key);
  }

  public void readAttributes(DataInput in) throws IOException {
    // Must run before any putEntry, because putEntry writes into pendingEntries and would fail
    // while it is null.
    ensureOwnCopy();
    try {
      super.readAttributes( in);
      LocalizationTrace.trace.info("Read in the Localized dictionary");
      // Wire layout: an int count, then count pairs of int key and UTF text. writeAttributes emits
      // the same layout.
      int size = in.readInt();
      for (int ii = 0; ii < size; ii++) {
        int key = in.readInt();
        String value = in.readUTF();
        putEntry(key, value);
      }
      // mark property as changed for listeners
      setPropertyChanged();
    } catch (IOException e) {
      discardPendingCopy();
      throw e;
    }
  }

  public void writeAttributes(DataOutput out) throws IOException {
    super.writeAttributes(out);
    LocalizationTrace.trace.info("Write out the Localized dictionary");
    // Serializes pendingEntries when an edit is open, otherwise the committed entries.
    Hashtable table = (pendingEntries != null) ? pendingEntries : entries;
    out.writeInt(table.size());
    Enumeration keys = table.keys();
    Enumeration elements = table.elements();
    int count = 0;
    while (keys.hasMoreElements() && elements.hasMoreElements()) {
      Integer key = (Integer)keys.nextElement();
      String value = (String)elements.nextElement();
      LocalizationTrace.trace.fine("Write: "+key+" Element: "+value);
      out.writeInt(key.intValue());
      out.writeUTF(value);
      count++;
    }
  }
  
  boolean installFrom(final String fn) {
    ensureOwnCopy();
    LocalizationTrace.trace.info("Parsing "+fn+" dictionary");
    boolean failed = true;
    XmlBaseObject baseObj = parseXml(fn);
    // Exact class match, so a subclass of XmlPhrasesObject counts as a failure.
    if (baseObj.getClass() == XmlPhrasesObject.class) {
      failed = false;
      XmlPhrasesObject phrases = (XmlPhrasesObject)baseObj;
      int size = phrases.getPhraseCount();
      for (int i = 0; i < size; i++) {
        putEntry(phrases.getPhraseKey(i), phrases.getPhraseText(i));
      }
      phrases.dispose();
      // mark property as changed for listeners
      setPropertyChanged();
    } else {
      discardPendingCopy();
    }
    // Returns true on failure.
    return failed;
  }
  
  /**
   * On the first call the working table is the committed table itself, so writes land in it
   * directly. On a later call it is cloned first, so the committed table stays untouched. Once a
   * clone exists it is reused.
   */
  private void ensureOwnCopy() {
    if (pendingEntries == null) {
      //first call, use current table 
      pendingEntries = entries;
    } else if (pendingEntries == entries) {
      //we have to copy, to not overwrite existing dict
      pendingEntries = (Hashtable)entries.clone();
    }
  }
  
  private void discardPendingCopy() {
    // Only releases a working table that aliases entries; a clone is kept.
    if (pendingEntries == entries) pendingEntries = null;
  }
  
  public int getClassVersion() {
    // The parent version goes in the upper 16 bits, e.g. parent 3 gives 3<<16 + 80 = 196688.
    return (super.getClassVersion() << 16)+80;
  }
  
  public void fromString(String name) throws PropertyFormatException {
    throw new PropertyFormatException("fromString not supported");
  }

  static Class xmlPhrasesClass;
  /**
   * A missing class becomes an unchecked NoClassDefFoundError, so callers need no try block.
   */
  static Class classForName(final String className) {
    Class result = null;
    try {
      result = Class.forName(className); 
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
    return result;
  }
}
