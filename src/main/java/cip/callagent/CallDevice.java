package cip.callagent;

import app.KeyPressEvent;

/**
 * Where the features and keys pressed on a line and its calls go: the call agent, which tells the
 * call-control link.
 */
interface CallDevice
{
	/**
	 * A call feature pressed on the call; an id without a call reference names only the line.
	 */
	void invoke(CallId id, CallFeature feature);

	/**
	 * A keypad key pressed on the call.
	 */
	void announce(CallId id, KeyPressEvent key);
}
