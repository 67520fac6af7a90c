/*
 * Implements LineAccess for one CallLine, reading the line's private fields through CallLine's
 * static accessors. Each notify method takes the current CallAgentListener2 array and calls every
 * listener in turn. updateCall and isCallFor go straight to the line's updateCall and
 * isFocusedCall.
 */
package cip.callagent;

import app.sys.MessageRouter;
import app.sys.SysListener;

//-----------------------------------------------------------------------------------------
/**
 * Forwards call pool callbacks to the owning line and its listeners.
 **/
//-----------------------------------------------------------------------------------------
final class LineCallbackBridge extends LineAccess {

	private final CallLine line;

	LineCallbackBridge(CallLine line) {
		super();
		this.line = line;
	}

	public int getPosition() {
		// The line feature's instance number serves as the position.
		return CallLine
			.getLineProperty(this.line)
			.getLineFeature()
			.getInstance();
	}

	public String getDn() {
		return CallLine
			.getLineProperty(this.line)
			.getLineFeature()
			.getDirectoryNumber();
	}

	public CallDevice getRegistry() {
		return CallLine.getDevice(this.line);
	} 

	public MessageRouter getSinkManager() {
		return CallLine.getSinkOf(this.line);
	}

	/**
	 * The names map across: notifyFeature reaches listeners as onLineAdded, notifyRemoved as
	 * onLineRemoved, notifyAdded as onLineChanged and notifyChanged as onLineFeatureSet.
	 */
	public void notifyFeature(LineCallKey key, FeatureCallbacks cb) {
		SysListener[] listeners =
			CallLine.getDrRegistry(this.line).getListeners(CallAgentListener2.class);
		for (int i = 0; i < listeners.length; i++) {
			((CallAgentListener2) listeners[i]).onLineAdded(key, cb);
		}
	}
			

	public void notifyRemoved(LineCallKey key) {
		SysListener[] listeners =
			CallLine.getDrRegistry(this.line).getListeners(CallAgentListener2.class);
		for (int i = 0; i < listeners.length; i++) {
			((CallAgentListener2) listeners[i]).onLineRemoved(key);
		}
	}

	void notifyAdded(LineCallKey key) {
		SysListener[] listeners =
			CallLine.getDrRegistry(this.line).getListeners(CallAgentListener2.class);
		for (int i = 0; i < listeners.length; i++) {
			((CallAgentListener2) listeners[i]).onLineChanged(key);
		}
	}

	void notifyChanged(LineCallKey key) {
		SysListener[] listeners =
			CallLine.getDrRegistry(this.line).getListeners(CallAgentListener2.class);
		for (int i = 0; i < listeners.length; i++) {
			((CallAgentListener2) listeners[i]).onLineFeatureSet(key);
		}
	}

	void updateCall(CallId id,
					CallState state,
					boolean isFocused,
					Precedence precedence) {
		this.line.updateCall(id, state, isFocused, precedence);
	}

	boolean isCallFor(CallId id) {
		// True when the line has no primary call, or when the call for id is that primary call.
		return this.line.isFocusedCall(id);
	}
}
