/*
 * Applies a property manifest to the property store. The constructor extracts the named XML
 * resource to a temporary file and parses it through the parser service found through
 * SystemManager. It then removes each listed secondary property and creates or updates each
 * primary property from its type name and string value. Type names resolve through the typesByName
 * table, which is built once at class load, and otherwise fall back to fully qualified class
 * names. Parse and property errors are printed to standard output rather than thrown.
 */
package cip.props;

import app.sys.HasInterfaces;
import app.sys.SystemManager;
import cip.collections.util.ObjectFactory;
import cip.collections.util.ResourceLoader;
import cip.xml.XmlBaseObject;
import cip.xml.XmlErrorObject;
import cip.xml.XmlParseException;
import cip.xml.XmlPropertyManifestObject;
import cip.xml.XmlParser;
import cip.xml.XmlPropertyObject;

import java.util.Hashtable;

public class ManifestParser {
  private final String manifestName;
  private final PropertyManagerServices propertyServices;

  // lazily resolved classes
  static Class booleanClass;
  static Class byteArrayClass;
  static Class byteClass;
  static Class charClass;
  static Class integerClass;
  static Class longClass;
  static Class shortClass;
  static Class stringListClass;
  static Class stringClass;
  static Class parserClass;

  /**
   * Maps short manifest type names such as "integer" to their Property classes; the static block
   * fills it once and it is only read afterwards.
   */
  private static final Hashtable typesByName = new Hashtable();
  static {
    // During class initialization the cache fields are still null, so every entry calls
    // classForName; a missing class makes the initialization of ManifestParser fail with
    // NoClassDefFoundError.
    ManifestEntry[] entries = new ManifestEntry[] {
      new ManifestEntry("boolean", booleanClass == null ? booleanClass = classForName("cip.props.BooleanProperty")       : booleanClass),
      new ManifestEntry("byteArray", byteArrayClass == null ? byteArrayClass = classForName("cip.props.ByteArrayProperty") : byteArrayClass),
      new ManifestEntry("byte", byteClass == null ? byteClass = classForName("cip.props.ByteProperty")              : byteClass),
      new ManifestEntry("character", charClass == null ? charClass = classForName("cip.props.CharProperty")          : charClass),
      new ManifestEntry("integer", integerClass == null ? integerClass = classForName("cip.props.IntegerProperty")       : integerClass),
      new ManifestEntry("long", longClass == null ? longClass = classForName("cip.props.LongProperty")            : longClass),
      new ManifestEntry("short", shortClass == null ? shortClass = classForName("cip.props.ShortProperty")           : shortClass),
      new ManifestEntry("stringList", stringListClass == null ? stringListClass = classForName("cip.props.StringListProperty")    : stringListClass),
      new ManifestEntry("string", stringClass == null ? stringClass = classForName("cip.props.StringProperty")         : stringClass),
    };
    for (int i = 0; i < entries.length; i++) {
      ManifestEntry e = entries[i];
      typesByName.put(e.name, e.type);
    }
  }

  public ManifestParser(String manifestName, boolean stopOnFailure) {
    this.manifestName = manifestName;
    propertyServices = SystemManager.getPropertyServices();

    // For manifestName "props.xml" the resource path is "/resources/xml/props.xml"; extractToTemp
    // returns the file name that the parser reads.
    StringBuffer buff = new StringBuffer("/resources/xml/");
    buff.append(manifestName);
    String filename = ResourceLoader.getInstance().extractToTemp(buff.toString());

    HasInterfaces hasService
      = SystemManager.getService(parserClass == null ? parserClass = classForName("cip.xml.XmlParser")
                                                     : parserClass);
    if (hasService == null) {
      buff = new StringBuffer(toString());
      buff.append(": no parser service available");
      System.out.println(buff);
    } else {
      XmlParser parser
        = (XmlParser)hasService.getInterface(parserClass == null ? parserClass = classForName("cip.xml.XmlParser")
                                                         : parserClass);
      if (parser == null) {
        buff = new StringBuffer(toString());
        buff.append(": error retrieving parse interface");
        System.out.println(buff);
      } else {
        try {
          XmlBaseObject root = parser.parse(filename);
          // A failed parse comes back as an XmlErrorObject rather than an exception, so only its
          // error number is printed and no property is touched.
          if (root instanceof XmlErrorObject) {
            buff = new StringBuffer(toString());
            buff.append(": error parsing \"");
            buff.append(filename);
            buff.append("\", ");
            buff.append(((XmlErrorObject)root).errorNumber);
            System.out.println(buff);
          } else {
            // abort keeps only the result of the latest call: with stopOnFailure false the loop
            // goes on, and a later success clears an earlier failure. An empty secondary list
            // leaves abort false.
            boolean abort = false;
            XmlPropertyManifestObject manifest = (XmlPropertyManifestObject)root;
            XmlPropertyObject[] pro = manifest.secondaryProperties;
            // Removal runs first, so a name listed in both groups is removed and then re-added
            // with its manifest value.
            for (int i = 0, l = pro.length; i < l; ++i) {
              abort = !removeProperty(pro[i]);
              if (abort && stopOnFailure) break;
            }
            // Primaries are skipped when the removal phase ended in failure; for example, with
            // stopOnFailure true and the second of three removals failing, the loop breaks and
            // nothing is added.
            if (abort != true) {
              pro = manifest.primaryProperties;
              for (int i = 0, l = pro.length; i < l; ++i) {
                abort = !addProperty(pro[i]);
                if (abort && stopOnFailure) break;
              }
            }
          }
        } catch (XmlParseException e) {
          System.out.println(e.getMessage());
        }
      }
    }
  }

  /**
   * Returns true only when removeProperties succeeds; a NoSuchPropertyException is swallowed
   * without a message but still returns false, so a secondary that is already absent counts as a
   * failed removal.
   */
  private final boolean removeProperty(XmlPropertyObject e) {
    StringBuffer buff;
    boolean result = false;
    try {
      String name = e.name;
      propertyServices.removeProperties(name);
      result = true;
    } catch (NoSuchPropertyException ne) {
    } catch (PropertyException pe) {
      buff = new StringBuffer(toString());
      buff.append(": caught exception removing \"");
      buff.append(e.name);
      buff.append("\" ");
      buff.append(pe);
      System.out.println(buff);
    }
    return result;
  }

  /**
   * e.type names the type, and e.value carries the string passed to fromString. Returns true only
   * when a value was applied.
   */
  private final boolean addProperty(XmlPropertyObject e) {
    boolean result = false;
    StringBuffer buff;

    // Set only for an instance created here, which must also be registered once its value has been
    // set.
    boolean newProperty = false;
    Property instance = null;
    String name = e.name;
    Class type;
    try {
      instance = propertyServices.getProperty(e.name);
      // An existing property is logged and skipped unless e.readOnly is true; in that case the
      // existing instance is kept and receives the manifest value below.
      if (e.readOnly != true) {
        buff = new StringBuffer(toString());
        buff.append(": property \"");
        buff.append(name);
        buff.append("\" not added because it already exists");
        System.out.println(buff);
        instance = null;
      }
    } catch (NoSuchPropertyException ne) {
      // "long" resolves through typesByName; any other name, such as
      // "cip.props.NativeDevInfoProperty", is tried as a class name, and an unknown one leaves
      // type null so nothing is created.
      type = (Class)typesByName.get(e.type);
      if (type == null) {
        try {
          type = Class.forName(e.type);
        } catch (ClassNotFoundException ce) {
          buff = new StringBuffer(toString());
          buff.append(": bad type \"");
          buff.append(e.type);
          buff.append("\" specified for new property name \"");
          buff.append(e.name);
          buff.append("\"");
          System.out.println(buff);
        }
      }
      if (type != null) {
        try {
          // A class that is not a Property fails this cast, which is reported and leaves instance
          // null.
          instance = (Property)ObjectFactory.create(type);
          newProperty = true;
        } catch (ClassCastException ce) {
          buff = new StringBuffer(toString());
          buff.append(": type \"");
          buff.append(e.type);
          buff.append("\" specified is not a valid Property type for new property name \"");
          buff.append(e.name);
          buff.append("\"");
          System.out.println(buff);
        }
      }
    } catch (PropertyException pe) {
      buff = new StringBuffer(toString());
      buff.append(": caught exception adding \"");
      buff.append(e.name);
      buff.append("\" ");
      buff.append(pe);
      System.out.println(buff);
    }
    if (instance != null) {
      try {
        // The value is parsed before registration, so a new property whose string fromString
        // rejects is never added to the store.
        instance.fromString(e.value);
        if (newProperty == true) propertyServices.addProperty(instance, name);
        result = true;
      } catch (PropertyException pe) {
        buff = new StringBuffer(toString());
        buff.append(": caught exception adding \"");
        buff.append(name);
        buff.append("\" ");
        buff.append(pe);
        System.out.println(buff);
      }
    }
    return result;
  }

  public String toString() {
    return "ManifestParser";
  }

  /**
   * Rethrows a missing class as the unchecked NoClassDefFoundError, so callers need no try block.
   */
  static Class classForName(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
