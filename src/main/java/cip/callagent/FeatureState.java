/*
 * Holds one feature's enabled flag and the Feature objects to tell when that flag is set.
 * setEnabled stores the flag and calls notifyChanged on every registered feature while it holds
 * the listener table's lock. The same lock guards adding and removing listeners.
 */
package cip.callagent;

import app.Feature;

import java.util.Enumeration;
import java.util.Hashtable;

final class FeatureState {

    private final Hashtable listeners;
    private boolean enabled;

    private FeatureState(boolean p_state) {
        enabled = p_state;
        listeners = new Hashtable();
    }

    /**
     * The marker argument is ignored; the state starts with the given flag and no listeners.
     */
    FeatureState(boolean p_state, RingerMarker p_marker) {
        this(p_state);
    }

    /**
     * Disables before clearing, so the current listeners hear of the change before they are all
     * dropped.
     */
    void reset() {
        setEnabled(false);
        listeners.clear();
    }

    synchronized void setEnabled(boolean p_state) {
        synchronized (listeners) {
            System.out.println(new StringBuffer().append("Set is enabled; ")
                    .append(p_state).append(" ")
                    .append(this));

            enabled = p_state;

            // Every listener is notified, even when the new flag equals the old one.
            final Enumeration e = listeners.elements();
            while (e.hasMoreElements()) {
                final Feature feature = (Feature) e.nextElement();
                System.out.println("Feature changed "+feature);

                feature.notifyChanged();
            }
        }
    }

    boolean isEnabled() {
        return enabled;
    }

    /**
     * The feature is both key and value, so adding the same feature twice keeps a single entry.
     */
    void addListener(Feature feature) {
        synchronized (listeners) {
            listeners.put(feature,
                    feature);
        }
    }

    void removeListener(Feature feature) {
        synchronized (listeners) {
            listeners.remove(feature);
        }
    }
}
