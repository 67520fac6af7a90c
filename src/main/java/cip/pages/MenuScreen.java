/*
 * Menu factory, named "MENU", that builds presenters and row drawables. create wraps a
 * MenuItemDrawable in a ComponentProxy and a FormPanel, and then builds a MenuItemComponent from
 * the data, mode and factory of a MenuDataWrapper. createDrawable returns a plain MenuItemLayout
 * for each row.
 */
package cip.pages;

import cip.callui.ChildManager;
import app.comp.ComponentProxy;
import app.comp.DrawParams;
import app.comp.Drawable;
import app.comp.IndexedSource;
import app.comp.Presenter;

public final class MenuScreen
    extends ag
{

    protected String getFactoryName()
    {
        return "MENU";
    }

    /**
     * proxy must be a MenuDataWrapper, or the casts throw ClassCastException. Its data, mode and
     * factory feed the component.
     */
    public Presenter create(Object proxy,
                            String data,
                            ChildManager stack,
                            DrawParams parent)
    {
        // The view takes its styles from the resource source of the child manager.
        MenuItemDrawable view = new MenuItemDrawable(stack.getSource(), parent);
        // The same panel is handed to the component and to the presenter, so both work on one
        // view.
        ComponentProxy snapshot = new ComponentProxy(view);
        FormPanel panel = new FormPanel(snapshot);
        MenuItemComponent component =
            new MenuItemComponent(factoryId,
                                  ((MenuDataWrapper)proxy).data,
                                  data,
                                  panel,
                                  parent,
                                  ((MenuDataWrapper)proxy).mode,
                                  ((MenuDataWrapper)proxy).factory);
        // An anonymous Presenter subclass with an empty body, paired with a SizedPanel keyed by
        // the same factory id.
        return new Presenter(component,
                             panel,
                             new SizedPanel(factoryId),
                             stack) {
        };
    }

    public Drawable createDrawable(IndexedSource selectedListener,
                                   DrawParams parent)
    {
        // Each row drawable gets the factory id, the selection source and the parent's parameters.
        return new MenuItemLayout(factoryId, selectedListener, parent);
    }
}
