package cip.callui;

import app.Feature;
import app.comp.BaseScreen;
import app.comp.ComponentBase2;
import app.comp.DrawParams;
import app.comp.Presenter;
import app.sys.ExtendedMessage;
import app.sys.MessageSink2;
import app.sys.SysMessage;
import cip.callagent.AgentStatus;
import cip.callagent.CallAgent;
import cip.callagent.CallAgentListener2;
import cip.callagent.FeatureCallbacks;
import cip.callagent.FeatureEvents;
import cip.callagent.LineCallKey;
import cip.callagent.LineFeature;

/**
 * The calls of one line, the page of the line's presenter. Started, it listens to the line: each
 * call the line reports becomes a call presenter under the line's, named "Call-" and the call's
 * reference, until the line drops the call. Its order is the rank the line last gave, so the line
 * presenters sort by their most important call.
 */
final class CallData extends ComponentBase2 implements CallAgentListener2
{
	/**
	 * The rank of a line with no calls, the lowest there is.
	 */
	private static final int NO_CALLS = 0x80000000;

	private final FeatureEvents line;

	private final LineFeature feature;

	private CallAgentListener2.CallAgentListenerProxy listener = null;

	private int order = NO_CALLS;

	CallData(FeatureEvents handler, LineFeature line, DrawParams pi)
	{
		super(makeName(line.getInstance()), pi);
		this.line = handler;
		this.feature = line;
	}

	/**
	 * makeName(2) gives "Line-2".
	 */
	static String makeName(int id)
	{
		return "Line-" + id;
	}

	int getOrder()
	{
		return order;
	}

	/**
	 * Listens to the line through a proxy on the application's router; the line answers with the
	 * calls it already has. The line is the call agent's, so it is reached under the call agent's
	 * lock.
	 */
	protected void initState()
	{
		listener = (CallAgentListener2.CallAgentListenerProxy) getManager().createSink(CallAgentListener2.FAMILY,
			new MessageSink2()
			{
				private final CallAgentListener2 target = CallData.this;

				public void sinkMessage(SysMessage message)
				{
					dispatch(target, message);
				}
			});
		synchronized (CallAgent.getInstance())
		{
			line.notifyStarted(listener);
		}
	}

	protected void releaseResources()
	{
		synchronized (CallAgent.getInstance())
		{
			line.notifyEnded(listener);
		}
		getManager().releaseSink(listener);
		listener = null;
		order = NO_CALLS;
	}

	protected void pauseMe()
	{
	}

	protected void resumeMe()
	{
	}

	/**
	 * A feature pressed on the line's page is the line's.
	 */
	protected void featureInvoked(Feature pressed, int ordinal)
	{
		feature.onPress();
	}

	//
	// CallAgentListener2: the line's calls
	//

	public void onLineAdded(LineCallKey key, FeatureCallbacks callbacks)
	{
		String name = CallLine.callName(key.callRef.intValue());
		if (getChild(name) == null)
		{
			addChild(new CallLine(name, getManager(), callbacks));
		}
	}

	public void onLineRemoved(LineCallKey key)
	{
		String name = CallLine.callName(key.callRef.intValue());
		if (getChild(name) != null)
		{
			removeChild(name);
		}
	}

	/**
	 * A call changed: its screen draws the soft keys again.
	 */
	public void onLineChanged(LineCallKey key)
	{
		BaseScreen screen = screenOf(key);
		if (screen != null)
		{
			screen.updateSoftKeys(true, "");
		}
	}

	/**
	 * The call agent offered the call other soft keys, which its page has just given the window:
	 * its screen is in front.
	 */
	public void onLineFeatureSet(LineCallKey key)
	{
		BaseScreen screen = screenOf(key);
		if (screen != null)
		{
			screen.bringToFront();
			screen.updateSoftKeys(true, "");
		}
	}

	private BaseScreen screenOf(LineCallKey key)
	{
		Presenter call = getChild(CallLine.callName(key.callRef.intValue()));
		return call != null ? (BaseScreen) call.getViewHandler() : null;
	}

	public void onStatus(AgentStatus status, boolean statusOn)
	{
	}

	/**
	 * The line's rank, from its most important call.
	 */
	public void onAvailability(boolean availOn, int rank)
	{
		order = rank;
	}

	/**
	 * The line went idle.
	 */
	public void onReady()
	{
		order = NO_CALLS;
	}

	public void onStop()
	{
	}

	public void onFeatureChanged(Feature changed)
	{
	}

	/**
	 * Turns the messages of the line's listener proxy back into calls; other families are ignored.
	 */
	private static void dispatch(CallAgentListener2 target, SysMessage message)
	{
		if (message.getFamily().getID() == CallAgentListener2.FAMILY.getID())
		{
			ExtendedMessage m = (ExtendedMessage) message;
			switch (message.getMessageId())
			{
				case 1:
					target.onLineAdded((LineCallKey) m.getP1(), (FeatureCallbacks) m.getP2());
					break;
				case 2:
					target.onLineRemoved((LineCallKey) m.getP1());
					break;
				case 3:
					target.onLineChanged((LineCallKey) m.getP1());
					break;
				case 4:
					target.onLineFeatureSet((LineCallKey) m.getP1());
					break;
				case 5:
					target.onStatus((AgentStatus) m.getP1(), ((Boolean) m.getP2()).booleanValue());
					break;
				case 6:
					target.onAvailability(((Boolean) m.getP1()).booleanValue(), ((Integer) m.getP2()).intValue());
					break;
				case 7:
					target.onReady();
					break;
				case 8:
					target.onStop();
					break;
				case 9:
					target.onFeatureChanged((Feature) m.getP1());
					break;
				default:
					break;
			}
		}
	}
}
