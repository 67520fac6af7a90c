/*
 * Defines message family 261 for feature lifecycle events: a feature starting or ending, each
 * carrying a CallAgentListenerProxy, and a feature being invoked with its key code.
 * FeatureEventsProxy turns each call into one ExtendedMessage with an id from 1 to 3 and sends it
 * to its sink. It boxes the key code as an Integer.
 */
package cip.callagent;

import app.Feature;
import app.FeatureListener2;
import app.sys.ExtendedMessage;
import app.sys.MessageFamily;
import app.sys.MessageSink2;
import app.sys.Proxy;
import app.sys.SysListener;

public interface FeatureEvents extends SysListener, FeatureListener2
{	MessageFamily FAMILY = new MessageFamily()
 {	public short getID() { return 261; }
	public Proxy createProxy(MessageSink2 s) { return new FeatureEventsProxy(s); }
};
	void notifyStarted(CallAgentListener2.CallAgentListenerProxy listener);
	void notifyEnded(CallAgentListener2.CallAgentListenerProxy listener);
	void featureInvoked(Feature feature, int keycode);

	final class FeatureEventsProxy extends Proxy implements FeatureEvents
	{	private static final short FEATURE_STARTED = 1;
		private static final short FEATURE_ENDED = 2;
		private static final short FEATURE_INVOKED = 3;

		public FeatureEventsProxy(MessageSink2 sink) { super(sink); }

		public void notifyStarted(CallAgentListener2.CallAgentListenerProxy listener)
		{	getSink().sinkMessage(new ExtendedMessage(FAMILY, this, FEATURE_STARTED, listener));
		}

		public void notifyEnded(CallAgentListener2.CallAgentListenerProxy listener)
		{	getSink().sinkMessage(new ExtendedMessage(FAMILY, this, FEATURE_ENDED, listener));
		}

		public void featureInvoked(Feature feature, int key)
		{	getSink().sinkMessage(new ExtendedMessage(FAMILY, this, FEATURE_INVOKED, feature, new Integer(key)));
		}
	}
}
