package cip.l10n;

/**
 * The locale the user has chosen, held under device.settings.config.localization.userlocale.
 * Phrases reads the texts of the phone from it.
 */
public class UserLocaleProperty extends JarLocaleProperty
{
    /**
     * The locale's jar in its directory on the TFTP server.
     */
    private static final String JAR_FILE_NAME = "user-locale.jar";

    /**
     * The locale of the bundled items.
     */
    private static final String DEFAULT_LOCALE = "en_US";

    public UserLocaleProperty()
    {
        super(JAR_FILE_NAME, DEFAULT_LOCALE);
    }

    PropertyBinding[][] getBindingTables()
    {
        return new PropertyBinding[][] {
            TargetLocalePropsFactory.getProperties(),
            LocalePropsFactory.getProperties(),
            SccpDictionaries.getDictionaries()
        };
    }

    /**
     * Returns the text of the phrase in this locale, or null if it has none. The dictionaries are
     * searched in the order of their bindings.
     */
    public String getPhraseText(Integer phraseId)
    {
        PropertyBinding[] bindings = getItemBindings();
        for (int i = 0; i < bindings.length; i++)
        {
            if (DictionaryProperty.class.isAssignableFrom(bindings[i].type))
            {
                String text = ((DictionaryProperty)getItem(bindings[i])).getEntry(phraseId);
                if (text != null)
                {
                    return text;
                }
            }
        }
        return null;
    }
}
