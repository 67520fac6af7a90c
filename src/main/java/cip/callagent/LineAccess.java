/*
 * Abstract callback target for a line's call pool; CallLine hands its pool a LineCallbackBridge.
 * Implementations expose the line's position, dn, device and router, fan out call-key
 * notifications, and forward call updates and the focus check.
 */
package cip.callagent;

import app.sys.MessageRouter;

//-----------------------------------------------------------------------------------------
/**
 * Callbacks from a line's call pool back into the line.
 */
//-----------------------------------------------------------------------------------------
abstract class LineAccess {

	LineAccess() {}

	abstract int getPosition();

	abstract String getDn();

	abstract CallDevice getRegistry();

	abstract MessageRouter getSinkManager();

	abstract void notifyFeature(LineCallKey callKey, 
								FeatureCallbacks cb);

	abstract void notifyRemoved(LineCallKey key);

	abstract void notifyAdded(LineCallKey key);

	abstract void notifyChanged(LineCallKey key);

	abstract void updateCall(CallId id,
							 CallState state,
							 boolean isOutgoing,
							 Precedence precedence);

	abstract boolean isCallFor(CallId id);
}
