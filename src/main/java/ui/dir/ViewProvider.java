package ui.dir;

import app.FireboxApplicationManager;
import app.comp.DrawInformation;
import app.comp.IndexedSource;
import cip.display.r2d.Renderers;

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
	return Renderers.getInstance(cip.g3.r2d.a.class, SECTION);
	}

    public Object produce()
	{
	return (FireboxApplicationManager.ItemRenderer)Renderers.getInstance(cip.g3.r2d.ao.class, SECTION);
	}

    public int getSection()
	{
	return SECTION;
	}

    static private final int SECTION = 2;
    }
