package cip.pages;

import cip.callui.ChildManager;
import app.comp.ComponentProxy;
import app.comp.DrawParams;
import app.comp.Drawable;
import app.comp.IndexedSource;
import app.comp.Presenter;

public final class MenuScreen
    extends ComponentFactory
{

    protected String getType()
    {
        return "MENU";
    }

    /**
     * proxy must be a MenuScreen$1, or the casts throw ClassCastException. Its title, mode and
     * factory feed the component.
     */
    public Presenter create(Object proxy,
                            String data,
                            ChildManager stack,
                            DrawParams parent)
    {
        // The view is tied to the current entry of the child stack.
        MenuItemDrawable view = new MenuItemDrawable(stack.current(), parent);
        ComponentProxy snapshot = new ComponentProxy(view);
        FormPanel panel = new FormPanel(snapshot);
        MenuItemComponent component =
            new MenuItemComponent(factoryId,
                                  ((MenuScreen$1)proxy).title,
                                  data,
                                  panel,
                                  parent,
                                  ((MenuScreen$1)proxy).mode,
                                  ((MenuScreen$1)proxy).factory);
        // The panel built here is shared by the component and the presenter.
        return new Presenter(component,
                             panel,
                             new SizedPanel(factoryId),
                             stack) {
        };
    }

    public Drawable createView(IndexedSource selectedListener,
                               DrawParams parent)
    {
        return new MenuItemLayout(factoryId, selectedListener, parent);
    }
}
