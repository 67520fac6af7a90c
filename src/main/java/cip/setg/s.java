/*
 * Builds the RING presenter for entries whose data is a RingEntry, as RingSettingsPage creates
 * them. A MenuItemDrawable wrapped in a ComponentProxy and a FormPanel drives a RingPage built
 * from the entry's instance, value and XML file name, with an ApplyRevertSubscriber. Items are
 * drawn by SettingsAgentItem.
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

// Ring factory; loaded by name as "cip.setg.s"
public final class s extends ag {

    protected String getFactoryName() {
        return "RING";
    }
    
    /**
     * Answers true for every type, so data that is not a RingEntry is caught only by the cast in
     * create, which throws ClassCastException.
     */
    public boolean accepts(Object type) {
    	return true;
    }

    public Presenter create(Object data, String id, ChildManager manager, DrawParams drawParams) {
        MenuItemDrawable applyImpl = new MenuItemDrawable(manager.getSource(),
                                              drawParams);
        ComponentProxy proxy = new ComponentProxy(applyImpl);
        FormPanel formPanel = new FormPanel(proxy);

        RingPage settingsageImpl = new RingPage(((RingEntry)data).instance, ((RingEntry)data).value, factoryId, ((RingEntry)data).xmlFileName,
        										formPanel, id, drawParams);
        Presenter presenter = new Presenter(settingsageImpl, formPanel, 
                new ApplyRevertSubscriber(factoryId), manager) {
        };
        return presenter;
    }
    
    public Drawable createDrawable(IndexedSource model, DrawParams drawParams) {
        return new SettingsAgentItem(factoryId, model, drawParams);
    }
}
