/*
 * Factory registered under CALLHISTORY that builds a call-history list screen. create wraps a
 * MenuItemDrawable panel in a ComponentProxy and a ListController, then passes that controller and
 * linkInfo to CallHistoryScreen. linkInfo must be the history property's name. createDrawable
 * draws rows with MenuItemLayout.
 */
package ui.dir;

import cip.callui.ChildManager;
import app.comp.ComponentProxy;
import app.comp.DrawParams;
import app.comp.Drawable;
import app.comp.IndexedSource;
import app.comp.Presenter;
import cip.pages.ag;
import cip.pages.ListController;
import cip.pages.MenuItemDrawable;
import cip.pages.MenuItemLayout;
import cip.pages.SizedPanel;

public final class CallHistoryType extends ag
    {
    protected String getFactoryName()
	{
	return "CALLHISTORY";
	}
    
    public Presenter create (Object linkInfo, String name, ChildManager stack, DrawParams params)
	{
	MenuItemDrawable panel = new MenuItemDrawable(stack.getSource(),params);

	ComponentProxy proxy = new ComponentProxy(panel);

	ListController md = new ListController(proxy);

	CallHistoryScreen screen =
	    new CallHistoryScreen(factoryId, null, name,
				   md,
				   (String)linkInfo,
				   params);
	
	// The anonymous Presenter subclass adds no members; it pairs the screen with the
	// ListController it was built on.
	return new Presenter(screen,md,new SizedPanel(factoryId),stack) {};
	}

    public Drawable createDrawable(IndexedSource source, DrawParams params)
	{
	return new MenuItemLayout(factoryId, source, params);
	}
    };
