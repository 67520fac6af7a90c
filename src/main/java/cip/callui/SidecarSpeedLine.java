/*
 * A dynamic key for the sidecar that has no toggle state. On each render it sends its label and a
 * fixed icon code to the service obtained for class cip.sidecar.b. A listener on the sidecar
 * online property chosen by the key index renders the key again when that property changes, and
 * onReset removes the listener.
 */
package cip.callui;

import app.Feature;
import cip.config.ConfigLimits;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.props.PropertyException;
import app.sys.SystemManager;

final class SidecarSpeedLine extends InputDrawingBase
{
    final cip.sidecar.b sidecar;
    private BooleanProperty onlineProperty;
    
    private IPropertyListener propertyListener = new IPropertyListener() {
        // Only the chosen online property causes a render. Any other property is ignored.
        public void propertyChanged(Property p) {
            if (p.getName().equals(onlineProperty.getName())) {
                onRender();
            }
        }
        public void propertyRemoved(Property arg0) {}
        public void propertyAdded(Property arg0) {}
    };
    
    
    SidecarSpeedLine(Feature feature, int index)
    {
        
        super(feature, index);
        
        // The slot count is used below to decide which online property applies to this index.
        int slots = ConfigLimits.getSlotCount();
        
        // The class is resolved once here and then reused for getInterface.
        sidecar = (cip.sidecar.b) SystemManager.getService(
                (sidecarClass==null)?(sidecarClass = classForName("cip.sidecar.b")):sidecarClass)
                .getInterface(
                        (sidecarClass==null)?(sidecarClass = classForName("cip.sidecar.b")):sidecarClass);
        
        try {
            // keys past the phone's own slots sit on the first or the second sidecar module
            if (index+1 > slots && index+1 < slots+1+14) {
                onlineProperty = (BooleanProperty) SystemManager.getPropertyServices().getProperty("device.settings.sidecar.online.1");
            } else if (index+1 > slots+14 && index < slots+28+1) {
                onlineProperty = (BooleanProperty) SystemManager.getPropertyServices().getProperty("device.settings.sidecar.online.2");
            }
            onlineProperty.addListener(propertyListener);
        } catch (PropertyException e) {
            // The exception is printed and the constructor carries on.
            e.printStackTrace();
        }
    }
    
    /**
     * Replaces InputDrawingBase.onRender and does not call super, so nothing is drawn on screen.
     * The label and icon code 9 are sent every time, whatever the order.
     */
    protected void onRender() {
       
        sidecar.setText(getIndex()+1, getLabel(),false, false,false);
        sidecar.setIcon(getIndex()+1,9);
        
    }
    
    /**
     * Empty, so InputDrawingBase's change handling does not run for this key.
     */
    protected void onChanged() {
        
      
    }
    
    protected final void onDetach()
    {
        
        super.onDetach();
        
    }
    
    
    /**
     * The superclass reset runs first. The listener is removed only if a property was found.
     */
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
