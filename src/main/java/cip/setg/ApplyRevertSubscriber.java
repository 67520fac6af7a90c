package cip.setg;

import app.comp.CompositeComponent;

/**
 * Forwards the same two codes that BaseEditItem commits and reverts on.
 */
class ApplyRevertSubscriber extends CompositeComponent {

	public ApplyRevertSubscriber(String key) {
		super(key);
		
		// forward the apply and revert events
		this.subscribeForward(6291457);
		this.subscribeForward(6291458);
		
	}

}
