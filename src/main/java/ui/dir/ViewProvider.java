package ui.dir;

import app.FireboxApplicationManager;
import app.comp.DrawInformation;
import app.comp.IndexedSource;
import cip.display.r2d.Renderers;
import cip.display.r2d.SettingsStyle;
import cip.display.r2d.SoftKeyStyle;

/**
 * Stateless singleton. Every renderer lookup uses SECTION, so the lookups and getSection agree.
 * produce casts its result, so any other renderer type throws.
 */
public final class ViewProvider implements IndexedSource
    {
    public static final IndexedSource INSTANCE = new ViewProvider();

    
    private ViewProvider() 
	{
	}
    
    public Object fetchFirst()
	{
	return new DrawInformation(Renderers.DEFAULT_STYLE.getSize(), Renderers.DEFAULT_STYLE);  
	}

    public Object fetchThird()
	{
	return Renderers.getInstance(SettingsStyle.class, SECTION);
	}

    public Object produce()
	{
	return (FireboxApplicationManager.ItemRenderer)Renderers.getInstance(SoftKeyStyle.class, SECTION);
	}

    public int getSection()
	{
	return SECTION;
	}

    static private final int SECTION = 2;
    }
