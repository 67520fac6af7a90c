package app.service;

import app.comp.ComponentListener;
import cip.pages.FormPanel;
import cip.push.PendingUriRequest;

public class UriEventController extends FormPanel {

    public UriEventController(ComponentListener listener) {
        super(listener);
    }

    protected void onResume() {
        super.onResume();
    }

    public void postUri(String uri, PendingUriRequest request) {
        sendToTarget(4194304, new PendingUri(uri, request));
    }

}
