package app.service;

import java.util.Vector;

/**
 * The service URIs pushed to be opened later (scope 1): they wait until the handler is started,
 * when Services opens them, the last one showing.
 */
final class UriHandler {

    private final Services services;
    private final Vector queued = new Vector();

    UriHandler(Services services) {
        this.services = services;
    }

    synchronized void enqueue(String uri) {
        queued.addElement(uri);
    }

    synchronized boolean hasPending() {
        return !queued.isEmpty();
    }

    /**
     * Nothing waits to be opened.
     */
    synchronized boolean isReady() {
        return queued.isEmpty();
    }

    /**
     * Opens the URIs that wait, in the order they came.
     */
    void start() {
        String[] uris;
        synchronized (this) {
            uris = new String[queued.size()];
            queued.copyInto(uris);
            queued.removeAllElements();
        }
        for (int i = 0; i < uris.length; i++) {
            ServiceUri uri = ServiceUri.parse(uris[i]);
            if (uri instanceof ServiceUri2) {
                services.pushUriNoFlag((ServiceUri2) uri);
            }
        }
    }

    /**
     * The URIs that wait are dropped.
     */
    synchronized void stop() {
        queued.removeAllElements();
    }
}
