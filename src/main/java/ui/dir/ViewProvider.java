package ui.dir;

import app.comp.DrawInformation;
import app.comp.IndexedSource;
import cip.display.r2d.SettingsStyle;
import cip.display.r2d.SkinManager;
import cip.display.r2d.SoftKeyStyle;

/**
 * Stateless singleton. Every style lookup uses SECTION, so the lookups and getIndex agree.
 * produce casts its result, so any other style type throws.
 */
public final class ViewProvider implements IndexedSource
    {
    public static final IndexedSource INSTANCE = new ViewProvider();

    
    private ViewProvider() 
	{
	}
    
    public Object fetchFirst()
	{
	return new DrawInformation(SkinManager.modeWindow.getBounds(), SkinManager.modeWindow);  
	}

    public Object fetchThird()
	{
	return (SoftKeyStyle)SkinManager.getStyle(SoftKeyStyle.class, SECTION);
	}

    public Object produce()
	{
	return (SettingsStyle)SkinManager.getStyle(SettingsStyle.class, SECTION);
	}

    public int getIndex()
	{
	return SECTION;
	}

    static private final int SECTION = 2;
    }
