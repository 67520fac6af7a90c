package cip.pages;

import app.comp.ComponentListener;
import app.comp.EntryView;

/**
 * FormPanel is a ComponentView that is created disabled and builds
 * no content of its own. As the listener of its entries it tells the
 * component which entry has the focus.
 */
public class FormPanel  extends EntryView {
    
    public FormPanel(ComponentListener listener) {
        super(listener);
        // Every form panel starts disabled until enabled elsewhere.
        setEnabled(false);
    }

    /** 
     * Does nothing.
     */
    protected final void onInitialize() {
    }

    /**
     * FormPanels do nothing in onBuild().
     */
    protected void onBuild() {
    }

    /**
     * Lays out the content, then the panel itself.
     */
    protected void refresh() {
        // Content is laid out before the panel's own layout, keep this order.
        model.commit();
        super.refresh();
    }

}
