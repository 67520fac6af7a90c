/*
 * A singleton style source for index 6. produce returns the settings style for that index, and
 * fetchThird returns the soft key style for the same index. fetchFirst wraps the root window and
 * its bounds.
 */
package cip.callui;

import app.comp.DrawInformation;
import app.comp.IndexedSource;
import cip.display.r2d.R2d;
import cip.display.r2d.SkinManager;
import cip.display.r2d.SoftKeyStyle;

final class R2dFactoryThree implements IndexedSource {
    public static final IndexedSource INSTANCE = new R2dFactoryThree();
    private R2dFactoryThree() {}
    public int getIndex() {
        return 6;
    }
    public Object produce() {
        return SkinManager.getStyle(
                (settingsStyleClass==null)?(settingsStyleClass=classForName("cip.display.r2d.SettingsStyle")):settingsStyleClass, getIndex());
    }
    public Object fetchThird() {
        // The cast to SoftKeyStyle throws ClassCastException if the skin returns a different type
        // for this class and index.
        return (SoftKeyStyle) SkinManager.getStyle(
                (softKeyStyleClass==null)?(softKeyStyleClass=classForName("cip.display.r2d.SoftKeyStyle")):softKeyStyleClass, getIndex());
    }
    public Object fetchFirst() {
        // Builds a new DrawInformation on each call, from the bounds the root window has at that
        // moment.
        return new DrawInformation(R2d.getRootWindow().getBounds(), R2d.getRootWindow());
    }
    
    /**
     * Both classes are looked up by name the first time they are needed and cached in these
     * fields. A missing class becomes NoClassDefFoundError.
     */
    static Class settingsStyleClass;
    static Class softKeyStyleClass;
    static Class classForName(String x) {
        try {
            return Class.forName(x);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
