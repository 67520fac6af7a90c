package cip.callagent;

import app.Feature;
import app.FeatureListener;
import app.KeyPressEvent;
import app.Message;
import app.sys.Proxy;
import cip.io.FileSystemWriter;
import cip.xml.XmlElement;

import java.util.Vector;

/**
 * One call on a line, as the line's call pool keeps it: its state, the soft keys the call agent
 * offers on it, and the call agent feature that shows it. Pool entries are reused, so a call takes
 * its id through setCallId each time it is acquired.
 * <p>
 * The line's listeners get the call's FeatureCallbacks with onLineAdded; the views that then
 * register a CallAgentSink through them hear of every change to the call.
 */
public final class Call extends CallSession implements CallHandle, CallAgentTag, FeatureCallbacks
{
	/**
	 * The session of a call id no pool knows; it ignores every event.
	 */
	static final CallSession NULL_CALL = new CallStub();

	private static final String TAG = "Call";

	private CallId callId = CallId.EMPTY;
	private CallState state = CallState.INACTIVE;
	private Precedence priority = Precedence.ROUTINE;
	/**
	 * The flag the call state came with: for a line in use elsewhere, that its call is private.
	 */
	private boolean focused = false;
	private boolean selected = false;
	private boolean silenced = false;

	private final CallTimer timer = new CallTimer();
	private long started = 0L;
	private boolean answered = false;
	private final FeatureList features = new FeatureList();
	private CallInfo info = new CallInfo();
	private CallAgentFeature feature = new CallAgentFeature("");

	/**
	 * The CallAgentSinkStubs of the views showing this call.
	 */
	private final Vector sinks = new Vector();

	private LineAccess transport = null;
	private FeatureCallbacks callbacks = null;

	Call()
	{
	}

	/**
	 * The 1-based line the call is on.
	 */
	public int getLineId()
	{
		return callId.getKind();
	}

	CallId getCallId()
	{
		return callId;
	}

	void setCallId(CallId id)
	{
		callId = id;
		info.setCallId(id);
	}

	/**
	 * The key the line's listeners know the call by: its line and call reference.
	 */
	LineCallKey getKey()
	{
		return new LineCallKey(callId.getKind(), new Integer(callId.getValue()));
	}

	FeatureCallbacks getCallbacks()
	{
		return callbacks;
	}

	/**
	 * Joins the call to a line's pool with a fresh feature and info. The feature callbacks are
	 * subscribed once, on the line's message router, and the line's listeners are told of the call
	 * with them.
	 */
	void attach(LineAccess line)
	{
		transport = line;
		if (callbacks == null)
		{
			callbacks = (FeatureCallbacks) line.getSinkManager().subscribe(new CallEventDispatcher(this), FeatureCallbacks.FAMILY);
		}
		timer.reset();
		started = System.currentTimeMillis();
		answered = false;
		feature = new CallAgentFeature("");
		feature.setStats(timer);
		info = new CallInfo();
		info.setCallId(callId);
		transport.notifyFeature(getKey(), callbacks);
	}

	/**
	 * A new state from the call agent. A private call's feature is muted, so the line does not show
	 * it.
	 */
	void update(CallState newState, boolean isFocused, Precedence precedence)
	{
		if (newState != state)
		{
			state = newState;
			timer.markStateStart();
		}
		answered |= newState == CallState.CONNECTED;
		focused = isFocused;
		priority = precedence;
		timer.markChange();
		feature.setMuted(focused);
		feature.setDialing(precedence);
		feature.setGroup(state.getId(), false);
		featureChanged();
		transport.notifyAdded(getKey());
	}

	CallState getState()
	{
		return state;
	}

	boolean isFocused()
	{
		return focused;
	}

	Precedence getPriority()
	{
		return priority;
	}

	CallTimer getTimer()
	{
		return timer;
	}

	long getChangeTime()
	{
		return timer.getChangeTime();
	}

	/**
	 * The pool keeps the most recently changed calls first.
	 */
	boolean isBefore(Call other)
	{
		return getChangeTime() < other.getChangeTime();
	}

	boolean isSilenced()
	{
		return silenced;
	}

	/**
	 * The status text the call agent gave the call.
	 */
	String getStatus()
	{
		return CallInfo.statusOf(info);
	}

	CallAgentFeature getFeature()
	{
		return feature;
	}

	CallSnapshot getSnapshot()
	{
		return feature.getLineInfo();
	}

	/**
	 * The line that shows this call hears of every change to its feature.
	 */
	void setLine(CallLine line)
	{
		feature.setListener((FeatureListener) line);
	}

	/**
	 * The call went inactive and left the pool: its views stop and the line's listeners drop it.
	 */
	void release()
	{
		record();
		selected = false;
		silenced = false;
		features.clear();
		Object[] current = currentSinks();
		for (int i = 0; i < current.length; i++)
		{
			((CallAgentSink) current[i]).notifyStop();
		}
		transport.notifyRemoved(getKey());
	}

	/**
	 * An incoming call goes to the received calls once answered and to the missed calls if not; a
	 * call the phone placed goes to the placed calls once a number was dialed.
	 */
	private void record()
	{
		CallSnapshot parties = feature.getLineInfo();
		String name = null;
		if (parties.callType == CallType.INBOUND)
		{
			name = answered ? CallHistoryProperty.RECEIVED : CallHistoryProperty.MISSED;
		}
		else if (parties.callType == CallType.OUTBOUND && parties.second.dn.length() > 0)
		{
			name = CallHistoryProperty.PLACED;
		}
		if (name != null)
		{
			CallHistoryProperty history = CallHistoryProperty.findOrCreate(name);
			if (history != null)
			{
				history.addCall(parties, started);
			}
		}
	}

	/**
	 * The call stays while the line is reset, since its media still runs; the soft keys of the call
	 * agent that offered them are dropped until a new set is selected.
	 */
	void discard()
	{
		showLines(new Message[0]);
	}

	/**
	 * The call leaves for good: its views are dropped and its callbacks unsubscribed.
	 */
	void close()
	{
		Object[] current = currentSinks();
		for (int i = 0; i < current.length; i++)
		{
			((CallAgentSink) current[i]).notifyStop();
		}
		sinks.removeAllElements();
		if (callbacks != null)
		{
			transport.getSinkManager().unsubscribe((Proxy) callbacks);
			callbacks = null;
		}
	}

	//
	// Call events of the call-control link
	//

	/**
	 * The call info: call type, calling and called party, original called and last redirecting
	 * party, call instance and security.
	 */
	void setupCall(CallType type, AddressPair calling, AddressPair called, AddressPair originalCalled,
			AddressPair redirecting, CallId2 instance, SecurityLevel security)
	{
		CallSnapshot parties = new CallSnapshot(type, calling, called);
		info.setParties(parties);
		feature.setLineInfo(parties);
		feature.setSourceCall(originalCalled);
		feature.setTargetCall(redirecting);
		feature.setCallInstance(instance);
		feature.setSecondaryLine(security);
		featureChanged();
		transport.notifyAdded(getKey());
	}

	/**
	 * The end-to-end security of the media.
	 */
	void handleCall(SecurityLevel security)
	{
		feature.setPrimaryLine(security);
		featureChanged();
	}

	/**
	 * The number the call agent dialed, which becomes the called party.
	 */
	void displayText(String dialed)
	{
		CallSnapshot old = feature.getLineInfo();
		CallSnapshot parties = new CallSnapshot(old.callType, old.first, new AddressPair(dialed, ""));
		info.setParties(parties);
		feature.setLineInfo(parties);
		featureChanged();
	}

	/**
	 * The status text of the call.
	 */
	void displayTimedText(String status, int priority)
	{
		info.setStatus(status);
		Object[] current = currentSinks();
		for (int i = 0; i < current.length; i++)
		{
			((CallAgentSink) current[i]).notifyMessage(status);
		}
	}

	/**
	 * The soft keys the call agent offers on the call.
	 */
	void showLines(Message[] lines)
	{
		features.setFeatures(lines);
		Object[] current = currentSinks();
		for (int i = 0; i < current.length; i++)
		{
			((CallAgentSink) current[i]).notifyFeatures(lines);
		}
		transport.notifyChanged(getKey());
	}

	void removeLastDigit()
	{
		Object[] current = currentSinks();
		for (int i = 0; i < current.length; i++)
		{
			((CallAgentSink) current[i]).notifyIdle();
		}
	}

	/**
	 * The call agent selects the call or takes the selection away; its views start or stop when the
	 * selection changes.
	 */
	void setSelected(boolean select)
	{
		if (select == selected)
		{
			return;
		}
		selected = select;
		Object[] current = currentSinks();
		for (int i = 0; i < current.length; i++)
		{
			if (select)
			{
				((CallAgentSink) current[i]).notifyStart();
			}
			else
			{
				((CallAgentSink) current[i]).notifyStop();
			}
		}
	}

	/**
	 * A held call is left out of the calls the line lists and looks for.
	 */
	void setHeld(boolean held)
	{
		silenced = held;
	}

	//
	// FeatureCallbacks, from the views of the call
	//

	public void featureAdded(CallAgentSink.CallAgentSinkStub sink)
	{
		if (!sinks.contains(sink))
		{
			sinks.addElement(sink);
		}
		sink.notifyFeature(feature);
		sink.notifyFeatures(features.getFeatures());
		sink.notifyMessage(CallInfo.statusOf(info));
		if (selected)
		{
			sink.notifyStart();
		}
	}

	public void featureRemoved(CallAgentSink.CallAgentSinkStub sink)
	{
		sinks.removeElement(sink);
	}

	/**
	 * A feature pressed on this call; flag is the action the key gave. A call feature goes to the
	 * call agent server, a number is keyed in digit by digit; other features are not the call's.
	 */
	public void featureInvoked(Feature pressed, int flag)
	{
		if (pressed instanceof CallFeature)
		{
			transport.getRegistry().invoke(callId, (CallFeature) pressed);
		}
		else if (pressed instanceof DialFeature)
		{
			String digits = ((DialFeature) pressed).getDialString();
			for (int i = 0; i < digits.length(); i++)
			{
				KeyPressEvent key = KeyPressEvent.fromChar(digits.charAt(i));
				if (key != null)
				{
					onStart(key);
				}
			}
		}
	}

	/**
	 * A keypad key pressed on the call goes to the call agent server and shows in every view.
	 */
	public void onStart(KeyPressEvent key)
	{
		transport.getRegistry().announce(callId, key);
		Object[] current = currentSinks();
		for (int i = 0; i < current.length; i++)
		{
			((CallAgentSink) current[i]).notifyEvent(key);
		}
	}

	/**
	 * The server hears of a key once, when it is pressed, so its release is not passed on.
	 */
	public void onStop(KeyPressEvent key)
	{
	}

	private void featureChanged()
	{
		feature.notifyChanged();
		Object[] current = currentSinks();
		for (int i = 0; i < current.length; i++)
		{
			((CallAgentSink) current[i]).notifyFeature(feature);
		}
	}

	private Object[] currentSinks()
	{
		synchronized (sinks)
		{
			Object[] current = new Object[sinks.size()];
			sinks.copyInto(current);
			return current;
		}
	}

	/**
	 * Writes the call as the call info page shows it.
	 */
	public void toXml(FileSystemWriter writer)
	{
		new XmlElement()
		{
			private final Call call = Call.this;

			protected void writeBody(FileSystemWriter w)
			{
				new CallReferenceElement(call.info).toXml(w);
				call.state.toXml(w);
				call.feature.getRouting().toXml(w);
				new CallingPartyNameElement(call.info).toXml(w);
				new CallingPartyDirNumElement(call.info).toXml(w);
				new CalledPartyNameElement(call.info).toXml(w);
				new CalledPartyDirNumElement(call.info).toXml(w);
				new CallStatusElement(call.info).toXml(w);
				new CallDurationElement(call.timer).toXml(w);
				call.features.toXml(w);
			}

			protected void writeName(FileSystemWriter w)
			{
				w.writeString(TAG);
			}
		}.toXml(writer);
	}
}
