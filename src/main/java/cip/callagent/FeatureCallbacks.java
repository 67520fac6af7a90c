/*
 * Defines the feature-callback protocol of message family 256. It carries notifications that a
 * feature sink was added or removed, and events for a feature being invoked or a key press
 * starting or stopping. FeatureCallbacksProxy packs each call into an ExtendedMessage with a short
 * id and sends it to its sink. CallEventDispatcher decodes those same ids back into calls on a
 * FeatureCallbacks target.
 */
package cip.callagent;

import app.Feature;
import app.FeatureListener2;
import app.KeyPressEvent;
import app.sys.ExtendedMessage;
import app.sys.MessageFamily;
import app.sys.MessageSink2;
import app.sys.Proxy;
import app.sys.SysListener;
import cip.callagent.CallAgentSink.CallAgentSinkStub;

public interface FeatureCallbacks extends SysListener, FeatureListener2
{	// Protocol messages
	MessageFamily FAMILY = new MessageFamily()
 {	public short getID() { return 256; }
	public Proxy createProxy(MessageSink2 s) { return new FeatureCallbacksProxy(s); }
};
	//
	// Notifications
	//
	void featureAdded(CallAgentSinkStub feature);
	void featureRemoved(CallAgentSinkStub feature);

	//
	// Event messages
	//
	void featureInvoked(Feature n, int featureKey);
	void onStart(KeyPressEvent kpe);
	void onStop(KeyPressEvent kpe);
	
	//
	// Protocol implementation
	//

	final class FeatureCallbacksProxy extends Proxy implements FeatureCallbacks
	{	private static final short FEATURE_INVOKED = 1;
		private static final short START = 2;
		private static final short STOP = 3;
		private static final short FEATURE_ADDED = 4;
		private static final short FEATURE_REMOVED = 5;

		public FeatureCallbacksProxy(MessageSink2 ret) { super(ret); }

		public void featureAdded(final CallAgentSinkStub stub)
		{	getSink().sinkMessage(new ExtendedMessage(FAMILY, this, FEATURE_ADDED, stub));
		}

		public void featureRemoved(final CallAgentSinkStub stub)
		{	getSink().sinkMessage(new ExtendedMessage(FAMILY, this, FEATURE_REMOVED, stub));
		}
		/**
		 * The key code goes as a boxed Integer second argument, which the dispatcher unboxes with
		 * intValue.
		 */
		public void featureInvoked(Feature feature, final int featureKey)
		{	getSink().sinkMessage(new ExtendedMessage(FAMILY, this, FEATURE_INVOKED, feature, new Integer(featureKey)));
		}
		public void onStart(KeyPressEvent kpe)
		{	getSink().sinkMessage(new ExtendedMessage(FAMILY, this, START, kpe));
		}
		public void onStop(KeyPressEvent kpe)
		{	getSink().sinkMessage(new ExtendedMessage(FAMILY, this, STOP, kpe));
		}
	}
}
