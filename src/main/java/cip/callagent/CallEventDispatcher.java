/*
 * Unpacks messages of the FeatureCallbacks family and replays them as direct calls on a
 * FeatureCallbacks target. This reverses what FeatureCallbacksProxy does when it packs each call
 * into an ExtendedMessage. Messages of any other family, and unknown ids, are dropped without
 * effect.
 */
package cip.callagent;

import app.Feature;
import app.KeyPressEvent;
import app.sys.ExtendedMessage;
import app.sys.MessageSink2;
import app.sys.SysMessage;
import cip.callagent.CallAgentSink.CallAgentSinkStub;

public final class CallEventDispatcher implements MessageSink2
{	private final FeatureCallbacks callbacks;
	public CallEventDispatcher(FeatureCallbacks c) { callbacks = c; }
	public void sinkMessage(final SysMessage message) { dispatch(callbacks, message); }

	/**
	 * Families are matched by numeric ID, 256, not by object identity. Payloads are cast without
	 * checks, so P1 and P2 must hold the types the proxy puts there.
	 */
	private static void dispatch(FeatureCallbacks callbacks, final SysMessage message)
	{	if (message.getFamily().getID() == FeatureCallbacks.FAMILY.getID())
	{	final ExtendedMessage event = (ExtendedMessage) message;
		// Message ids as sent by FeatureCallbacks.FeatureCallbacksProxy
		switch (message.getMessageId())
	{	case 1: callbacks.featureInvoked((Feature) event.getP1(), ((Integer) event.getP2()).intValue()); break;
		case 2: callbacks.onStart((KeyPressEvent) event.getP1()); break;
		case 3: callbacks.onStop((KeyPressEvent) event.getP1()); break;
		case 4: callbacks.featureAdded((CallAgentSinkStub) event.getP1()); break;
		case 5: callbacks.featureRemoved((CallAgentSinkStub) event.getP1()); break;
		default: break;
	}
	}
	}
}
