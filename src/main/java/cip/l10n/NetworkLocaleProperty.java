package cip.l10n;

/**
 * The locale of the network the phone is in, held under
 * device.settings.config.localization.networklocale: the tones.
 */
public class NetworkLocaleProperty extends JarLocaleProperty
{
    /**
     * The locale's jar in its directory on the TFTP server.
     */
    private static final String JAR_FILE_NAME = "network-locale.jar";

    /**
     * The locale of the bundled items.
     */
    private static final String DEFAULT_LOCALE = "US";

    public NetworkLocaleProperty()
    {
        super(JAR_FILE_NAME, DEFAULT_LOCALE);
    }

    PropertyBinding[][] getBindingTables()
    {
        return new PropertyBinding[][] {
            TonesLocalization.getTones()
        };
    }
}
