/*
 * An entry screen for the digits being dialled. When a device property is set, its third soft key
 * becomes abbreviated dial. Invoking that key sends the typed text to the target as event 3145746,
 * and the key is enabled only while the typed term has no matches.
 */
package cip.callui;

import app.Feature;
import app.comp.IndexedSource;
import app.comp.ComponentView;
import ui.dir.EntryScreen;
import cip.pages.MenuAction;
import cip.l10n.Phrases;
import cip.props.BooleanProperty;
import app.sys.SystemManager;

public class DialerView extends EntryScreen {

    public DialerView(String name, String help, ComponentView c, int id, IndexedSource style, Feature out) {
        super(name, Phrases.getPhrase(763), help, c, id, style, out);
    }

    protected Feature[] createSoftKeys() {
        Feature[] out = super.createSoftKeys();
        // The property is read every time the soft keys are built. The code casts it to
        // BooleanProperty, and takes its value at once.
        if (((BooleanProperty) SystemManager.getPropertyServices().getProperty("device.callagent.abbreviateddial")).
                getValue())
            out[2] = MenuAction.createItem(MenuAction.ABBREVIATED_DIAL, 8088);
        return out;
    }
    
    public void featureInvoked(Feature f, int command) {
        // The key is recognised by its data. Any other feature goes to the superclass.
        if (f.getData() == MenuAction.ABBREVIATED_DIAL) {
            sendToTarget(3145746, inputText);
        } else super.featureInvoked(f, command);
    }
    
    protected void onInputChanged(String term) {
        Feature[] features = getFeatures();
        // Nothing happens when there is no third soft key. For example, a term with 0 matches
        // enables the key, and a term with 3 matches disables it.
        if (features[2] != null) {
            if (getMatchCount(term) == 0) {
                features[2].setEnabled(true);
            } else {
                features[2].setEnabled(false);
            }
        }
        // The features are stored again before the superclass handles the input change.
        setFeatures(features);
        super.onInputChanged(term);
    }
    
    
    public void dismiss() {
        requestClose();
    }
    public void dismissWithNotice() {
    	// Before the screen closes, adds a key command with phrase 532, 3000 and 0.
    	getManager().addKeyCommand(Phrases.getPhrase(532),3000,0);
        requestClose();
    }
}
