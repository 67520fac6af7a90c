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

public final class MenuType extends LinkType
    {
    protected String getTypeName()
	{
	return "MENU";
	}
    
    /**
     * linkInfo must be a DirectoryContext, or the cast throws. Its service and feature go to the
     * MenuScreen, and the ListController serves as the screen's controller.
     */
    public Presenter createPresenter(Object linkInfo, String name, ChildManager stack, DrawParams params) 
	{
	ListPanel panel = new ListPanel(stack.getSource(),params);

	ComponentProxy proxy = new ComponentProxy(panel);

	ListController md = new ListController(proxy);

			MenuScreen screen = new MenuScreen(owner, ((DirectoryContext)linkInfo).service, ((DirectoryContext)linkInfo).feature, md, params);
			return new Presenter(screen,md,new SizedPanel(owner),stack) {};
	}

    public Drawable createDrawable(IndexedSource source, DrawParams params)
	{
	// Menu links are drawn as plain menu entries.
	return new MenuEntryDrawable(owner, source,params);
	}
    };
