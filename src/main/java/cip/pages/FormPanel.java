package cip.pages;

import app.comp.ComponentListener;
import app.comp.ComponentPanel;

/**
 * FormPanel is a ComponentPanel that is created disabled and builds
 * no content of its own.
 */
public class FormPanel  extends ComponentPanel {
    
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
    protected void layout() {
        // Content is laid out before the panel's own layout, keep this order.
        content.layout();
        super.layout();
    }

}
