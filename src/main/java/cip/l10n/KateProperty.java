package cip.l10n;

import app.KeyPressEvent;
import cip.notify.TranslationKeySender;
import cip.props.PropertyFormatException;
import cip.xml.XmlBaseObject;
import cip.xml.XmlSelectListObject;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Property holding the character lists mapped to the keypad keys,
 * one array of strings per list name.
 */
public final class KateProperty extends LocaleItemProperty {
  /** the property name. */
  final static public String KATE_PROPERTY_NAME = "device.localization.kate";

  // various key names for lists
  public final static String ALPHA_LIST = "Alpha";
  public final static String EQUATION_LIST = "Equation";
  public final static String UPPER_LIST = "Upper";
  public final static String LOWER_LIST = "Lower";
  public final static String NUMERIC_LIST = "Numeric";
  public final static String TELEPHONE_LIST = "Telephone";
  /**
   * Twelve slots: keys 0 to 9, then star at 10 and pound at 11. readAttributes sizes its buffer
   * with it.
   */
  public final static int LIST_COUNT = 12;

  private final static String DEFAULT_FILE_NAME ="gen-kate.utf8.xml";
  private final static String RESOURCE_DIRECTORY ="/resources/xml/";

  private Hashtable values = new Hashtable();
  private Vector listNames = new Vector();
  /**
   * Maps one character to the digit of its key, taken from Alpha list entries 2 to 9.
   */
  private Hashtable alphaMap = new Hashtable();

  /**
   * Null or blank input comes back unchanged. Otherwise each character becomes its key digit and
   * unmapped characters are dropped, e.g. Alpha entry 2 = "abc" turns "cab!" into "222".
   */
  public String translateString(String value) {
    StringBuffer sb = new StringBuffer();
    if (value==null || value.trim().length()==0) {
      return value;
    }
    if (alphaMap != null || alphaMap.size()==0) {
      char[] chars = value.toCharArray();
      for (int i=0; i<chars.length; i++) {
        String key = String.valueOf(chars[i]);
        if (alphaMap.containsKey(key)) {
          sb.append(alphaMap.get(key));
        }
      }
    }
    return sb.toString();
  }
  
  public void clearValues() {
    values.clear();
    listNames.removeAllElements();
  }

  /**
   * Compares elements with equals, so a1 must hold no null entries.
   */
  private boolean sameValues(String[] a1, String[] a2) {
    if (a1.length !=a2.length) return false;
    for (int i = 0; i< a1.length; i++) {
      if (!a1[i].equals(a2[i])) return false;
    }
    //we have the same values
    return true;
  }

  /**
   * An identical list returns early with no change event. A changed list is removed and re-added,
   * so its name moves to the end of listNames.
   */
  public void setValue(String listName, String[] list) {
    if (values.containsKey(listName)) {
      if (sameValues((String[])values.get(listName), list)) return;
      values.remove(listName);
      listNames.removeElement(listName);
    }
    // Make copy to be safe. Might not be needed.
    String[] dup = new String[list.length];
    System.arraycopy(list, 0, dup, 0, dup.length);
    values.put(listName, dup);
    listNames.addElement(listName);

    // If this is the alpha map then update it's performance map
    if(ALPHA_LIST.equals(listName)) {
      alphaMap.clear();
      // Only keys 2 to 9 are mapped. A character in several entries keeps the last key, e.g. "a"
      // in entries 2 and 7 maps to "7".
      for (int i=2; i<dup.length && i<10; i++) {
        String text = dup[i];
        if (text!=null && text.trim().length()>0) {
          char[] chars = text.toCharArray();
          for (int j=0; j<chars.length; j++) {
            alphaMap.put(String.valueOf(chars[j]), String.valueOf(i));
          }
        }
      }
      // Nothing is sent when the Alpha list yields no characters.
      if (alphaMap.size()>0) {
        TranslationKeySender.sendTranslationKeys(alphaMap);
        KeyPressEvent.setAlphaMap(alphaMap);
      }
    }

    setPropertyChanged();
  }

  public String[] getListNames() {
    String[] sa = new String[listNames.size()];
    for(int i = 0; i < listNames.size(); i++) {
      sa[i] = (String)listNames.elementAt(i);
    }
    return sa;
  }

  /**
   * Each list becomes "name=a, b, " followed by a blank line, e.g. Numeric {"0","1"} gives
   * "Numeric=0, 1, ".
   */
  public String getAllValues() {
    String[] names = getListNames();
    String[] list = new String[names.length];
    String text = "";
    for (int i=0; i<names.length; i++) {
      String[] items = getLists(names[i]);
      for (int j=0; j<items.length; j++) {
          text += items[j]+", ";
      }

      list[i] = names[i]+"="+text;
      text = "";
    }

    String allValues = "";
    for (int i=0; i<names.length; i++) {
      allValues += list[i]+"\n\n";
    }

    return allValues;
  }

  public String[] getLists(String name) {
    return (String[])values.get(name);
  }

  /**
   * Get the list of string represented by a key id and the name of it's list.
   * 
   * @param listName - the name of the list
   * @param keyID - the key id
   * 
   * @return - the String that represents the key, or "" if the list is shorter
   */
  public String getListFromKey(String listName, int keyID) {
    // The list must exist and keyID must not be negative; an id past the end returns "".
    String[] list = (String[])values.get(listName);
    if(keyID < list.length) {
      return list[keyID];
    } else {
      return "";
    }
  }

  public String getListFromKey(String listName, KeyPressEvent key) {
    return getListFromKey(listName, getKeyId(key));
  }

  /**
   * The key's place in a list: keys 0 to 9, then star at 10 and pound at 11.
   */
  public static int getKeyId(KeyPressEvent key) {
    // Keys not listed keep id 12, which gives "" for any list of at most 12 entries.
    int keyId = 12;
    if(key == KeyPressEvent.KEY_0) {
      keyId = 0;
    } else if(key == KeyPressEvent.KEY_1) {
      keyId = 1;
    } else if(key == KeyPressEvent.KEY_2) {
      keyId = 2;
    } else if(key == KeyPressEvent.KEY_3) {
      keyId = 3;
    } else if(key == KeyPressEvent.KEY_4) {
      keyId = 4;
    } else if(key == KeyPressEvent.KEY_5) {
      keyId = 5;
    } else if(key == KeyPressEvent.KEY_6) {
      keyId = 6;
    } else if(key == KeyPressEvent.KEY_7) {
      keyId = 7;
    } else if(key == KeyPressEvent.KEY_8) {
      keyId = 8;
    } else if(key == KeyPressEvent.KEY_9) {
      keyId = 9;
    } else if(key == KeyPressEvent.KEY_STAR) {
      keyId = 10;
    } else if(key == KeyPressEvent.KEY_POUND) {
      keyId = 11;
    }
    
    return keyId;
  }

  /**
   * Get the character represented by a key and it's keypad position. 
   * @param id - the id of the key to use, will wrap is > list
   * @param press - the number of times this key was pressed, use 1 for 'first press'
   * @return the character, will be string.charAt(0) if the key only has one letter.
   */
  public char getAlphaKey(int id, int press) {
    return getKey(ALPHA_LIST, id, press);
  }

  /**
   * Get the character represented by a key and it's keypad position. 
   * @param id - the id of the key to use, will wrap is > list
   * @param press - the number of times this key was pressed, use 1 for 'first press'
   * @return the character, will be string.charAt(0) if the key only has one letter.
   */
  public char getEquationKey(int id, int press) {
    return getKey(EQUATION_LIST, id, press);
  }

  /**
   * Get the character represented by a key and it's keypad position. 
   * @param id - the id of the key to use, will wrap is > list
   * @param press - the number of times this key was pressed, use 1 for 'first press'
   * @return the character, will be string.charAt(0) if the key only has one letter.
   */
  public char getUpperKey(int id, int press) {
    return getKey(UPPER_LIST, id, press);
  }

  /**
   * Get the character represented by a key and it's keypad position. 
   * @param id - the id of the key to use, will wrap is > list
   * @param press - the number of times this key was pressed, use 1 for 'first press'
   * @return the character, will be string.charAt(0) if the key only has one letter.
   */
  public char getLowerKey(int id, int press) {
    return getKey(LOWER_LIST, id, press);
  }

  /**
   * Get the character represented by a key and it's keypad position. 
   * @param listName name of the list to extract from
   * @param id the id of the key to use, will wrap is > list
   * @param press the number of times this key was pressed, use 1 for 'first press'
   * @return the character, will be string.charAt(0) if the key only has one letter.
   */
  public char getKey(String listName, int id, int press) {
    char key = ' ';
    // Presses wrap around the characters, e.g. "abc" with press 5 gives index 4 % 3 = 1, so 'b'. A
    // press of 0, or an empty or missing entry, gives a space.
    int presses = press - 1;
    String chars = getListFromKey(listName, id);
    if (chars != null && press != 0 && chars.length() != 0) {
      if (chars.length() == 1) {
        key = chars.charAt(0);
      } else if (presses < chars.length()){
        key = chars.charAt(presses);
      } else {
        key = chars.charAt(presses % chars.length());
      }
    }
    return key;
  }
  

  public void readAttributes(DataInput in) throws IOException {
    super.readAttributes( in);
    // Cleared first so the stored lists replace the current ones rather than merge with them.
    clearValues();
    int count = in.readInt();
    // One buffer serves every list because setValue copies it. A list may hold at most LIST_COUNT
    // entries.
    String[] list = new String[LIST_COUNT];
    for(int ii = 0; ii < count; ii++) {
      String name = in.readUTF();
      int size = in.readInt();
      for(int jj = 0; jj < size; jj++) {
        list[jj] = in.readUTF();
      }
      String[] read = new String[size];
      System.arraycopy(list, 0, read, 0, size);
      setValue(name, read);
    }
  }

  public void writeAttributes(DataOutput out) throws IOException {
    super.writeAttributes(out);
    int count = listNames.size();
    String[] names = getListNames();
    out.writeInt(count);
    for(int ii = 0; ii < count; ii++) {
      out.writeUTF(names[ii]);
      String[] data = getLists(names[ii]);
      out.writeInt(data.length);
      for(int jj = 0; jj < data.length; jj++) {
        // writeUTF rejects null, so "" is written, and it is also stored back into the list.
        if(data[jj] == null) {
          data[jj] ="";
        }
        out.writeUTF(data[jj]);
      }
    }
  }

  protected String getFileName() {
    return DEFAULT_FILE_NAME;
  }

  protected String getResourceDirectory() {
    return RESOURCE_DIRECTORY;
  }

  boolean installFrom(final String fn) {
    boolean failed = true;
    XmlBaseObject baseObj = parseXml(fn);
    // Exact class match; returns true on failure.
    if (baseObj.getClass() == XmlSelectListObject.class) {
      failed = false;
      XmlSelectListObject phrases = (XmlSelectListObject)baseObj;
      Enumeration items = phrases.get();
      while (items.hasMoreElements()) {
        // Every element must be a KateItem or the cast throws.
        KateItem item = (KateItem)items.nextElement();
        setValue(item.listName, item.list);
      }
      // mark property as changed for listeners
      setPropertyChanged();
    }
    return failed;
  }

  public void fromString(String name) throws PropertyFormatException {
    throw new PropertyFormatException("fromString not supported");
  }

  static Class xmlSelectListClass;
  /**
   * A missing class becomes an unchecked NoClassDefFoundError.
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
