/*
 * Pairs each call control dictionary key with its class as property bindings, loading each class
 * by name on first request and keeping it in a static field for later calls, and reports the fixed
 * protocol id.
 */
package cip.l10n;

/**
 * Holder of Sccp-call control dictionaries.
 */
public class SccpDictionaries {
    private static final String protocol = "sccp";

    /**
     * Get all Sccp dictionaries.
     * @return the dictionaries.
     */
    public static final PropertyBinding[] getDictionaries() {
        // A new array is built on every call, but a class is loaded only while its field is still
        // null.
        return new PropertyBinding[] {
            new PropertyBinding(CallControlClientDictionary.dictionaryKey,
                                (clientDictionaryClass==null) ?
                                clientDictionaryClass=loadClass("cip.l10n.CallControlClientDictionary"):
                                clientDictionaryClass),
            new PropertyBinding(CallControlServerDictionary.dictionaryKey,
                                (serverDictionaryClass==null) ?
                                serverDictionaryClass=loadClass("cip.l10n.CallControlServerDictionary"):
                                serverDictionaryClass),
        };
    }

    /**
     * Get the protocol id.
     * @return the protocol id.
     */
    public static final String getProtocol() {
        return protocol;
    }

    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException cnfex) {
            // Rethrown as an Error, so callers of getDictionaries need not catch a checked
            // exception.
            throw new NoClassDefFoundError(cnfex.getMessage());
        }
    }
    
    static Class clientDictionaryClass = null;
    static Class serverDictionaryClass = null;

    private SccpDictionaries() { }
}
