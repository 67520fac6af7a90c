/*
 * Reacts to either soft key by posting event 3145745 without data; every other button is ignored.
 */
package cip.callui;

import app.ButtonCode;
import app.comp.ComponentListener;

final class ButtonAwareScreen extends BaseCallView {
	public ButtonAwareScreen(ComponentListener listener, CallItemSource source) {
		super(listener, source);
	}

	protected void handleButton(ButtonCode button) {
		if (button == ButtonCode.FIRST_SOFT_KEY || button == ButtonCode.SECOND_SOFT_KEY)
			postEvent(3145745, null);
	}
}
