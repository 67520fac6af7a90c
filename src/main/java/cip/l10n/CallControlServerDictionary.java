/*
 * Points DictionaryProperty at the server call control dictionary by returning a fixed file name
 * and resource directory.
 */
package cip.l10n;

/**
 * Server-side call control dictionary.
 */
public class CallControlServerDictionary extends DictionaryProperty {
    /**
     * Package-private so SccpDictionaries can bind this class under this key.
     */
    static final String dictionaryKey =
        "device.localization.dictionary.callcontrol.server";
    private static final String dictionaryFile =
        "ca-s-dictionary.utf8.xml";
    private static final String resourceDir =
        "/resources/xml/";

    protected String getFileName() {
        return dictionaryFile;
    }

    protected String getResourceDirectory() {
        return resourceDir;
    }
}
