package cip.pages;

import app.comp.ComponentListener;
import app.comp.ComponentView;
import app.comp.ScreenListener2;
import app.sys.MessageFamily;
import app.sys.MessageRouter;
import app.sys.MessageSink2;
import app.sys.Proxy;

/**
 * FormPanel is a ComponentView that is created disabled and builds
 * no content of its own. As the listener of its entries it tells the
 * component which entry has the focus.
 */
public class FormPanel  extends ComponentView implements ScreenListener2 {
    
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

    /**
     * The entry that takes the focus is activated in the component, the one
     * that loses it deactivated.
     */
    public void onNotify(boolean isVisible, String label) {
        postEvent(isVisible ? 2097185 : 2097186, label);
    }

    public void onValue(Object value) {
    }

    public void onOpenChanged(boolean isOpen) {
    }

    public void onHiddenChanged(boolean isShown) {
    }

    public void onActiveChanged(boolean needsRefresh) {
    }

    public void onFinish() {
    }

    public void onTitleChanged(String category) {
    }

    public void onChanged() {
    }

    public Proxy createSink(MessageFamily family, MessageSink2 sink) {
        return getManager().createSink(family, sink);
    }

    public void releaseSink(Proxy proxy) {
        getManager().releaseSink(proxy);
    }

    public MessageRouter getState() {
        return getManager().getRouter();
    }

}
