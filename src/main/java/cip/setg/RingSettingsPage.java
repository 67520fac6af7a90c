/*
 * Lists ring settings: a fixed first entry for the general ring list, followed by one entry per
 * call-agent line. Each entry opens a page from the factory cip.setg.s with a RingEntry as its
 * data. The menu data handed to the constructor is replaced by a new Line Rings MenuData. Line
 * entries carry the value lineRingProperty holds for their instance and are ordered by instance
 * number; releaseResources disposes and removes them all.
 */
package cip.setg;

import app.Feature;
import cip.callagent.LineProperty;
import cip.config.ConfigLimits;
import app.comp.ScreenListener2;
import cip.pages.DelegatingWidget;
import cip.pages.MenuItemComponent;
import cip.l10n.Phrases;
import cip.props.PropertyException;
import app.sys.SystemManager;
import cip.collections.util.ElementCursor;

import java.util.Enumeration;

class RingSettingsPage extends MenuItemComponent {
	RingListProperty ringListProperty = (RingListProperty) (SystemManager.getPropertyServices()
            .getProperty("device.settings.rings.info"));
	/**
	 * Supplies each line's current ring value, read by instance in the constructor.
	 */
	LineRingProperty lineRingProperty = (LineRingProperty) (SystemManager.getPropertyServices()
            .getProperty("device.settings.rings.lines"));

	/**
	 * Upper bound for line instances. Example: compatible with 4 slots gives 14*2+4 = 32; not
	 * compatible gives the slot count alone.
	 */
	private static final int lineCount = 14 * (ConfigLimits.isCompatible() ? 2 : 0) + ConfigLimits.getSlotCount();

	static Class ringFactoryClass;

	public RingSettingsPage(String text, cip.pages.MenuData data, String key,
			ScreenListener2 pageContext, Feature parent) {
		super(text, data, key, pageContext, parent, 1015, 1016);

        menuData = new cip.pages.MenuData("Line Rings");
        // The first entry uses instance 0, value 0 and ringlist.xml; its id 1024 differs from the
        // 1025 given to line entries.
        DelegatingWidget dw = new DelegatingWidget(Phrases
                .getPhrase(652), 
                new RingEntry(0, 0, "ringlist.xml"), 
                ringFactoryClass == null ? (ringFactoryClass = loadClass("cip.setg.s")) : ringFactoryClass, 
                Phrases.getPhrase(662), 
                ApplicationProvider.INSTANCE, 1024);
        menuData.entries.addLast(dw);
        Enumeration properties;
        // get all of the line properties
        try {
            properties = (SystemManager.getPropertyServices()
                    .getProperties("device.callagent.lines.*"));
        }
        catch (PropertyException ex) {
            // If the line properties cannot be listed, only the first entry is built.
            properties = null;
        }
        int value;
        // Indexed by instance, so entries come out in instance order whatever order the
        // enumeration gives. A duplicate instance keeps the last widget, and an instance above
        // lineCount throws ArrayIndexOutOfBoundsException.
        DelegatingWidget entries[] = new DelegatingWidget[lineCount+1];
        
        if (properties != null) {
            while (properties.hasMoreElements()) {
                LineProperty p = (LineProperty) properties.nextElement();
                int instance = p.getInstance();
                value = lineRingProperty.get(instance);
                dw = new DelegatingWidget(p.getDn(),
                        new RingEntry(instance, value, "distinctiveringlist.xml"), 
                        ringFactoryClass == null ? (ringFactoryClass = loadClass("cip.setg.s")) : ringFactoryClass, 
                        Phrases.getPhrase(662), ApplicationProvider.INSTANCE, 1025);
                entries[instance] = dw;
            }
            // Gaps left by missing instances are skipped.
            for (int i = 0; i < entries.length; i++) {
                if (entries[i] != null)
                    menuData.entries.addLast(entries[i]);
            }
        }
	}
	
	public void childRemoved(com.bravavex.hmvc.Event e)
	{
	}
	
	protected void initState() {
		setResource(findResource(name));
	}
	
	/**
	 * Disposes each widget before clearing, which leaves menuData empty.
	 */
	protected void releaseResources() {
		DelegatingWidget dw;
		for (ElementCursor i = menuData.entries.iterator(); i.hasNext();)
		{ 
                	dw = (DelegatingWidget)i.next();
                	dw.disposeComponent();
        }
		menuData.entries.clear();
	}
	
	static Class loadClass(String s) {
		try {
			return Class.forName(s);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

	/**
	 * The features the page shows, for the application that routes the soft keys.
	 */
	static Feature[] featuresOf(RingSettingsPage page) {
		return page.features;
	}
}
