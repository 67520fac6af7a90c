/*
 * Keeps a boolean property that is false only when the handset is on hook, no headset is connected
 * and the speaker is disabled, and true in every other case. The constructor registers this object
 * as a listener for three named properties. Each callback stores the new value in a field and
 * recomputes the result from the three fields. setValue is called only when the value actually
 * flips.
 */
package cip.callagent;

import cip.mmgr.MediaMgrSM;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.props.PropertyException;
import app.sys.SystemManager;

/**
 * True while call features are usable, derived from hook switch, headset and speaker state, which
 * it tracks through media manager property listeners, and from whether the vendor configuration
 * enables the speaker.
 */
public final class CallFeaturesProperty extends BooleanProperty implements
        IPropertyListener {
    public static final String ENABLED_PROPERTY =
        "device.callagent.callfeaturesenabled";

    private int hookState = MediaMgrSM.StateOnHookState;
    private boolean speakerEnabled;
    private boolean headsetConnected;

    public CallFeaturesProperty() {
        // Starts enabled even though the field defaults would compute false, because nothing
        // recomputes until the first callback or setSpeakerEnabled call.
        super(true);

        // A PropertyException here is swallowed, and any registrations after the failing one are
        // not made.
        try {
            SystemManager.getPropertyServices().addListener(
                this, "device.mediamanager.headsetstate");
            SystemManager.getPropertyServices().addListener(
                this, "device.mediamanager.hookswitchstate");
            SystemManager.getPropertyServices().addListener(
                this, "device.settings.config.vendorconfig.speakerenable");
        } catch (PropertyException pex) {
        }
    }

    public final void setSpeakerEnabled(final boolean state) {
        speakerEnabled = state;
        updateFeatures();
    }

    /**
     * Example: on hook, no headset and speaker disabled gives false, while lifting the handset or
     * connecting a headset gives true whatever the speaker setting.
     */
    private void updateFeatures() {
        if (hookState == MediaMgrSM.StateOnHookState
                && !headsetConnected) {
            if (speakerEnabled) {
                enableFeatures();
            } else {
                disableFeatures();
            }
        } else {
            enableFeatures();
        }
    }

    /**
     * Treats a newly added watched property as a change, so its current value is picked up as soon
     * as it appears.
     */
    public void propertyAdded(Property p) {
        propertyChanged(p);
    }

    public void propertyChanged(Property p) {
        if (p.getName().equals("device.mediamanager.headsetstate")) {
            headsetConnected = ((BooleanProperty) p).getValue();
            updateFeatures();
        } else if (p.getName()
                .equals("device.mediamanager.hookswitchstate")) {
            hookState = ((IntegerProperty) p).getValue();
            updateFeatures();
        } else if (p.getName()
                .equals("device.settings.config.vendorconfig.speakerenable")) {
            // Goes through setSpeakerEnabled, which recomputes itself, so this branch needs no
            // separate updateFeatures call.
            setSpeakerEnabled(((BooleanProperty) p).getValue());
        }
    }

    public void propertyRemoved(Property p) {
    }

    private void enableFeatures() {
        if (!getValue()) {
            setValue(true);
        }
    }

    private void disableFeatures() {
        if (getValue()) {
            setValue(false);
        }
    }

    public void dispose() {
        // Unregisters the same three names the constructor registered, so the property manager
        // stops calling back into this disposed object.
        super.dispose();
        SystemManager.getPropertyServices().removeListener(
            this, "device.mediamanager.headsetstate");
        SystemManager.getPropertyServices().removeListener(
            this, "device.mediamanager.hookswitchstate");
        SystemManager.getPropertyServices().removeListener(
            this, "device.settings.config.vendorconfig.speakerenable");
    }
}
