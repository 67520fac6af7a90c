/*
 * Points the DictionaryProperty table at the generation dictionary file gen-dictionary.utf8.xml
 * under /resources/xml/.
 */
package cip.l10n;

public class LocalePropsFactory$1 extends DictionaryProperty {

    /**
     * The same string that LocalePropsFactory binds to this class.
     */
    final static String DICTIONARY_PROPERTY_NAME = "device.localization.dictionary.generation";
    private final static String DICTIONARY_FILE_NAME = "gen-dictionary.utf8.xml";
    private final static String RESOURCE_DIRECTORY ="/resources/xml/";

    protected String getFileName() {
       return DICTIONARY_FILE_NAME;
    }

    protected String getResourceDirectory() {
        return RESOURCE_DIRECTORY;
    }
  }
