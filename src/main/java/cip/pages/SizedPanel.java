/*
 * Composite component that subscribes to event 5242881 when built.
 */
package cip.pages;

import app.comp.CompositeComponent;

public class SizedPanel extends CompositeComponent {
    public SizedPanel(final String s) {
        super(s);
        subscribe(5242881);
    }
}
