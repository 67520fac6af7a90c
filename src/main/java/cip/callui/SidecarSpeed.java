/*
 * A CallStatusPanel variant that sends its text and its call state to the service obtained for
 * class cip.sidecar.b. It sets the soft keys for its order each time it renders. A listener on the
 * sidecar online property chosen by the key index renders the key again when that property
 * changes. onReset removes the listener.
 */
package cip.callui;

import app.Feature;
import cip.callagent.CallState;
import cip.config.ConfigLimits;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.props.PropertyException;
import app.sys.SystemManager;

final class SidecarSpeed extends CallStatusPanel {
    final cip.sidecar.b sidecar;
    private BooleanProperty onlineProperty;
    
    private IPropertyListener propertyListener = new IPropertyListener() {
        public void propertyChanged(Property p) {
            // Only the chosen online property triggers a render. Every other property change is
            // ignored.
            if (p.getName().equals(onlineProperty.getName())) {
                onRender();
            }
        }
        public void propertyRemoved(Property arg0) {}
        public void propertyAdded(Property arg0) {}
    };
    
    SidecarSpeed(Feature feature, final Feature out, int index) {
        // out is passed straight to CallStatusPanel, and this class keeps no field for it.
        super(feature, out, index);
        int slots = ConfigLimits.getSlotCount();
        // The first resolution caches the class, so getInterface receives that same class.
        sidecar = (cip.sidecar.b) SystemManager.getService(
                (sidecarClass==null)?(sidecarClass=classForName("cip.sidecar.b")):sidecarClass)
                .getInterface(
                        (sidecarClass==null)?(sidecarClass=classForName("cip.sidecar.b")):sidecarClass);
        
        try {
            // keys past the phone's own slots sit on the first or the second sidecar module
            if (index+1 > slots && index+1 < slots+1+14) {
                onlineProperty = (BooleanProperty) SystemManager.getPropertyServices().getProperty("device.settings.sidecar.online.1");
            } else if (index+1 > slots+14 && index < slots+28+1) {
                onlineProperty = (BooleanProperty) SystemManager.getPropertyServices().getProperty("device.settings.sidecar.online.2");
            }
            onlineProperty.addListener(propertyListener);
        } catch (PropertyException e) {
            // The error is printed and construction goes on.
            e.printStackTrace();
        }
    }

    protected void onRender() {
    	String callingID = getLabel();
        // An empty label falls back to the title, and both flags are then true. A non-empty label
        // is sent with both flags false. The alerting flag is passed either way.
        if (callingID.equals("")) {
            // Keys are numbered by getIndex()+1 here, not by getIndex()+1.
            sidecar.setText(getIndex()+1, getTitle(),true,true,isAlerting());
        } else {
            sidecar.setText(getIndex()+1, getLabel(),false, false,isAlerting());
        }
        // The order code becomes a CallState before it is sent along with the status.
        sidecar.setState(getIndex()+1, CallState.fromCode(getOrder()),getStatus());
        setSoftKeysForState(getOrder());
    }

    /**
     * Left empty, so CallStatusPanel's own change handling never runs for this key.
     */
    protected void onChanged() {
    }

    /**
     * Empty and final, so detaching never reaches CallStatusPanel.onDetach.
     */
    protected final void onDetach() {
        
    }

    protected void onReset() {
        super.onReset();
        if (onlineProperty != null) {
            onlineProperty.removeListener(propertyListener);
        }
    }

    static Class sidecarClass;
    
    static Class classForName(String x) {
        try {
            return Class.forName(x);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    
}
