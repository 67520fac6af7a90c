/*
 * Service screen for help pages titled by phrase 336; its only action is close, which publishes
 * the screen's name, and it reports itself as not closable.
 */
package cip.help;

import app.Feature;
import app.comp.ScreenListener2;
import cip.pages.MenuAction;
import cip.l10n.Phrases;
import app.service.ServiceScreen;

public class HelpScreen extends ServiceScreen {
    public HelpScreen(final String s, final Object o, final ScreenListener2 screenListener, final Feature feature) {
        super(s, o, screenListener, feature);
    }

    public void initState() {
        super.initState();
        // Only the third feature slot is filled, with a close item of id 4001; the first two stay
        // null.
        final Feature[] features = new Feature[3];
        features[2] = MenuAction.createItem(MenuAction.CLOSE, 4001);
        setFeatures(features);
    }

    protected void featureInvoked(final Feature feature, final int n) {
        if (feature.getData() == MenuAction.CLOSE) {
            publishName();
        } else {
            super.featureInvoked(feature, n);
        }
    }

    public void pauseMe() {
    }

    public void resumeMe() {
    }

    /**
     * Reloading sets state 1 and resets, then activates the screen by name only if it is not
     * already active.
     */
    protected void onReload() {
        setState(1);
        reset();
        if (!active) {
            activate(getName2());
        }
    }

    protected String getTitle() {
        return Phrases.getPhrase(336);
    }

    public boolean isClosable() {
        return false;
    }
}
