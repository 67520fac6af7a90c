/*
 * Keeps one process-wide table that maps a feature ID to its FeatureState; getInstance creates the
 * table lazily. An ID has a state only between ensureState and releaseState. For an ID with no
 * state, setEnabled, addFeatureListener and removeFeatureListener do nothing, so ensureState must
 * come first if listeners are to hear of changes. Releasing a state first disables it, which
 * notifies its listeners, and then drops it.
 */
package cip.callagent;

import app.Feature;

import java.util.Hashtable;

/**
 * This class keeps a list of features defined in the device and their state. A
 * feature can be enabled or disabled.
 */
public final class FeatureRegistry {

    private static FeatureRegistry instance = null;

    private final Hashtable states;

    private FeatureRegistry() {
        FeatureRegistry.instance = this;
        states = new Hashtable();
    }

    /**
     * Synchronized so that two callers arriving at the same time cannot each build a registry.
     */
    public static synchronized FeatureRegistry getInstance() {

        if (instance == null) {
            instance = new FeatureRegistry();
        }
        return instance;
    }

    public void ensureState(int i_featureId) {
        if (lookupState(i_featureId) == null) {
            createState(i_featureId);
        }
    }

    public void releaseState(int i_featureId) {
        final FeatureState l_state = lookupState(i_featureId);
        if (l_state != null) {
            l_state.reset();
            removeState(i_featureId);
        }
    }

    public void setEnabled(int i_featureId, boolean p_state) {
        final FeatureState l_state = lookupState(i_featureId);
        if (l_state != null) {
            l_state.setEnabled(p_state);
        }
    }

    boolean isEnabled(int i_featureId) {
        final FeatureState l_state = lookupState(i_featureId);
        // An unknown ID reports true, so a feature that was never registered, or was already
        // released, counts as enabled even though releasing disabled it.
        return l_state != null ? l_state.isEnabled() : true;
    }

    void addFeatureListener(Feature specification, int i_featureId) {
        final FeatureState l_state = findState(specification, i_featureId);
        if (l_state != null) {
            l_state.addListener(specification);
        }
    }

    void removeFeatureListener(Feature specification, int i_featureId) {
        final FeatureState l_state = findState(specification, i_featureId);
        if (l_state != null) {
            l_state.removeListener(specification);
        }
    }

    private FeatureState findState(Feature specification, int i_featureId) {
        return lookupState(i_featureId);
    }

    private FeatureState lookupState(int i_featureId) {
        FeatureState state = null;
        final Integer l_key = new Integer(i_featureId);

        if (states.containsKey(l_key)) {
            state = (FeatureState) states.get(l_key);
        }
        return state;
    }

    /**
     * A new state starts enabled with no listeners; a second call leaves the first state and its
     * listeners in place.
     */
    private void createState(int i_featureId) {
        final Integer l_key = new Integer(i_featureId);

        if (!states.containsKey(l_key)) {
            states.put(l_key, new FeatureState(true,
                    null));
        }
    }

    private void removeState(int i_featureId) {
        states.remove(new Integer(i_featureId));
    }
}
