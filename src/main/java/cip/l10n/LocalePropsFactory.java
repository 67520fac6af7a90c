/*
 * Lists the bindings for the localization properties: the keypad lists, the generation dictionary
 * and the skin, each paired with its class. Each class is looked up by name only on the first call
 * and cached in a static field.
 */
package cip.l10n;

public class LocalePropsFactory {
  
  private LocalePropsFactory() {
  }
 
  public final static PropertyBinding[] getProperties() {
    // The dictionary name here is written as a literal; it equals LocalePropsFactory$1's constant.
    return new PropertyBinding[] { 
        new PropertyBinding(KateProperty.KATE_PROPERTY_NAME,
            kateClass == null ? (kateClass = classForName("cip.l10n.KateProperty")) : kateClass),
        new PropertyBinding("device.localization.dictionary.generation",
            generationDictionaryClass == null
                ? (generationDictionaryClass = classForName("cip.l10n.LocalePropsFactory$1"))
                : generationDictionaryClass),
        new PropertyBinding("device.localization.skin",
            skinClass == null ? (skinClass = classForName("cip.l10n.SkinProperty")) : skinClass)
    };
  }

  // classes are resolved by name on first use
  static Class generationDictionaryClass;
  static Class kateClass;
  static Class skinClass;

  /**
   * Rethrows a ClassNotFoundException as NoClassDefFoundError, so callers of getProperties need
   * not handle a checked exception.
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
