package cip.callui;

import app.Feature;
import app.comp.BaseScreen;
import app.comp.ComponentItem;
import app.comp.DrawParams;
import app.sys.ExtendedMessage;
import app.sys.MessageSink2;
import app.sys.SysMessage;
import app.sys.SystemManager;
import cip.callagent.CallAgentUi;
import cip.callagent.DynamicFeatureProperty;
import cip.callagent.FeatureEvents;
import cip.callagent.FeatureSink;
import cip.callagent.LineFeature;
import cip.callagent.LineProperty;
import cip.callagent.MessageProperty;
import cip.callagent.SpeedDialFeature;
import cip.callagent.SpeedDialProperty;
import cip.config.ConfigLimits;
import cip.msg.RingerInputController;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.props.PropertyException;
import cip.props.PropertyManagerServices;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The call agent's user interface, the startup page of the call screens. Every key the call agent
 * defines goes on the desktop: a line key (3145733), a speed dial (3145734) or a feature key
 * (3145747), and leaves it again (3145735, 3145736, 3145748). Each line also gets a presenter of its
 * own, which follows the line's calls, and its message feature drives the message-waiting lamp,
 * which follows device.callagent.messages.N.
 * <p>
 * The keys are taken from the properties the call agent keeps them in, device.callagent.lines.N,
 * speeddials.N and dynamicfeatures.N; a call agent that offers a FeatureSink is asked through it
 * for the rest, the soft keys of the idle phone. Either way they arrive through this page's
 * CallAgentUi proxy, so they are handled on the application's thread.
 */
final class CallAgentView extends ComponentItem implements CallAgentUi
{
	/**
	 * As many keys as the desktop holds.
	 */
	private static final int MAX_KEYS = 36;

	private static final String NAME = "CallAgentView";

	private final FeatureSink featureSink;

	private CallAgentUi ui = null;

	/**
	 * The desktop key and the presenter of each line, by its LineFeature.
	 */
	private final Hashtable linePanels = new Hashtable();

	private final Hashtable linePresenters = new Hashtable();

	/**
	 * The desktop key of each speed dial and feature key, by its feature.
	 */
	private final Hashtable speedKeys = new Hashtable();

	private final Hashtable featureKeys = new Hashtable();

	private final RingerInputController ringer = new RingerInputController();

	private final FeatureBinder icons = new FeatureBinder();

	/**
	 * Each key property added, changed or removed is passed on to the proxy.
	 */
	private final IPropertyListener watcher = new IPropertyListener()
	{
		private final CallAgentView owner = CallAgentView.this;

		public void propertyAdded(Property p)
		{
			owner.keyAdded(p);
		}

		public void propertyChanged(Property p)
		{
			owner.keyChanged(p);
		}

		public void propertyRemoved(Property p)
		{
			owner.keyRemoved(p);
		}
	};

	/**
	 * A line's message count is kept as its message feature's level, which does not always change
	 * the feature's state: so each change of device.callagent.messages.N has the feature tell the
	 * message lamp.
	 */
	private final IPropertyListener messages = new IPropertyListener()
	{
		private final CallAgentView owner = CallAgentView.this;

		public void propertyAdded(Property p)
		{
			owner.messagesChanged(p);
		}

		public void propertyChanged(Property p)
		{
			owner.messagesChanged(p);
		}

		public void propertyRemoved(Property p)
		{
		}
	};

	CallAgentView(FeatureSink sink, DrawParams owner)
	{
		super(NAME, owner);
		this.featureSink = sink;
	}

	/**
	 * The proxy is made first; then the key properties are watched and the ones that stand are
	 * taken, and the call agent, when it offers a FeatureSink, is asked for the idle soft keys.
	 */
	protected void initState()
	{
		ui = (CallAgentUi) getManager().createSink(CallAgentUi.FAMILY, new MessageSink2()
		{
			private final CallAgentUi target = CallAgentView.this;

			public void sinkMessage(SysMessage message)
			{
				dispatch(target, message);
			}
		});
		icons.acquire();
		ringer.onStart();
		for (int i = 0; i <= MAX_KEYS; i++)
		{
			try
			{
				SystemManager.getPropertyServices().addListener(messages, MessageProperty.createPropertyName(i));
			}
			catch (PropertyException e)
			{
			}
		}
		PropertyManagerServices properties = SystemManager.getPropertyServices();
		for (int i = 1; i <= MAX_KEYS; i++)
		{
			try
			{
				properties.addListener(watcher, LineProperty.createPropertyName(i));
				properties.addListener(watcher, SpeedDialProperty.createPropertyName(i));
				properties.addListener(watcher, DynamicFeatureProperty.createPropertyName(i));
			}
			catch (PropertyException e)
			{
			}
		}
		takeKeys(LineProperty.PROPERTY_PATTERN);
		takeKeys(SpeedDialProperty.PROPERTY_PATTERN);
		takeKeys(DynamicFeatureProperty.PROPERTY_PATTERN);
		if (featureSink != null)
		{
			featureSink.activateFeature((CallAgentUi.CallAgentUiProxy) ui);
		}
	}

	private void takeKeys(String pattern)
	{
		try
		{
			Enumeration e = SystemManager.getPropertyServices().getProperties(pattern);
			while (e.hasMoreElements())
			{
				keyAdded((Property) e.nextElement());
			}
		}
		catch (PropertyException e)
		{
		}
	}

	protected void releaseResources()
	{
		if (featureSink != null)
		{
			featureSink.deactivateFeature((CallAgentUi.CallAgentUiProxy) ui);
		}
		PropertyManagerServices properties = SystemManager.getPropertyServices();
		for (int i = 1; i <= MAX_KEYS; i++)
		{
			try
			{
				properties.removeListener(watcher, LineProperty.createPropertyName(i));
				properties.removeListener(watcher, SpeedDialProperty.createPropertyName(i));
				properties.removeListener(watcher, DynamicFeatureProperty.createPropertyName(i));
			}
			catch (PropertyException e)
			{
			}
		}
		for (int i = 0; i <= MAX_KEYS; i++)
		{
			try
			{
				SystemManager.getPropertyServices().removeListener(messages, MessageProperty.createPropertyName(i));
			}
			catch (PropertyException e)
			{
			}
		}
		unavailable();
		ringer.onStop();
		icons.release();
		getManager().releaseSink((app.sys.Proxy) ui);
		ui = null;
	}

	protected void pauseMe()
	{
	}

	protected void resumeMe()
	{
	}

	/**
	 * The desktop's soft keys are the call agent's.
	 */
	protected void featureInvoked(Feature pressed, int ordinal)
	{
		pressed.onPress();
	}

	//
	// The key properties, on the thread that changed them
	//

	private void keyAdded(Property p)
	{
		CallAgentUi proxy = ui;
		if (proxy == null)
		{
			return;
		}
		if (p instanceof LineProperty)
		{
			proxy.setLineFeature(((LineProperty) p).getLineFeature());
		}
		else if (p instanceof SpeedDialProperty && ((SpeedDialProperty) p).getSpeedDialFeature() != null)
		{
			proxy.createSpeed(((SpeedDialProperty) p).getPosition(), ((SpeedDialProperty) p).getSpeedDialFeature());
		}
		else if (p instanceof DynamicFeatureProperty && ((DynamicFeatureProperty) p).getDynamicFeature() != null)
		{
			proxy.createDynamicFeature(((DynamicFeatureProperty) p).getPosition(), ((DynamicFeatureProperty) p)
				.getDynamicFeature());
		}
	}

	private void keyChanged(Property p)
	{
		CallAgentUi proxy = ui;
		if (proxy == null)
		{
			return;
		}
		if (p instanceof LineProperty)
		{
			proxy.setLineFeature(((LineProperty) p).getLineFeature());
		}
		else if (p instanceof SpeedDialProperty && ((SpeedDialProperty) p).getSpeedDialFeature() != null)
		{
			proxy.setSpeedFeature(((SpeedDialProperty) p).getSpeedDialFeature());
		}
		else if (p instanceof DynamicFeatureProperty && ((DynamicFeatureProperty) p).getDynamicFeature() != null)
		{
			proxy.setDynamicFeature(((DynamicFeatureProperty) p).getDynamicFeature());
		}
	}

	private void keyRemoved(Property p)
	{
		CallAgentUi proxy = ui;
		if (proxy == null)
		{
			return;
		}
		if (p instanceof LineProperty)
		{
			proxy.disposeLine(((LineProperty) p).getLineFeature());
		}
		else if (p instanceof SpeedDialProperty && ((SpeedDialProperty) p).getSpeedDialFeature() != null)
		{
			proxy.disposeSpeed(((SpeedDialProperty) p).getSpeedDialFeature());
		}
		else if (p instanceof DynamicFeatureProperty && ((DynamicFeatureProperty) p).getDynamicFeature() != null)
		{
			proxy.disposeDynamicFeature(((DynamicFeatureProperty) p).getDynamicFeature());
		}
	}

	private void messagesChanged(Property p)
	{
		if (p instanceof MessageProperty && ((MessageProperty) p).getMessageFeature() != null)
		{
			Feature feature = ((MessageProperty) p).getMessageFeature();
			synchronized (ringer)
			{
				ringer.attachTo(feature);
			}
			feature.notifyChanged();
		}
	}

	//
	// CallAgentUi, on the application's thread
	//

	public void available()
	{
		sendToTarget(3145728, null);
	}

	/**
	 * Every key leaves the desktop and every line presenter goes.
	 */
	public void unavailable()
	{
		sendToTarget(3145729, null);
		Enumeration e = linePresenters.keys();
		while (e.hasMoreElements())
		{
			LineFeature key = (LineFeature) e.nextElement();
			detachChild((an) linePresenters.get(key));
		}
		linePresenters.clear();
		linePanels.clear();
		speedKeys.clear();
		featureKeys.clear();
	}

	/**
	 * The line's key goes into the slot of its position and draws, on a key expansion module past
	 * the phone's own slots; its presenter follows its calls; its message feature drives the
	 * message lamp.
	 */
	public void createLine(int index, LineFeature key, Feature feature, FeatureEvents callbacks)
	{
		if (linePanels.containsKey(key))
		{
			return;
		}
		CallStatusPanel panel = index < ConfigLimits.getSlotCount() ? new CallStatusPanel(null, key, index)
			: new SidecarSpeed(null, key, index);
		linePanels.put(key, panel);
		sendToTarget(3145733, panel);
		key.notifyChanged();
		an presenter = new an(getManager(), callbacks, new DrawParams(CallData.makeName(key.getInstance()), true, 0, null),
			key, panel);
		linePresenters.put(key, presenter);
		addChild(presenter);
		if (feature != null)
		{
			synchronized (ringer)
			{
				ringer.attachTo(feature);
			}
			feature.notifyChanged();
		}
	}

	public void disposeLine(LineFeature key)
	{
		if (linePanels.remove(key) != null)
		{
			sendToTarget(3145735, key);
		}
		an presenter = (an) linePresenters.remove(key);
		if (presenter != null)
		{
			detachChild(presenter);
		}
	}

	/**
	 * A line not on the desktop yet is created, from its property; one there draws again. A line
	 * the call agent has not taken up, read back from storage, has no events and waits for it.
	 */
	public void setLineFeature(LineFeature key)
	{
		if (linePanels.containsKey(key))
		{
			key.notifyChanged();
		}
		else if (key.getData() instanceof FeatureEvents)
		{
			try
			{
				LineProperty line = (LineProperty) SystemManager.getPropertyServices().getProperty(
					LineProperty.createPropertyName(key.getInstance()));
				if (line.getLineFeature() == key)
				{
					createLine(line.getPosition(), key, line.getMessageFeature(), (FeatureEvents) key.getData());
				}
			}
			catch (PropertyException e)
			{
			}
		}
	}

	public void createSpeed(int keyPos, SpeedDialFeature ref)
	{
		if (speedKeys.containsKey(ref))
		{
			return;
		}
		SpeedDialog dialog = keyPos < ConfigLimits.getSlotCount() ? new SpeedDialog(ref, keyPos)
			: new SidecarStatusPanel(ref, keyPos);
		speedKeys.put(ref, dialog);
		sendToTarget(3145734, dialog);
		ref.notifyChanged();
	}

	public void disposeSpeed(SpeedDialFeature ref)
	{
		if (speedKeys.remove(ref) != null)
		{
			sendToTarget(3145736, ref);
		}
	}

	public void setSpeedFeature(SpeedDialFeature ref)
	{
		if (speedKeys.containsKey(ref))
		{
			ref.notifyChanged();
		}
	}

	/**
	 * A feature key is drawn as a switch, on or off.
	 */
	public void createDynamicFeature(int keyPos, Feature feature)
	{
		if (featureKeys.containsKey(feature))
		{
			return;
		}
		LineDialog dialog = keyPos < ConfigLimits.getSlotCount() ? new LineDialog(feature, keyPos)
			: new SidecarLine(feature, keyPos);
		featureKeys.put(feature, dialog);
		sendToTarget(3145747, dialog);
		feature.notifyChanged();
	}

	public void disposeDynamicFeature(Feature feature)
	{
		if (featureKeys.remove(feature) != null)
		{
			sendToTarget(3145748, feature);
		}
	}

	public void setDynamicFeature(Feature feature)
	{
		if (featureKeys.containsKey(feature))
		{
			feature.notifyChanged();
		}
	}

	/**
	 * The idle soft keys go to the window; with no call's screen nor other application in front,
	 * the soft-key row shows them.
	 */
	public void selectFeatureSet(Feature[] features)
	{
		setFeatures(features);
		BaseScreen.setIdle(getManager());
		if (active && BaseScreen.getFront() == null && getManager().isForeground())
		{
			BaseScreen.showSoftKeys(getManager());
		}
	}

	public void statusDisplay(String buffer)
	{
		setStatus(buffer);
	}

	public void notifyDisplay(String buffer, int seconds)
	{
		showMessage(buffer);
	}

	public void notifyDisplay(String buffer, int audioCodeToPlay, int seconds)
	{
		showMessage(buffer);
	}

	public void notifyClear(int pos)
	{
		showMessage("");
	}

	public void activate(boolean focus)
	{
		if (focus)
		{
			getManager().focus();
		}
	}

	/**
	 * The line key whose data is the given call agent line, from the line properties; null with
	 * none.
	 */
	private static LineFeature lineOf(Object data)
	{
		try
		{
			Enumeration e = SystemManager.getPropertyServices().getProperties(LineProperty.PROPERTY_PATTERN);
			while (e.hasMoreElements())
			{
				LineFeature line = ((LineProperty) e.nextElement()).getLineFeature();
				if (line != null && line.getData() == data)
				{
					return line;
				}
			}
		}
		catch (PropertyException e)
		{
		}
		return null;
	}

	/**
	 * Turns the messages of the CallAgentUi proxy back into calls. CREATE_LINE carries the line
	 * key's data, the call agent's line, instead of the key, which is found by it. Other families
	 * are ignored.
	 */
	private static void dispatch(CallAgentUi target, SysMessage message)
	{
		if (message.getFamily().getID() != CallAgentUi.FAMILY.getID())
		{
			return;
		}
		ExtendedMessage m = (ExtendedMessage) message;
		switch (message.getMessageId())
		{
			case 1:
				target.available();
				break;
			case 2:
				target.unavailable();
				break;
			case 3:
				LineFeature line = lineOf(m.getP2());
				if (line != null)
				{
					target.createLine(((Integer) m.getP1()).intValue(), line, (Feature) m.getP3(), (FeatureEvents) m.getP4());
				}
				break;
			case 4:
				target.disposeLine((LineFeature) m.getP1());
				break;
			case 5:
				target.setLineFeature((LineFeature) m.getP1());
				break;
			case 6:
				target.createSpeed(((Integer) m.getP1()).intValue(), (SpeedDialFeature) m.getP2());
				break;
			case 7:
				target.disposeSpeed((SpeedDialFeature) m.getP1());
				break;
			case 8:
				target.setSpeedFeature((SpeedDialFeature) m.getP1());
				break;
			case 9:
				target.createDynamicFeature(((Integer) m.getP1()).intValue(), (Feature) m.getP2());
				break;
			case 10:
				target.disposeDynamicFeature((Feature) m.getP1());
				break;
			case 11:
				target.setDynamicFeature((Feature) m.getP1());
				break;
			case 12:
				target.selectFeatureSet((Feature[]) m.getP1());
				break;
			case 13:
				target.statusDisplay((String) m.getP1());
				break;
			case 14:
				target.notifyDisplay((String) m.getP1(), ((Integer) m.getP2()).intValue());
				break;
			case 15:
				target.notifyClear(((Integer) m.getP1()).intValue());
				break;
			case 16:
				target.notifyDisplay((String) m.getP1(), ((Integer) m.getP2()).intValue(), ((Integer) m.getP3())
					.intValue());
				break;
			case 17:
				target.activate(((Boolean) m.getP1()).booleanValue());
				break;
			default:
				break;
		}
	}
}
