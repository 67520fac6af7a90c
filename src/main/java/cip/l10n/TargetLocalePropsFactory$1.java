package cip.l10n;

/**
 * Dictionary read from target-dictionary.utf8.xml; all table handling comes from
 * DictionaryProperty.
 */
public class TargetLocalePropsFactory$1 extends DictionaryProperty {
    /** the property name. */
    final static String TARGET_PROPERTY_NAME = "device.localization.dictionary.target";

    private final static String TARGET_FILE_NAME = "target-dictionary.utf8.xml";
    private final static String RESOURCE_DIRECTORY = "/resources/xml/";
    /** Returns the basename of the property file
     * @return String filename
     */
    protected String getFileName() {
      return TARGET_FILE_NAME;
    }
    
    protected String getResourceDirectory() {
      return RESOURCE_DIRECTORY;
    }
  }
