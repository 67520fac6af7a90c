/*
 * Factory registered under MENU that builds the directories menu. linkInfo must be a
 * DirectoryContext, whose service URI and local entries go to MenuScreen. The screen is wired to a
 * ListController over a MenuItemDrawable panel, and rows are drawn with MenuItemLayout.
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

public final class MenuType extends ag
    {
    protected String getFactoryName()
	{
	return "MENU";
	}
    
    public Presenter create(Object linkInfo, String name, ChildManager stack, DrawParams params) 
	{
	MenuItemDrawable panel = new MenuItemDrawable(stack.getSource(),params);

	ComponentProxy proxy = new ComponentProxy(panel);

	ListController md = new ListController(proxy);

			// A linkInfo of any other type fails here with a ClassCastException.
			MenuScreen screen = new MenuScreen(factoryId, ((DirectoryContext)linkInfo).service, ((DirectoryContext)linkInfo).feature, md, params);
			return new Presenter(screen,md,new SizedPanel(factoryId),stack) {};
	}

    public Drawable createDrawable(IndexedSource source, DrawParams params)
	{
	return new MenuItemLayout(factoryId, source,params);
	}
    };
