/*
 * Gives the single property binding for the target dictionary, and resolves
 * TargetLocalePropsFactory$1 by name only on the first call, caching it. It also exposes a fixed
 * communicator id.
 */
package cip.l10n;

public class TargetLocalePropsFactory {

  private TargetLocalePropsFactory() {
  }
 
  public final static PropertyBinding[] getProperties() {
    // A new array is built on each call, so a caller may change it without affecting others.
    return new PropertyBinding[] {
        new PropertyBinding("device.localization.dictionary.target",
            targetDictionaryClass == null
                ? (targetDictionaryClass = classForName("cip.l10n.TargetLocalePropsFactory$1"))
                : targetDictionaryClass)
    };
  }
  
  final private static String COMMUNICATOR_ID = "ipc";

  final static public String getCommunicatorId() {
    return COMMUNICATOR_ID;
  }

  // class is resolved by name on first use
  static Class targetDictionaryClass;
  
  /**
   * A missing class surfaces as NoClassDefFoundError carrying the lookup's message.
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
