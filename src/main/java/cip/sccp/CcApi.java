package cip.sccp;

import app.sys.Module;
import app.sys.SystemListener;
import app.sys.SystemManager;
import cip.callagent.CallAgentListProperty;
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

	private static CcApi instance = null;

	private SccpConnection primaryConnection = null;

	private String localAddress = "";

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
		}
		catch (PropertyException e)
		{
			System.out.println(e);
		}
		return super.onLoad();
	}

	protected void onUnload()
	{
		CmgrStateMachine[] tasks = TaskManager.getInstance().getTasks();
		for (int i = 0; i < tasks.length; i++)
		{
			((ConManagerTask) tasks[i]).unregisterAndStop();
		}
		TaskManager.getInstance().shutdown();
		super.onUnload();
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
	 * A connection closed; its task hears of it.
	 */
	void connectionClosed(int connectionId)
	{
		CmgrStateMachine task = TaskManager.getInstance().getTask(connectionId);
		if (task != null)
		{
			TaskManager.getInstance().post(task, CmgrStateMachine.eventClosed);
		}
	}
}
