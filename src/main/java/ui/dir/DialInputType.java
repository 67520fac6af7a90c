package ui.dir;

import cip.callui.ChildManager;
import app.comp.DrawParams;
import app.comp.Drawable;
import app.comp.IndexedSource;
import app.comp.Presenter;
import cip.pages.LinkType;

public final class DialInputType extends LinkType
    {
    protected String getTypeName()
	{
	return "DIALINPUT";
	}
    
    /**
     * Dial input links open no presenter, so this always returns null.
     */
    public Presenter createPresenter (Object linkInfo, String name, ChildManager stack, DrawParams params)
	{
	return null;
	}

    public Drawable createDrawable (IndexedSource source, DrawParams params)
	{
	// The draw data must be a DirectoryListScreen.DialInfo. Its fields pass straight to
	// DialInputPage.
	DirectoryListScreen.DialInfo listInfo = (DirectoryListScreen.DialInfo)params.getData();
	return new DialInputPage(owner, listInfo.label, source,params,
			listInfo.action, listInfo.itemName, listInfo.itemUrl,listInfo.allowImage,listInfo.thumbnailMask);
	}
    }
