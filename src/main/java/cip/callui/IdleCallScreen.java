/*
 * Base screen whose soft keys are never updated, which can be cancelled and backed out of but not
 * exited, with no pause or initialize work.
 */
package cip.callui;

import app.comp.BaseScreen;
import app.comp.ComponentListener;

final class IdleCallScreen extends BaseScreen {
	protected IdleCallScreen(ComponentListener listener) {
		super(listener);
	}

	public void updateSoftKeys(boolean active, String label) {
	}

	protected boolean isCancelable() {
		return true;
	}

	protected boolean isBackEnabled() {
		return true;
	}

	protected boolean isExitable() {
		return false;
	}

	protected void onPause() {
	}

	protected void onInitialize() {
	}
}
