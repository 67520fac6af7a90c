package app.service;

import app.Feature;
import app.comp.ComponentBase2;
import app.comp.ScreenListener2;
import cip.pages.NamedItem;

/**
 * The page of one entry of a directory: the entry's name is its title, and what its view shows is
 * the entry's number with the text that goes with it, a line each.
 */
final class BusyLine extends ComponentBase2 implements NamedItem {

    private final String primary;
    private final String secondary;
    private final String extra;

    /**
     * The view is the panel the page's presenter shows; the label names the entry.
     */
    BusyLine(String name, ScreenListener2 view, String label, Feature feature, String primary, String secondary, String extra) {
        super(name, feature);
        this.primary = primary;
        this.secondary = secondary;
        this.extra = extra;
    }

    protected void initState() {
        setText(primary);
        applyValue(this);
    }

    /**
     * The number, and under it the extra text when the entry has one.
     */
    public String getLabel() {
        return extra.length() > 0 ? secondary + "\n" + extra : secondary;
    }

    protected void releaseResources() {
    }

    protected void pauseMe() {
    }

    protected void resumeMe() {
    }

    protected void featureInvoked(Feature feature, int mode) {
    }
}
