/*
 * Screen that swaps its soft-key help ids with its active state and handles two subscribed events:
 * one hides the first item, the other is reposted under a new type with the same data.
 */
package cip.callui;

import app.ButtonCode;
import app.comp.BaseScreen;
import app.comp.ComponentListener;
import com.bravavex.hmvc.Event;

final class CallOptionsScreen extends BaseScreen {
	protected CallOptionsScreen(ComponentListener listener) {
		super(listener);
		// These two subscriptions are what bring both event types into handleEvent.
		this.addHandledEvent(3145760);
		this.addHandledEvent(3145762);
	}

	protected void onPause() {
	}

	protected void onInitialize() {
	}

	public void updateSoftKeys(boolean active, String label) {
		if(active) {
			this.getRootFeature().featureFor(ButtonCode.FIRST_SOFT_KEY).setHelpId(8084);
			this.getRootFeature().featureFor(ButtonCode.SECOND_SOFT_KEY).setHelpId(8085);
		} else {
			this.getRootFeature().featureFor(ButtonCode.FIRST_SOFT_KEY).setHelpId(8087);
			this.getRootFeature().featureFor(ButtonCode.SECOND_SOFT_KEY).setHelpId(8087);
		}

		super.updateSoftKeys(active, label);
	}

	protected void handleEvent(Event event) {
		switch(event.getType()) {
		// The first item must exist and be a CallItemDisplay, or firstElement or the cast fails.
		case 3145760:
			((CallItemDisplay)this.items.firstElement()).onHide();
			break;
		case 3145762:
			this.postEvent(3145763, event.getData());
		}

	}
}
