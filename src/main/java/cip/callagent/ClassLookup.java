/*
 * Looks up classes by name, turning the checked ClassNotFoundException into the unchecked
 * NoClassDefFoundError, and holds one shared Class that FeatureSink fills lazily.
 */
package cip.callagent;

abstract class ClassLookup {

    private ClassLookup() {
        super();
    }

    static Class classForName(String p_name) {
        try {
            return Class.forName(p_name);
        } catch (ClassNotFoundException x) {
            throw new NoClassDefFoundError(x.getMessage());
        }
    }

    // Cached class looked up by name
    static Class cachedClass;
}
