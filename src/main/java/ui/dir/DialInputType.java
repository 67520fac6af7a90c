package ui.dir;

import cip.callui.ChildManager;
import app.comp.DrawParams;
import app.comp.Drawable;
import app.comp.IndexedSource;
import app.comp.Presenter;
import cip.pages.ag;

public final class DialInputType extends ag
    {
    protected String getFactoryName()
	{
	return "DIALINPUT";
	}
    
    /**
     * Dial input links open no presenter, so this always returns null.
     */
    public Presenter create (Object linkInfo, String name, ChildManager stack, DrawParams params)
	{
	return null;
	}

    public Drawable createDrawable (IndexedSource source, DrawParams params)
	{
	// The draw data must be an InputFieldSpec: its title labels the row, its value is the text
	// the row starts with, and its input flags are parsed.
	InputFieldSpec listInfo = (InputFieldSpec)params.getData();
	return new DialInputPage(factoryId, listInfo.title, source,params,
			"", listInfo.inputMode, listInfo.value,false,listInfo.maxLength);
	}
    }
