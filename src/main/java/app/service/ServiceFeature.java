/*
 * A sized panel that subscribes to event type 4194304 when it is built.
 */
package app.service;

import cip.pages.SizedPanel;

public class ServiceFeature extends SizedPanel {
    public ServiceFeature(String name) {
        super(name);
        this.subscribe(4194304);
    }
}
