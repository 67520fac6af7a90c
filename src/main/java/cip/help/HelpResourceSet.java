/*
 * UriEventController for help; it only hands its listener to the superclass.
 */
package cip.help;

import app.comp.ComponentListener;
import app.service.UriEventController;

public class HelpResourceSet extends UriEventController {
    public HelpResourceSet(final ComponentListener componentListener) {
        super(componentListener);
    }
}
