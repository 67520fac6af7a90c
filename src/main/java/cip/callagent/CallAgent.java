package cip.callagent;

import app.CallRecord;
import app.Feature;
import app.KeyPressEvent;
import app.Message;
import app.MessageBox;
import app.MessageQueue;
import app.sys.HasInterfaces;
import app.sys.Module;
import app.sys.SysListener;
import app.sys.SystemManager;
import app.sys.WaitInterruptedException;
import cip.io.FileSystemWriter;
import cip.mmgr.IMediaManagerStreaming;
import cip.mmgr.MediaManagerException;
import cip.mmgr.MediaMgrSM;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.props.PropertyException;
import cip.props.PropertyManagerServices;
import cip.setg.LineRingProperty;
import cip.setg.RingListProperty;
import cip.xml.XmlElement;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The call model: the lines the call agent server assigned, the calls of every line, and the
 * features pressed on them. Loaded as the call agent module, it offers the call agent services the
 * call-control link looks up, takes its call events and tells its CallEventListeners of the hook
 * switch, the keys and the features pressed.
 */
public final class CallAgent extends Module
	implements c, CallAgentService, ManagementApi, CallControlApi, CallEvents, CallDevice, FeatureSink
{
	private static final String RING_LIST_PROPERTY = "device.settings.rings.info";

	private static final String LINE_RINGS_PROPERTY = "device.settings.rings.lines";

	private static final String HOOK_PROPERTY = "device.mediamanager.hookswitchstate";

	private static CallAgent instance = null;

	private boolean remoteInUseBusy = false;

	private Device2ServerTransport transport = null;

	/**
	 * The lines by line instance.
	 */
	private final CallList lines = new CallList();

	/**
	 * The CallEventListeners subscribed, the call-control link's among them.
	 */
	private final Vector listeners = new Vector();

	/**
	 * The notification shown for each priority, so a clear takes it down.
	 */
	private final Hashtable notifications = new Hashtable();

	private RingerManager ringer = null;

	private boolean offHook = false;

	/**
	 * The FeatureSink offered to the call screens, a proxy on this module's router.
	 */
	private FeatureSink featureSink = null;

	/**
	 * The call screens' CallAgentUi proxies activated through the FeatureSink.
	 */
	private final Vector uis = new Vector();

	/**
	 * The soft keys the call agent selected for no call, shown while the phone is idle.
	 */
	private Feature[] idleFeatures = new Feature[0];

	/**
	 * The media manager's hook switch state: 0 is on hook, any other device is off hook.
	 */
	private final IPropertyListener hookListener = new IPropertyListener()
	{
		private final CallAgent owner = CallAgent.this;

		public void propertyChanged(Property p)
		{
			owner.hookChanged(((IntegerProperty) p).getValue() != 0);
		}

		public void propertyAdded(Property p)
		{
		}

		public void propertyRemoved(Property p)
		{
		}
	};

	public CallAgent()
	{
		instance = this;
	}

	public static synchronized CallAgent getInstance()
	{
		if (instance == null)
		{
			instance = new CallAgent();
		}
		return instance;
	}

	/**
	 * The calls of every line, a copy, so the caller may walk it while calls come and go.
	 */
	public synchronized CallHandle[] getCalls()
	{
		Vector calls = new Vector();
		Enumeration e = lines.getCalls().elements();
		while (e.hasMoreElements())
		{
			CallLine line = (CallLine) e.nextElement();
			if (line != null)
			{
				Vector v = CallLine.getPoolOf(line).toVector();
				for (int i = 0; i < v.size(); i++)
				{
					calls.addElement(v.elementAt(i));
				}
			}
		}
		CallHandle[] rv = new CallHandle[calls.size()];
		calls.copyInto(rv);
		return rv;
	}

	/**
	 * A feature pressed with no call named. Speed dial and feature keys and the message feature
	 * (the voice mail) go to the listeners; any other feature goes to the current call. With no
	 * call, a call feature or a number goes to line 1: the number off hook, then key by key.
	 */
	public synchronized void featureInvoked(Feature feature, int flag)
	{
		if (feature instanceof SpeedDialFeature || feature instanceof DynamicFeature || feature instanceof StatusFeature)
		{
			Object[] current = currentListeners();
			for (int i = 0; i < current.length; i++)
			{
				((CallEventListener) current[i]).featureChanged(feature, flag);
			}
			return;
		}
		Call current = currentCall();
		if (current != null)
		{
			current.featureInvoked(feature, flag);
		}
		else if (feature instanceof CallFeature)
		{
			invoke(new TypedCallId(1), (CallFeature) feature);
		}
		else if (feature instanceof DialFeature)
		{
			CallId line = new TypedCallId(1);
			invoke(line, CallFeature.OFFHOOK);
			String digits = ((DialFeature) feature).getDialString();
			for (int i = 0; i < digits.length(); i++)
			{
				KeyPressEvent key = KeyPressEvent.fromChar(digits.charAt(i));
				if (key != null)
				{
					announce(line, key);
				}
			}
		}
	}

	/**
	 * The active call changed last, or else the call changed last; null with no call.
	 */
	private Call currentCall()
	{
		CallHandle[] calls = getCalls();
		Call current = null;
		for (int i = 0; i < calls.length; i++)
		{
			Call call = (Call) calls[i];
			boolean active = call.getState().isActive();
			if (current == null
				|| (active && !current.getState().isActive())
				|| (active == current.getState().isActive() && current.isBefore(call)))
			{
				current = call;
			}
		}
		return current;
	}

	/**
	 * The feature of the current call, which shows the call's statistics when pressed in help
	 * mode; null with no call.
	 */
	public synchronized Feature getCallFeature()
	{
		Call current = currentCall();
		return current != null ? current.getFeature() : null;
	}

	/**
	 * The status text of the current call, "" with none.
	 */
	public String getStatus()
	{
		Call current = currentCall();
		return current != null ? current.getStatus() : "";
	}

	/**
	 * Writes line index's calls, as /CGI/Java/CallInfo<index> shows them.
	 */
	public synchronized void writeCallInfo(FileSystemWriter writer, int index)
	{
		final CallHandler line = lines.getCall(index);
		new XmlElement()
		{
			protected void writeBody(FileSystemWriter w)
			{
				line.toXml(w);
			}

			protected void writeName(FileSystemWriter w)
			{
				w.writeString("CallInfo");
			}
		}.toXml(writer);
	}

	protected boolean onPreload()
	{
		featureSink = (FeatureSink) getManager().subscribe(new CallAgentEventSink(this), FeatureSink.FAMILY);
		SystemManager.register(c.class, this);
		SystemManager.register(CallAgentService.class, this);
		SystemManager.register(FeatureSink.class, this);
		return super.onPreload();
	}

	/**
	 * Starts the ringer, offers it as the DigitMapper service and follows the hook switch.
	 */
	protected boolean onLoad()
	{
		PropertyManagerServices properties = SystemManager.getPropertyServices();
		try
		{
			// the rings and each line's ring, empty until a ring list is installed
			if (!properties.propertyExists(RING_LIST_PROPERTY))
				properties.addProperty(new RingListProperty(), RING_LIST_PROPERTY, true);
			if (!properties.propertyExists(LINE_RINGS_PROPERTY))
				properties.addProperty(new LineRingProperty(), LINE_RINGS_PROPERTY, true);
		}
		catch (PropertyException e)
		{
		}
		CallHistoryProperty.findOrCreate(CallHistoryProperty.MISSED);
		CallHistoryProperty.findOrCreate(CallHistoryProperty.RECEIVED);
		CallHistoryProperty.findOrCreate(CallHistoryProperty.PLACED);
		// the phone's own message feature, the voice mail the Messages application presses
		MessageProperty.findOrCreate(0).getMessageFeature().setListener(this);
		ringer = new RingerManager();
		ringer.startListening();
		SystemManager.register(DigitMapper.class, this);
		try
		{
			properties.addListener(hookListener, HOOK_PROPERTY);
		}
		catch (PropertyException e)
		{
		}
		return super.onLoad();
	}

	protected void onUnload()
	{
		try
		{
			SystemManager.getPropertyServices().removeListener(hookListener, HOOK_PROPERTY);
		}
		catch (PropertyException e)
		{
		}
		SystemManager.unregister(DigitMapper.class);
		ringer.stopListening();
		synchronized (this)
		{
			lines.disposeAll();
		}
		SystemManager.unregister(c.class);
		SystemManager.unregister(CallAgentService.class);
		SystemManager.unregister(FeatureSink.class);
		synchronized (this)
		{
			uis.removeAllElements();
		}
		super.onUnload();
	}

	public SysListener getInterface(Class f)
	{
		if (f == c.class || f == CallAgentService.class || f == CallEvents.class)
		{
			return this;
		}
		if (f == DigitMapper.class)
		{
			return ringer;
		}
		if (f == FeatureSink.class)
		{
			return featureSink;
		}
		return super.getInterface(f);
	}

	/**
	 * Going off hook is a call feature of the current call, so it answers a ringing one. Going back
	 * on hook ends the active call; with none it is only the line's.
	 */
	private synchronized void hookChanged(boolean off)
	{
		if (off != offHook)
		{
			offHook = off;
			Call current = currentCall();
			if (!off && (current == null || !current.getState().isActive()))
			{
				invoke(new TypedCallId(1), CallFeature.ONHOOK);
			}
			else
			{
				featureInvoked(off ? CallFeature.OFFHOOK : CallFeature.ONHOOK, 0);
			}
		}
	}

	//
	// c: what the call agent server assigned
	//

	/**
	 * The line's message count, which its message lamp and icon show.
	 */
	public void lineMessageNotify(int line, int messages)
	{
		MessageProperty.findOrCreate(line).setMessageCount(messages);
	}

	/**
	 * Whether a line in use elsewhere counts as busy.
	 */
	public synchronized void remoteInUseBusy(boolean busy)
	{
		remoteInUseBusy = busy;
	}

	public synchronized void supportsAbbreviatedDial(boolean supported)
	{
		((BooleanProperty) Property.getProperty("device.callagent.abbreviateddial")).setValue(supported);
	}

	public void supportsUnicode(boolean supported)
	{
		((BooleanProperty) Property.getProperty("device.callagent.unicodesupported")).setValue(supported);
	}

	/**
	 * A line the server assigned replaces the one the phone had with that instance: the old line is
	 * reset, and the new CallLine registers device.callagent.lines.<line> and is given to the call
	 * screens activated through the FeatureSink.
	 */
	public synchronized void newLineNotify(int line, int position, String name, String dn, String label,
			boolean displayCallingLineId, boolean displayRedirectedNumber, boolean displayOriginalNumber,
			boolean displayLabel, boolean registered)
	{
		CallHandler old = lines.getCall(line);
		if (old != CallLine.NULL_LINE)
		{
			((CallLine) old).reset();
			lines.getCalls().setElementAt(null, line - 1);
		}
		removeProperty(LineProperty.createPropertyName(line));
		if (registered)
		{
			if (lines.getCalls().size() < line)
			{
				lines.truncate(line);
			}
			CallLine added = new CallLine(line, position, name, dn, label, displayCallingLineId,
				displayRedirectedNumber, displayOriginalNumber, displayLabel, this, getManager(), false, false);
			lines.getCalls().setElementAt(added, line - 1);
			for (int i = 0; i < uis.size(); i++)
			{
				added.attachLine((CallAgentUi) uis.elementAt(i));
			}
		}
	}

	/**
	 * Speed dial speedIndex on button position, device.callagent.speeddials.<speedIndex>; a press
	 * goes to the listeners.
	 */
	public synchronized void newSpeedNotify(int speedIndex, int position, String number, String label)
	{
		SpeedDialFeature speedDial = new SpeedDialFeature(label, speedIndex, number);
		speedDial.addFeatureListener(this);
		replaceProperty(new SpeedDialProperty(position, speedDial), SpeedDialProperty.createPropertyName(speedIndex));
	}

	/**
	 * Feature key index on button position, device.callagent.dynamicfeatures.<index>: its status is
	 * the feature's state, its info the Feature flags and the record the group it shows. A press
	 * goes to the listeners.
	 */
	public synchronized void newFeatureStatNotify(int index, int position, String label, int status, int info, CallRecord record)
	{
		DynamicFeature feature = new DynamicFeature(label, index, info, status, record.getId());
		feature.addFeatureListener(this);
		replaceProperty(new DynamicFeatureProperty(position, feature), DynamicFeatureProperty.createPropertyName(index));
	}

	/**
	 * Service URL key index on button position, device.callagent.uri.<index>.
	 */
	public synchronized void newUriStatNotify(int index, int position, String uri, String label)
	{
		replaceProperty(new UriProperty(position, new UriFeature(label, index, uri)), UriProperty.createPropertyName(index));
	}

	public void lineForwardNotify(int line, CallForwardType type, String number)
	{
		ForwardProperty forward = ForwardProperty.findOrCreate(line);
		if (type == CallForwardType.CF_ALL)
		{
			forward.setForwardAllNumber(number);
		}
		else if (type == CallForwardType.CF_BUSY)
		{
			forward.setForwardBusyNumber(number);
		}
		else if (type == CallForwardType.CF_NO_ANS)
		{
			forward.setForwardNoAnsNumber(number);
		}
	}

	/**
	 * A property added under a name in use replaces the one there, which may have been read back
	 * from storage.
	 */
	private static void replaceProperty(Property property, String name)
	{
		removeProperty(name);
		SystemManager.getPropertyServices().addProperty(property, name, true);
	}

	private static void removeProperty(String name)
	{
		PropertyManagerServices services = SystemManager.getPropertyServices();
		if (services.propertyExists(name))
		{
			services.removeProperties(name);
		}
	}

	//
	// CallEvents: the call events of the call-control link
	//

	public void subscribe(CallEventListener sl)
	{
		synchronized (listeners)
		{
			if (!listeners.contains(sl))
			{
				listeners.addElement(sl);
			}
		}
	}

	public void unsubscribe(CallEventListener sl)
	{
		listeners.removeElement(sl);
	}

	/**
	 * The line of the call id takes the new state into its call pool; an id of no line is dropped.
	 */
	public synchronized void callState(CallId cid, CallState state, boolean started, Precedence p)
	{
		lines.findCall(cid).updateCall(cid, state, started, p);
		speakerFollowsCalls();
	}

	/**
	 * A call that comes up with the handset down is heard on the speaker, and the speaker goes off
	 * with the last call up. The hook is taken as moved already, so the new audio path is not sent
	 * to the server as a hook change of its own.
	 */
	private void speakerFollowsCalls()
	{
		HasInterfaces media = SystemManager.getService(IMediaManagerStreaming.class);
		if (media == null || !SystemManager.getPropertyServices().propertyExists(HOOK_PROPERTY))
		{
			return;
		}
		Call current = currentCall();
		boolean active = current != null && current.getState().isActive();
		int device = ((IntegerProperty) Property.getProperty(HOOK_PROPERTY)).getValue();
		if (active ? device != MediaMgrSM.StateOnHookState : device != MediaMgrSM.StateSpeakerOffHookState)
		{
			return;
		}
		offHook = active;
		try
		{
			((IMediaManagerStreaming) media.getInterface(IMediaManagerStreaming.class)).setSpeakerMode(active);
		}
		catch (MediaManagerException e)
		{
			System.out.println("CallAgent: speaker mode " + e);
		}
		catch (WaitInterruptedException e)
		{
			System.out.println("CallAgent: speaker mode " + e);
		}
	}

	public synchronized void callInfo(CallId cid, CallType ctype, AddressPair caller, AddressPair called, AddressPair connected, AddressPair redirected, CallId2 ctimes, SecurityLevel slevel)
	{
		session(cid).setupCall(ctype, caller, called, connected, redirected, ctimes, slevel);
	}

	public synchronized void callDialedNumber(CallId cid, String dialnum)
	{
		session(cid).displayText(dialnum);
	}

	public synchronized void callStatus(CallId cid, String callstatus, int pri)
	{
		session(cid).displayTimedText(callstatus, pri);
	}

	/**
	 * A soft key set for the call; the set for no call is the idle one, which the call screens
	 * activated through the FeatureSink show.
	 */
	public synchronized void selectFeatureSet(CallId cid, Message[] features)
	{
		if (cid.getValue() == CallId.NONE)
		{
			idleFeatures = features;
			for (int i = 0; i < uis.size(); i++)
			{
				((CallAgentUi) uis.elementAt(i)).selectFeatureSet(features);
			}
			return;
		}
		session(cid).showLines(features);
	}

	/**
	 * A soft key set for all calls.
	 */
	public synchronized void selectFeatureSet(Message[] features)
	{
		CallHandle[] calls = getCalls();
		for (int i = 0; i < calls.length; i++)
		{
			((Call) calls[i]).showLines(features);
		}
	}

	public synchronized void removeLastDigit(CallId cid)
	{
		session(cid).removeLastDigit();
	}

	/**
	 * A notification, shown until cleared; one of the same priority is replaced.
	 */
	public void notifyDisplay(String dmsg, int priority)
	{
		notifyDisplay(dmsg, priority, 0);
	}

	/**
	 * A notification shown for duration seconds, 0 until cleared.
	 */
	public synchronized void notifyDisplay(String dmsg, int priority, int duration)
	{
		MessageBox box = new MessageBox(dmsg, priority);
		MessageBox old = (MessageBox) notifications.put(new Integer(priority), box);
		if (old != null)
		{
			messageQueue().remove(old);
		}
		messageQueue().post(box, duration * 1000L);
	}

	/**
	 * Takes down the notification of priority p.
	 */
	public synchronized void notifyClear(int p)
	{
		MessageBox old = (MessageBox) notifications.remove(new Integer(p));
		if (old != null)
		{
			messageQueue().remove(old);
		}
	}

	public synchronized void callSelected(CallId cid, boolean selected)
	{
		session(cid).setSelected(selected);
	}

	public synchronized void callEndToEndSecurity(CallId cid, SecurityLevel security)
	{
		session(cid).handleCall(security);
	}

	private CallSession session(CallId cid)
	{
		return lines.findCall(cid).findSession(cid);
	}

	private static MessageQueue messageQueue()
	{
		return (MessageQueue) SystemManager.getService(MessageQueue.class).getInterface(MessageQueue.class);
	}

	//
	// FeatureSink: the call screens, on this module's thread
	//

	/**
	 * A call screen takes the lines and the idle soft keys, now and whenever the call agent makes
	 * a line or selects other keys.
	 */
	public synchronized void activateFeature(CallAgentUi.CallAgentUiProxy ui)
	{
		if (!uis.contains(ui))
		{
			uis.addElement(ui);
		}
		lines.dispatch(ui);
		ui.selectFeatureSet(idleFeatures);
	}

	public synchronized void deactivateFeature(CallAgentUi.CallAgentUiProxy ui)
	{
		uis.removeElement(ui);
	}

	//
	// CallDevice: what is pressed on the lines and calls goes to the listeners
	//

	public void invoke(CallId id, CallFeature feature)
	{
		Object[] current = currentListeners();
		for (int i = 0; i < current.length; i++)
		{
			((CallEventListener) current[i]).callChanged(id, feature);
		}
	}

	public void announce(CallId id, KeyPressEvent key)
	{
		Object[] current = currentListeners();
		for (int i = 0; i < current.length; i++)
		{
			((CallEventListener) current[i]).callAnnounced(id, key);
		}
	}

	private Object[] currentListeners()
	{
		synchronized (listeners)
		{
			Object[] current = new Object[listeners.size()];
			listeners.copyInto(current);
			return current;
		}
	}

	public CallControlApi getCallControlServiceApi()
	{
		return this;
	}

	public ManagementApi getManagmentApi()
	{
		return this;
	}

	public synchronized void registerDevice2ServerTransport(Device2ServerTransport xport)
	{
		transport = xport;
	}
}
