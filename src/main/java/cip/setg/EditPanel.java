package cip.setg;

import app.KeyPressEvent;
import app.KeyAction;
import app.comp.ComponentListener;
import app.comp.ComponentProxy;
import app.comp.EntryView;
import app.comp.Pair;
import cip.pages.PasswordScreen;
import com.bravavex.hmvc.Event;

/**
 * The view of an edit item. Not selectable until its row enables it; its initialize and teardown
 * hooks do nothing. It presents the item's screen when the item saves (2097176) and takes it down
 * when the item closes (2097177), hands the text the item shows, or the key pressed on it
 * (2097200), to the screen and takes the last character back on a reset (2097201); the text the
 * screen holds goes back to the item as its event (2097193).
 */
public class EditPanel extends EntryView {

	public EditPanel(ComponentListener decorated) {
		super(decorated);
		
		this.setEnabled(false);
		decorated.setLayout(this);
		addHandledEvent(2097176);
		addHandledEvent(2097177);
		addHandledEvent(2097200);
		addHandledEvent(2097201);
	}

	protected void onInitialize() {
		
		
	}
	
	protected void onExit() {
		
		
	}

	protected void handleEvent(Event e) {
		switch (e.getType()) {
		case 2097176:
			if (getManager() instanceof SettingsManager)
				((SettingsManager) getManager()).present(this);
			break;
		case 2097177:
			if (getManager() instanceof SettingsManager)
				((SettingsManager) getManager()).dismiss(this);
			break;
		case 2097200:
			if (getScreen() instanceof PasswordScreen) {
				if (e.getData() instanceof KeyPressEvent)
					((PasswordScreen) getScreen()).attachListener((KeyPressEvent) e.getData());
				else
					((PasswordScreen) getScreen()).appendText((String) e.getData());
			}
			break;
		case 2097201:
			if (getScreen() instanceof PasswordScreen)
				((PasswordScreen) getScreen()).deleteLastChar();
			break;
		default:
			break;
		}
	}

	/**
	 * The screen tells of the text it holds.
	 */
	public void onValue(Object value) {
		postEvent(2097193, new Pair(value, new Integer(0)));
	}

	/**
	 * Navigation keys move through the rows of the screen shown.
	 */
	protected void handleKeyAction(KeyAction key) {
		if (getManager() instanceof SettingsManager)
			((SettingsManager) getManager()).navigate(key.getCode());
	}

	/**
	 * The screen of the item's component, or null when the component has none.
	 */
	final Object getScreen() {
		return model instanceof ComponentProxy ? ((ComponentProxy) model).getAction() : null;
	}

	/**
	 * Has the item a screen of its own to present, or only its row.
	 */
	final boolean hasScreen() {
		return model instanceof ComponentProxy
			&& ((ComponentProxy) model).getAction() != app.comp.ScreenComponent.NULL_SCREEN;
	}

	final void post(int type, Object data) {
		postEvent(type, data);
	}
}
