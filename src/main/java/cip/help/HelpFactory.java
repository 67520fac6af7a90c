/*
 * Singleton IndexedSource for index 4 that supplies help view parts from SkinManager: draw
 * information for the mode window's bounds, then the settings and soft-key styles of variant 4.
 * Each style class is resolved by name on first use and cached in a static field.
 */
package cip.help;

import app.comp.DrawInformation;
import app.comp.IndexedSource;
import cip.display.r2d.SkinManager;

public final class HelpFactory implements IndexedSource {
    public static final IndexedSource INSTANCE;
    static Class settingsStyleClass;
    static Class softKeyStyleClass;

    static {
        INSTANCE = new HelpFactory();
    }

    private HelpFactory() {
    }

    public Object fetchFirst() {
        return new DrawInformation(SkinManager.modeWindow.getBounds(), SkinManager.modeWindow);
    }

    public Object produce() {
        return SkinManager.getStyle(HelpFactory.settingsStyleClass == null ? (HelpFactory.settingsStyleClass = classForName("cip.display.r2d.SettingsStyle")) : HelpFactory.settingsStyleClass, 4);
    }

    public Object fetchThird() {
        return SkinManager.getStyle(HelpFactory.softKeyStyleClass == null ? (HelpFactory.softKeyStyleClass = classForName("cip.display.r2d.SoftKeyStyle")) : HelpFactory.softKeyStyleClass, 4);
    }

    public int getIndex() {
        return 4;
    }

    /**
     * Turns a missing class into NoClassDefFoundError.
     */
    static Class classForName(final String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
