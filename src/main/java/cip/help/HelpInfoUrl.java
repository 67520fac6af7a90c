/*
 * Localized URL built from the information URL property, with the help id added as its id
 * parameter.
 */
package cip.help;

import app.service.LocalizedUri;

final class HelpInfoUrl extends LocalizedUri {
    private static final String ID_PARAM = "id";

    HelpInfoUrl(final int i) {
        super("device.settings.config.informationurl");
        putParam("id", Integer.toString(i), false);
    }
}
