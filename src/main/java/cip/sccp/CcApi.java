package cip.sccp;

import app.KeyPressEvent;
import app.sys.HasInterfaces;
import app.sys.Module;
import app.sys.SystemListener;
import app.sys.SystemManager;
import cip.callagent.CallAgentListProperty;
import cip.callagent.CallEvents;
import cip.callagent.DigitMapper;
import cip.callagent.c;
import cip.config.TimeDateProperty;
import cip.props.BooleanProperty;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.props.PropertyException;
import cip.props.StringProperty;

/**
 * The SCCP module: one connection task per call agent of the server list
 * (device.settings.ccmlist), the registration they share, and the primary connection, the one to
 * the call agent the phone is registered with.
 */
public final class CcApi extends Module
{
	private static final String PORT_PREFIX = "device.settings.config.callmanager.callmanager";

	/**
	 * The highest protocol version the phone asks for when it registers.
	 */
	private static final int PROTOCOL_VERSION = 6;

	private static final int MAX_SERVERS = 5;

	/**
	 * The settings the link follows: the media capabilities it reports, whether call features are
	 * usable, and whether the caller's id is suppressed.
	 */
	private static final String[] MEDIA_PROPERTIES = { "device.settings.mediamanager.capabilities",
			"device.callagent.callfeaturesenabled", "device.settings.config.vendorconfig.suppresscallerid" };

	/**
	 * The copy of the last button template, kept for a fallback call agent.
	 */
	private static final String SRST_TEMPLATE = "device.srst.template";

	private static CcApi instance = null;

	private SccpConnection primaryConnection = null;

	private String localAddress = "";

	private c notifier;

	private DigitMapper ringer;

	private final ButtonManager buttonManager = new ButtonManager();

	private SrstProperty srstProperty;

	private TimeDateProperty clock;

	private BooleanProperty templateReceivedProperty;

	private long templateTime = 0L;

	private DeviceRecovery recovery;

	static Class arClass;

	static Class dgClass;

	static Class dhClass;

	static Class dtClass;

	public CcApi()
	{
		instance = this;
	}

	static CcApi getInstance()
	{
		return instance;
	}

	protected boolean onLoad()
	{
		SccpMessageHandler.initialize();
		SccpMessageHandler.setCallbackHandler(this);
		TaskManager manager = TaskManager.createInstance(this);
		manager.start();
		try
		{
			HasInterfaces agent = SystemManager.getService(c.class);
			notifier = (c) agent.getInterface(c.class);
			CallEvents events = (CallEvents) agent.getInterface(CallEvents.class);
			SccpMessageHandler.setCallManager(events);
			events.subscribe(new CcApi$3(this, null));
			ringer = (DigitMapper) SystemManager.getService(DigitMapper.class).getInterface(DigitMapper.class);
			if (SystemManager.getPropertyServices().propertyExists(SRST_TEMPLATE))
			{
				srstProperty = (SrstProperty) Property.getProperty(SRST_TEMPLATE);
			}
			else
			{
				srstProperty = new SrstProperty();
				SystemManager.getPropertyServices().addProperty(srstProperty, SRST_TEMPLATE, true);
			}
			clock = (TimeDateProperty) Property.getProperty("device.config.timedate");
			templateReceivedProperty = (BooleanProperty) Property.getProperty("device.status.templatereceived");
			SccpMessageHandler.setSessionListener(new CcApi$2(this, null));
			MediaPropertyListener mediaListener = new MediaPropertyListener(new SccpController());
			for (int i = 0; i < MEDIA_PROPERTIES.length; i++)
			{
				SystemManager.getPropertyServices().addListener(mediaListener, MEDIA_PROPERTIES[i]);
				if (SystemManager.getPropertyServices().propertyExists(MEDIA_PROPERTIES[i]))
				{
					mediaListener.propertyChanged(Property.getProperty(MEDIA_PROPERTIES[i]));
				}
			}
			CallAgentListProperty ccmList = (CallAgentListProperty) SystemManager.getPropertyServices().getProperty(
					"device.settings.ccmlist");
			for (int i = 0; i < MAX_SERVERS; i++)
			{
				CallAgentListProperty.CallAgentListItem item = ccmList.getCcmItem(i);
				if (item != null)
				{
					int port = ((IntegerProperty) Property.getProperty(PORT_PREFIX + (i + 1) + ".port")).getValue();
					// the first server of the list opens at once, the others only while it is not
					// registered
					new ConManagerTask(i, item.getAddress(), item.getAddress(), port, i == 0 ? 0 : 1, 0);
				}
			}
			recovery = new DeviceRecovery();
			recovery.start();
		}
		catch (PropertyException e)
		{
			System.out.println(e);
		}
		return super.onLoad();
	}

	protected void onUnload()
	{
		if (recovery != null)
			recovery.shutdown();
		CmgrStateMachine[] tasks = TaskManager.getInstance().getTasks();
		for (int i = 0; i < tasks.length; i++)
		{
			((ConManagerTask) tasks[i]).unregisterAndStop();
		}
		TaskManager.getInstance().shutdown();
		super.onUnload();
	}

	DeviceRecoverySm getRecovery()
	{
		return recovery;
	}

	synchronized SccpConnection getPrimaryConnection()
	{
		return primaryConnection;
	}

	synchronized void setConnection(SccpConnection connection)
	{
		primaryConnection = connection;
	}

	/**
	 * The name the call agents know the phone by.
	 */
	String getDeviceName()
	{
		return ((StringProperty) Property.getProperty("device.settings.network.hostname")).getValue();
	}

	synchronized String getLocalAddress()
	{
		return localAddress;
	}

	synchronized void setLocalAddress(String address)
	{
		localAddress = address;
	}

	int getUserId()
	{
		return 0;
	}

	int getDeviceInstance()
	{
		return 1;
	}

	/**
	 * Media streams the phone opens at once: one each way.
	 */
	int getMaxStreams()
	{
		return 2;
	}

	int getProtocolVersion()
	{
		return PROTOCOL_VERSION;
	}

	/**
	 * A reset asked for by a call agent, or a lockout, restarts the phone.
	 */
	void resetRequest(int resetType)
	{
		System.out.println("SCCP: reset requested (" + resetType + ")");
		((SystemListener) SystemManager.getService(SystemListener.class).getInterface(SystemListener.class)).onStop();
	}

	/**
	 * A call agent rings a line, or stops its ringer.
	 */
	void setRinger(int line, int mode, int subMode)
	{
		ringer.mapDigits(line, mode, subMode);
	}

	void ringerOff(int line)
	{
		ringer.mapDigit(line);
	}

	/**
	 * A connection closed; its task hears of it. A connection's own thread reports the close of its
	 * socket; any other report is of a connection its task has already let go.
	 */
	void connectionClosed(int connectionId)
	{
		CmgrStateMachine task = TaskManager.getInstance().getTask(connectionId);
		if (task != null)
		{
			TaskManager.getInstance().post(task, CmgrStateMachine.eventClosed, Thread.currentThread());
		}
	}

	/**
	 * When the button template last arrived.
	 */
	synchronized void setTemplateTime(long time)
	{
		templateTime = time;
	}

	static c getNotifier(CcApi api)
	{
		return api.notifier;
	}

	/**
	 * The registration the templates arrive under.
	 */
	static TaskManager getStatus(CcApi api)
	{
		return TaskManager.getInstance();
	}

	static SrstProperty getSrstProperty(CcApi api)
	{
		return api.srstProperty;
	}

	static ButtonManager getButtonManager(CcApi api)
	{
		return api.buttonManager;
	}

	static TimeDateProperty getClock(CcApi api)
	{
		return api.clock;
	}

	static BooleanProperty getTemplateReceivedProperty(CcApi api)
	{
		return api.templateReceivedProperty;
	}

	/**
	 * The key as the call agent numbers it: digits as themselves, star 14, pound 15.
	 */
	static int mapKeyEvent(CcApi api, KeyPressEvent event)
	{
		if (event.symbol == '*')
			return 14;
		if (event.symbol == '#')
			return 15;
		return event.symbol - '0';
	}

	static Class class$(String name)
	{
		return SccpMessageHandler.loadClass(name);
	}
}
