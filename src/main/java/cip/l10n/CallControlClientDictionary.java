/*
 * Points DictionaryProperty at the client call control dictionary by returning a fixed file name
 * and resource directory.
 */
package cip.l10n;

/**
 * Client-side call control dictionary.
 */
public class CallControlClientDictionary extends DictionaryProperty {
    /**
     * Package-private so SccpDictionaries can bind this class under this key.
     */
    static final String dictionaryKey =
        "device.localization.dictionary.callcontrol.client";
    private static final String dictionaryFile =
        "ca-c-dictionary.utf8.xml";
    private static final String resourceDir =
        "/resources/xml/";

    protected String getFileName() {
        return dictionaryFile;
    }

    protected String getResourceDirectory() {
        return resourceDir;
    }
}
