/*
 * Builds the RINGMENU presenter. A MenuItemDrawable over the manager's source is wrapped in a
 * ComponentProxy and a FormPanel, which drive a RingSettingsPage alongside a SizedPanel, while
 * MenuItemLayout draws the items. The FormPanel also serves as the page's screen listener, and
 * drawParams is passed as its parent.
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
import cip.pages.MenuItemDrawable;
import cip.pages.MenuItemLayout;
import cip.pages.SizedPanel;

public final class RingMenuFactory extends ag {

    protected String getFactoryName() {
        return "RINGMENU";
    }

    public Presenter create(Object data, String id, ChildManager manager, DrawParams drawParams) {
        MenuItemDrawable listImpl = new MenuItemDrawable(manager.getSource(),
                                              drawParams);
        ComponentProxy proxy = new ComponentProxy(listImpl);
        FormPanel formPanel = new FormPanel(proxy);

        // data must be a cip.pages.MenuData. Any other type makes the cast throw ClassCastException.
        RingSettingsPage settingsPage = new RingSettingsPage(factoryId, (cip.pages.MenuData) data, id, formPanel, drawParams);
        SizedPanel sizedPanel = new SizedPanel(factoryId);
        Presenter presenter = new Presenter(settingsPage, formPanel, sizedPanel, manager) {
        };
        return presenter;

    }

    public Drawable createDrawable(IndexedSource model, DrawParams drawParams) {
        return new MenuItemLayout(factoryId, model, drawParams);
    }
}
