/*
 * A composite component that registers 3145737 and 3145744 as the events it fires.
 */
package cip.callui;

import app.comp.CompositeComponent;

class FeatureGroup extends CompositeComponent {
    FeatureGroup(String name) {
        super(name);
        addFiredEvent(3145737);
        addFiredEvent(3145744);
    }
}
