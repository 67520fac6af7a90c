package cip.setg;

import app.ApplicationStyle;
import app.comp.DrawInformation;
import app.comp.IndexedSource;
import cip.display.r2d.SkinManager;

/**
 * Single shared instance; the constructor is private.
 */
public final class ApplicationProvider implements IndexedSource {

	public static final IndexedSource INSTANCE = 
				new ApplicationProvider();

	static Class drawStyleClass;
	static Class appStyleClass;
	
	private ApplicationProvider() {
	}

	public Object fetchFirst() {
		return new DrawInformation(SkinManager.modeWindow.getBounds(), SkinManager.modeWindow);
	}
	
	public Object produce() {
		// The style class is resolved by name on first use and cached in a static field.
		return SkinManager.getStyle((drawStyleClass != null ? drawStyleClass : (drawStyleClass = loadClass("cip.g3.r2d.a"))), 1);
	}

	public Object fetchThird() {
		return (ApplicationStyle) SkinManager.getStyle((appStyleClass != null ? appStyleClass : (appStyleClass = loadClass("cip.g3.r2d.ao"))), 1);
	}
	
	/**
	 * Always 1, the same index passed to getStyle.
	 */
	public int getIndex() {
		return 1;
	}
	
    /**
     * A missing class becomes NoClassDefFoundError instead of a checked exception.
     */
    static  Class loadClass(String s) {

		Class v;
		
        try {
            v =  Class.forName(s);
        }
        catch (ClassNotFoundException x) {
            throw new NoClassDefFoundError(x.getMessage());
        }
		return v;
    }

}
