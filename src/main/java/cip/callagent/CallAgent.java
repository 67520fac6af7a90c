package cip.callagent;

import app.Feature;
import app.sys.Module;
import app.sys.SysListener;
import app.sys.SystemManager;
import cip.props.BooleanProperty;
import cip.props.Property;

import java.util.Vector;

/**
 * The call model: the calls of every line, and the features pressed on them. Loaded as the call
 * agent module, it offers the call agent services the call-control link looks up.
 */
public final class CallAgent extends Module implements c, CallAgentService, ManagementApi, CallControlApi
{
	private static CallAgent instance = null;

	private boolean remoteInUseBusy = false;

	private boolean abbreviatedDial = false;

	private Device2ServerTransport transport = null;

	/**
	 * Calls in the order they were added; the last one is the current call.
	 */
	private final Vector calls = new Vector();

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
	 * A copy, so the caller may walk it while calls come and go.
	 */
	public CallHandle[] getCalls()
	{
		synchronized (calls)
		{
			CallHandle[] rv = new CallHandle[calls.size()];
			calls.copyInto(rv);
			return rv;
		}
	}

	/**
	 * A feature pressed with no call named goes to the current call; with no call it is dropped.
	 */
	public void featureInvoked(Feature feature, int flag)
	{
		Call current = null;
		synchronized (calls)
		{
			if (calls.size() > 0)
			{
				current = (Call) calls.lastElement();
			}
		}
		if (current != null)
		{
			current.featureInvoked(feature, flag);
		}
	}

	protected boolean onPreload()
	{
		SystemManager.register(c.class, this);
		SystemManager.register(CallAgentService.class, this);
		return super.onPreload();
	}

	protected void onUnload()
	{
		SystemManager.unregister(c.class);
		SystemManager.unregister(CallAgentService.class);
		super.onUnload();
	}

	public SysListener getInterface(Class f)
	{
		if (f == c.class || f == CallAgentService.class)
		{
			return this;
		}
		return super.getInterface(f);
	}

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
		abbreviatedDial = supported;
	}

	public void supportsUnicode(boolean supported)
	{
		((BooleanProperty) Property.getProperty("device.callagent.unicodesupported")).setValue(supported);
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
