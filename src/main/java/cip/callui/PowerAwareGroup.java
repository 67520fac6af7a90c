/*
 * Draw params that, while the power manager reports power saving, press the target feature
 * directly after copying their own help id to it. Otherwise the key goes to the superclass.
 */
package cip.callui;

import app.Feature;
import app.comp.DrawParams;
import app.sys.SystemManager;

public class PowerAwareGroup extends DrawParams {

    PowerAwareGroup(String x, boolean y, int id, Object data) {
        // The y argument is ignored, and true is always passed to the superclass.
        super(x, true, id, data);
    }

    public void keyPressed(int key) {
        // Keys that this group does not handle are dropped. A null power manager counts as not
        // saving power.
        if (handlesKey(key)) {
            if (SystemManager.getPowerManager() != null 
                    && SystemManager.getPowerManager().isPowerSaving()) {
                ((Feature) getTarget()).setHelpId(getHelpId());
                ((Feature) getTarget()).onPress();
            } else {
                super.keyPressed(key);
            }
        }
    }
}
