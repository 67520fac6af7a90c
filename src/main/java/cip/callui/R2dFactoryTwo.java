/*
 * A singleton style source for index 8. produce returns the line style for that index, and
 * fetchThird returns the soft key style for the same index. fetchFirst wraps the line window and
 * its bounds. CallLine passes it to its call item display.
 */
package cip.callui;

import app.comp.DrawInformation;
import app.comp.IndexedSource;
import cip.display.r2d.SkinManager;
import cip.display.r2d.SoftKeyStyle;

final class R2dFactoryTwo implements IndexedSource {
    public static final IndexedSource INSTANCE = new R2dFactoryTwo();
    private R2dFactoryTwo() {}
    public int getIndex() {
        return 8;
    }
    public Object produce() {
        return SkinManager.getStyle(
                (lineStyleClass==null)?(lineStyleClass=classForName("cip.display.r2d.LineStyle")):lineStyleClass, getIndex());
    }
    public Object fetchThird() {
        // Casting to SoftKeyStyle throws ClassCastException if the skin returns a style of a
        // different type here.
        return (SoftKeyStyle) SkinManager.getStyle(
                (softKeyStyleClass==null)?(softKeyStyleClass=classForName("cip.display.r2d.SoftKeyStyle")):softKeyStyleClass, getIndex());
    }
    public Object fetchFirst() {
        return new DrawInformation(SkinManager.lineWindow.getBounds(), SkinManager.lineWindow);
    }
    
    /**
     * Loaded by name the first time they are needed and reused after that. If a class is missing,
     * classForName throws NoClassDefFoundError.
     */
    static Class softKeyStyleClass;
    static Class lineStyleClass;
    static Class classForName(String x) {
        try {
            return Class.forName(x);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    
    
}
