package cip.vieo;

import app.Feature;
import app.sys.ExtendedMessage;
import app.sys.MessageRouter;
import app.sys.MessageSink2;
import app.sys.SysMessage;
import cip.callagent.CallAgentFeature;
import cip.callagent.CallAgentListener2;
import cip.callagent.CallAgentSink;
import cip.callagent.CallAgentUi;
import cip.callagent.CallId;
import cip.callagent.CallState;
import cip.callagent.FeatureCallbacks;
import cip.callagent.FeatureEvents;
import cip.callagent.FeatureSink;
import cip.callagent.LineCallKey;
import cip.callagent.LineFeature;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The video session: it follows, for the video engine, the calls the call control opens video
 * for. Started, it is the PlaybackControl of the media manager's call service, and it takes the
 * call agent's lines through the call agent's FeatureSink, as the call screens do, and with them
 * the calls of every line. A call the media manager attaches has its state and its parties routed
 * to the call service each time they change, until the call is detached or ends.
 * <p>
 * Everything it hears of comes as messages on the router it is given, so it runs on the thread of
 * the module that made it.
 */
final class CallSession implements PlaybackControl, LineMonitor
{
	private final FeatureSink callAgent;

	private final MessageRouter router;

	private final CallService service;

	/**
	 * This session as the call service reaches it, the call agent's user interface it is given,
	 * and the listener of the lines' calls: proxies on the router, while started.
	 */
	private PlaybackControl.PlaybackControlProxy playback = null;

	private CallAgentUi.CallAgentUiProxy ui = null;

	private CallAgentListener2.CallAgentListenerProxy lineCalls = null;

	/**
	 * The events of each line the call agent gave, by the line (the data of its LineFeature).
	 */
	private final Hashtable lines = new Hashtable();

	/**
	 * The callbacks of each call of the lines, by its call reference.
	 */
	private final Hashtable calls = new Hashtable();

	/**
	 * The calls attached, by call reference: the CallId the call service named each by, and the
	 * sink each tells its feature through while it is followed.
	 */
	private final Hashtable attached = new Hashtable();

	private final Hashtable followed = new Hashtable();

	CallSession(FeatureSink callAgent, MessageRouter router, CallService service)
	{
		this.callAgent = callAgent;
		this.router = router;
		this.service = service;
	}

	/**
	 * Listens to the call service and takes the call agent's lines.
	 */
	public void start()
	{
		playback = (PlaybackControl.PlaybackControlProxy) router.subscribe(new PlaybackSink(this), PlaybackControl.FAMILY);
		lineCalls = (CallAgentListener2.CallAgentListenerProxy) router.subscribe(new MessageSink2()
		{
			public void sinkMessage(SysMessage message)
			{
				lineCallMessage(message);
			}
		}, CallAgentListener2.FAMILY);
		ui = (CallAgentUi.CallAgentUiProxy) router.subscribe(new MessageSink2()
		{
			public void sinkMessage(SysMessage message)
			{
				uiMessage(message);
			}
		}, CallAgentUi.FAMILY);
		callAgent.activateFeature(ui);
		service.addListener(playback);
	}

	/**
	 * Lets the calls, the lines and the call service go.
	 */
	public void stop()
	{
		service.removeListener(playback);
		callAgent.deactivateFeature(ui);
		Enumeration e = attached.keys();
		while (e.hasMoreElements())
		{
			unfollow((Integer) e.nextElement());
		}
		attached.clear();
		e = lines.elements();
		while (e.hasMoreElements())
		{
			((FeatureEvents) e.nextElement()).notifyEnded(lineCalls);
		}
		lines.clear();
		calls.clear();
		router.unsubscribe(ui);
		router.unsubscribe(lineCalls);
		router.unsubscribe(playback);
	}

	/**
	 * The call service names the channel the video shows; the session has nothing to show of its
	 * own, so it only reports it.
	 */
	public void selectChannel(int channel, String name)
	{
		System.out.println("Vieo: channel " + channel + " " + name);
	}

	/**
	 * The call has video: its state and parties are routed from now on.
	 */
	public void attach(CallId callId)
	{
		Integer reference = new Integer(callId.getValue());
		attached.put(reference, callId);
		follow(reference);
	}

	public void detach(CallId callId)
	{
		Integer reference = new Integer(callId.getValue());
		unfollow(reference);
		attached.remove(reference);
	}

	/**
	 * An attached call the lines have is followed: the call tells its feature, now and as it
	 * changes, through a sink of its own.
	 */
	private void follow(Integer reference)
	{
		FeatureCallbacks callbacks = (FeatureCallbacks) calls.get(reference);
		if (callbacks != null && !followed.containsKey(reference))
		{
			final CallId callId = (CallId) attached.get(reference);
			CallAgentSink.CallAgentSinkStub sink = (CallAgentSink.CallAgentSinkStub) router.subscribe(new MessageSink2()
			{
				public void sinkMessage(SysMessage message)
				{
					callMessage(callId, message);
				}
			}, CallAgentSink.FAMILY);
			followed.put(reference, sink);
			callbacks.featureAdded(sink);
		}
	}

	private void unfollow(Integer reference)
	{
		CallAgentSink.CallAgentSinkStub sink = (CallAgentSink.CallAgentSinkStub) followed.remove(reference);
		if (sink != null)
		{
			FeatureCallbacks callbacks = (FeatureCallbacks) calls.get(reference);
			if (callbacks != null)
			{
				callbacks.featureRemoved(sink);
			}
			router.unsubscribe(sink);
		}
	}

	/**
	 * The call's feature carries its state and its parties.
	 */
	private void callMessage(CallId callId, SysMessage message)
	{
		if (message.getFamily().getID() == CallAgentSink.FAMILY.getID() && message.getMessageId() == 7)
		{
			Feature feature = (Feature) ((ExtendedMessage) message).getP1();
			if (feature instanceof CallAgentFeature)
			{
				service.routeCall(callId, CallState.fromCode(feature.getGroup()));
				service.forwardCall(callId, (CallAgentFeature) feature);
			}
		}
	}

	/**
	 * The call agent's user interface: each line it creates is listened to for its calls, and a
	 * line disposed of, or all of them, let go. CREATE_LINE carries the line itself, the data of
	 * its key, and the line's events; the rest is the call screens' and not the session's.
	 */
	private void uiMessage(SysMessage message)
	{
		if (message.getFamily().getID() != CallAgentUi.FAMILY.getID())
		{
			return;
		}
		ExtendedMessage m = (ExtendedMessage) message;
		switch (message.getMessageId())
		{
			case 2:
				Enumeration ended = lines.elements();
				while (ended.hasMoreElements())
				{
					((FeatureEvents) ended.nextElement()).notifyEnded(lineCalls);
				}
				lines.clear();
				break;
			case 3:
				if (m.getP2() != null && !lines.containsKey(m.getP2()))
				{
					FeatureEvents events = (FeatureEvents) m.getP4();
					lines.put(m.getP2(), events);
					events.notifyStarted(lineCalls);
				}
				break;
			case 4:
				FeatureEvents events = (FeatureEvents) lines.remove(((LineFeature) m.getP1()).getData());
				if (events != null)
				{
					events.notifyEnded(lineCalls);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * The calls of the lines: a call that comes is kept, and followed if it is attached; one that
	 * goes is let go.
	 */
	private void lineCallMessage(SysMessage message)
	{
		if (message.getFamily().getID() != CallAgentListener2.FAMILY.getID())
		{
			return;
		}
		ExtendedMessage m = (ExtendedMessage) message;
		switch (message.getMessageId())
		{
			case 1:
				Integer added = ((LineCallKey) m.getP1()).callRef;
				calls.put(added, m.getP2());
				if (attached.containsKey(added))
				{
					follow(added);
				}
				break;
			case 2:
				Integer removed = ((LineCallKey) m.getP1()).callRef;
				CallAgentSink.CallAgentSinkStub sink = (CallAgentSink.CallAgentSinkStub) followed.remove(removed);
				if (sink != null)
				{
					router.unsubscribe(sink);
				}
				calls.remove(removed);
				break;
			default:
				break;
		}
	}
}
