/*
 * Registers the full settings page under the factory name MENU and draws single rows with
 * MenuItemLayout. create builds a chain: a MenuItemDrawable over the child manager's source is
 * wrapped in a ComponentProxy and held by a FormPanel. A RestrictedSettingsPage gets the menu
 * data, the feature and that panel, and an anonymous Presenter ties the page, the panel, a
 * SizedPanel and the child manager together.
 */
package cip.setg;

import cip.callui.ChildManager;
import app.comp.ComponentProxy;
import app.comp.DrawParams;
import app.comp.Drawable;
import app.comp.IndexedSource;
import app.comp.Presenter;
import cip.pages.ag;
import cip.pages.FormPanel;
import cip.pages.MenuData;
import cip.pages.MenuItemDrawable;
import cip.pages.MenuItemLayout;
import cip.pages.SizedPanel;

public final class MenuItemDef extends ag
{
    protected String getFactoryName()
    {
        return "MENU";
    }

    public Presenter create(Object object, String feature, ChildManager proc, DrawParams drawParams)
    {
        MenuItemDrawable drawable = new MenuItemDrawable(proc.getSource(), drawParams);
        ComponentProxy proxy = new ComponentProxy(drawable);
        FormPanel formPanel = new FormPanel(proxy);
        // object must be MenuData, or the cast throws ClassCastException.
        RestrictedSettingsPage settingsPage =
            new RestrictedSettingsPage(factoryId, (MenuData) object, feature, formPanel,
                                       drawParams);
        return new Presenter(settingsPage, formPanel,
                             new SizedPanel(factoryId), proc) {};
    }

    public Drawable createDrawable(IndexedSource source, DrawParams shared)
    {
        return new MenuItemLayout(factoryId, source, shared);
    }
}
