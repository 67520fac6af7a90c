/*
 * Builds the STATUS presenter. A ListScreen in a ComponentProxy feeds an EditPanel, a TraceLogItem
 * built from the data's traceId is the page, and an ApplyRevertSubscriber completes it. Items are
 * drawn by MenuItemLayout.
 */
package cip.setg;

import cip.callui.ChildManager;
import app.comp.ComponentProxy;
import app.comp.DrawParams;
import app.comp.Drawable;
import app.comp.IndexedSource;
import app.comp.Presenter;
import cip.pages.ag;
import cip.pages.ListScreen;
import cip.pages.MenuItemLayout;

public final class StatusFactory extends ag {

    protected String getFactoryName() {
        return "STATUS";
    }

    public Presenter create(Object data, String id, ChildManager manager, DrawParams drawParams) {
        ListScreen listImpl = new ListScreen(manager.getSource(),
                                                    drawParams);
        ComponentProxy proxy = new ComponentProxy(listImpl);

        // data must be a StatusData; any other type makes the cast throw ClassCastException.
        TraceLogItem settingsageImpl = new TraceLogItem(factoryId, ((StatusData)data).traceId,
                                                id, drawParams);
        EditPanel applyImpl = new EditPanel(proxy);
        Presenter presenter = new Presenter(settingsageImpl, applyImpl, 
                new ApplyRevertSubscriber(factoryId), manager) {
        };
        return presenter;
    }

    public Drawable createDrawable(IndexedSource model, DrawParams drawParams) {
        return new MenuItemLayout(factoryId, model, drawParams);
    }
}
