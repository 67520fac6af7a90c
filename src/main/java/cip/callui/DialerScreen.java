/*
 * A presenter for the dialer. Its model is a directory item named "Dialer", and its view is an
 * always-enabled state around an edit field. Its page handler is a DialerView that gets the input
 * text.
 */
package cip.callui;

import app.comp.ComponentProxy;
import app.comp.DrawParams;
import app.comp.Presenter;
import ui.dir.AlwaysEnabledState;
import ui.dir.DirectoryItem;
import ui.dir.EditField;

public final class DialerScreen extends Presenter {
    private static final String NAME = "Dialer";
    
    public DialerScreen(ChildManager parent, String input) {
        super(new DirectoryItem(NAME), parent);
        // The edit field and the dialer view share this one set of draw params.
        DrawParams pi = new DrawParams("", false, 0, null);
        AlwaysEnabledState state = new AlwaysEnabledState(new ComponentProxy(new EditField(R2dFactory.INSTANCE, pi, true)));
        setViewHandler(state);
        setPageHandler(new DialerView(NAME, input, state, 0,
                R2dFactory.INSTANCE, pi));
    }
}
