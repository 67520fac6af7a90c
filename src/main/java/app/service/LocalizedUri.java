/*
 * Builds a service URI from the string held by the property named in the constructor, then, if
 * that URI builds to a non-empty string, adds the user locale name and the device host name as the
 * locale and name params.
 */
package app.service;

import cip.props.StringProperty;
import app.sys.SystemManager;

public class LocalizedUri extends ServiceUri2 {

    private static final String NAME_KEY = "name";
    private static final String LOCALE_KEY = "locale";

    public LocalizedUri(String base) {
        super(((StringProperty) SystemManager.getPropertyServices().getProperty(base)).getValue());

        if (!isLocaleEmpty()) {
            String hostName = ((StringProperty) SystemManager.getPropertyServices().getProperty("device.settings.network.hostname")).getValue();
            String loc =  ((StringProperty) SystemManager.getPropertyServices().getProperty("device.settings.config.localization.userlocale.name")).getValue();
            putParam(LOCALE_KEY, loc, false);
            putParam(NAME_KEY, hostName, false);
        }
    }

    public final boolean isLocaleEmpty() {
        return build().equals("");
    }

}
