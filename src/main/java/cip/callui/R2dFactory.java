/*
 * A singleton style source for index 7. produce looks up the settings style for that index,
 * fetchFirst wraps the line window and its bounds, and fetchThird returns null.
 */
package cip.callui;

import app.comp.DrawInformation;
import app.comp.IndexedSource;
import cip.display.r2d.SkinManager;

final class R2dFactory implements IndexedSource {
    private R2dFactory() {}
    public static final IndexedSource INSTANCE = new R2dFactory();
    public int getIndex() {
        return 7;
    }
    public Object produce() {
        return SkinManager.getStyle(
                (settingsStyleClass==null?(settingsStyleClass=classForName("cip.display.r2d.SettingsStyle")):settingsStyleClass), getIndex());
    }
    public Object fetchFirst() {
        return new DrawInformation(SkinManager.lineWindow.getBounds(), SkinManager.lineWindow);
    }
    public Object fetchThird() {
        return null;
    }
    
    
    /**
     * Resolved by name on its first use in produce and then reused. If the class is missing,
     * classForName throws NoClassDefFoundError instead of ClassNotFoundException.
     */
    static Class settingsStyleClass;
    
    static Class classForName(String x) {
        try {
            return Class.forName(x);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    
}
