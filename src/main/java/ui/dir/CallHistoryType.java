package ui.dir;

import cip.callui.ChildManager;
import app.comp.ComponentProxy;
import app.comp.DrawParams;
import app.comp.Drawable;
import app.comp.IndexedSource;
import app.comp.Presenter;
import cip.pages.LinkType;
import cip.pages.ListController;
import cip.pages.ListPanel;
import cip.pages.MenuEntryDrawable;
import cip.pages.SizedPanel;

public final class CallHistoryType extends LinkType
    {
    protected String getTypeName()
	{
	return "CALLHISTORY";
	}
    
    /**
     * linkInfo must be the history property name as a String. The screen gets a null MenuData and
     * the ListController as its controller.
     */
    public Presenter createPresenter (Object linkInfo, String name, ChildManager stack, DrawParams params)
	{
	ListPanel panel = new ListPanel(stack.getSource(),params);

	ComponentProxy proxy = new ComponentProxy(panel);

	ListController md = new ListController(proxy);

	CallHistoryScreen screen =
	    new CallHistoryScreen(owner, null, name,
				   md,
				   (String)linkInfo,
				   params);
	
	return new Presenter(screen,md,new SizedPanel(owner),stack) {};
	}

    public Drawable createDrawable(IndexedSource source, DrawParams params)
	{
	// History links are drawn as plain menu entries.
	return new MenuEntryDrawable(owner, source, params);
	}
    };
