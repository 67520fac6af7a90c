package app.service;

import app.comp.ComponentListener;
import app.comp.ComponentProxy;
import app.comp.ScreenComponent;
import cip.pages.FormPanel;
import cip.push.PendingUriRequest;
import com.bravavex.hmvc.Event;

/**
 * The view of a service screen. A handler of another kind posts the screen it is shown on
 * (2097203), which takes the place of the current one and comes up.
 */
public class UriEventController extends FormPanel {

    public UriEventController(ComponentListener listener) {
        super(listener);
        addHandledEvent(2097203);
    }

    /**
     * Shown, the screen takes the pushes meant for the screen on top; hidden, it lets them go.
     */
    protected void onResume() {
        super.onResume();
        postEvent(2097182, new Integer(0));
    }

    protected void onPause() {
        super.onPause();
        postEvent(2097183, null);
    }

    public void postUri(String uri, PendingUriRequest request) {
        postEvent(4194304, new PendingUri(uri, request));
    }

    protected void handleEvent(Event e) {
        if (e.getType() == 2097203) {
            ComponentProxy proxy = (ComponentProxy) getHandler();
            proxy.setAction((ScreenComponent) e.getData());
            proxy.reset();
            proxy.setEnabled(true);
        }
    }

}
