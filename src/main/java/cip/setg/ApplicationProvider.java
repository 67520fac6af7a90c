/*
 * A single shared IndexedSource that answers its three fetches from SkinManager. The first fetch
 * gives the mode window together with its bounds. The other two look up style objects, passing 1,
 * for classes found by name. Each class is loaded on first use and cached in a static field, so
 * later calls skip the lookup.
 */
package cip.setg;

import app.comp.DrawInformation;
import app.comp.IndexedSource;
import cip.display.r2d.SkinManager;
import cip.display.r2d.SoftKeyStyle;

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
		return SkinManager.getStyle((drawStyleClass != null ? drawStyleClass : (drawStyleClass = loadClass("cip.display.r2d.SettingsStyle"))), 1);
	}

	public Object fetchThird() {
		return (SoftKeyStyle) SkinManager.getStyle((appStyleClass != null ? appStyleClass : (appStyleClass = loadClass("cip.display.r2d.SoftKeyStyle"))), 1);
	}
	
	public int getIndex() {
		return 1;
	}
	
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
