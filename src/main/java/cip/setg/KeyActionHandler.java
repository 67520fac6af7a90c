/*
 * Filters key actions for an EditPanel. Read-only handlers, the one-argument constructor's
 * default, pass every key to the panel. Editable ones map E, F, H and C to model.onUnmount and G,
 * B, D and A to model.refresh, and ignore all other keys.
 */
package cip.setg;

import app.KeyAction;
import app.comp.ComponentListener;

public class KeyActionHandler extends EditPanel {

    private boolean readOnly;

    public KeyActionHandler(ComponentListener listener, boolean readOnl) {
        super(listener);
        readOnly = readOnl;
    }

    public KeyActionHandler(ComponentListener listener) {
    	this(listener, true);
    }

    protected void handleKeyAction(KeyAction key) {
        if (readOnly) {
            super.handleKeyAction(key);
        } else if (key == KeyAction.KEY_E || key == KeyAction.KEY_F || key == KeyAction.KEY_H || key == KeyAction.KEY_C) {
        	model.onUnmount();
        } else if (key == KeyAction.KEY_G || key == KeyAction.KEY_B || key == KeyAction.KEY_D || key == KeyAction.KEY_A) {
        	model.refresh();
        }
    }
}
