/*
 * Supplies one shared source of skin-derived display data: the mode window's draw information, two
 * styles looked up by class at level 3, and the window's width and height read from its bounds on
 * each call. The two style classes are resolved by name on first use and then cached in static
 * fields.
 */
package app.service;

import cip.display.r2d.SoftKeyStyle;
import app.comp.DrawInformation;
import app.comp.IndexedSource;
import cip.display.r2d.SkinManager;

public final class AppServiceFactory implements IndexedSource {
    public static final IndexedSource INSTANCE = new AppServiceFactory();
    static Class screenClass;
    static Class appClass;

    private AppServiceFactory() {
    }

    public Object fetchFirst() {
        return new DrawInformation(SkinManager.modeWindow.getBounds(), SkinManager.modeWindow);
    }

    public Object produce() {
        // A null cached class triggers Class.forName and stores the result, so later calls reuse
        // the stored class without another lookup.
        return SkinManager.getStyle(screenClass == null ? (screenClass = classForName("cip.display.r2d.SettingsStyle")) : screenClass, 3);
    }

    public Object fetchThird() {
        return (SoftKeyStyle) SkinManager.getStyle(appClass == null ? (appClass = classForName("cip.display.r2d.SoftKeyStyle")) : appClass, 3);
    }

    public int getScreenWidth() {
        return SkinManager.modeWindow.getBounds().getWidth();
    }

    public int getScreenHeight() {
        return SkinManager.modeWindow.getBounds().getHeight();
    }

    public int getType() {
        return 12;
    }

    public boolean isSingleInstance() {
        return true;
    }

    public int getIndex() {
        return 3;
    }

    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // Rethrows as an Error, so callers need no throws clause and a missing class fails at
            // the call.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
