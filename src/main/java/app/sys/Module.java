package app.sys;

import cip.props.Property;
import cip.props.PropertyException;
import cip.props.PropertyManagerServices;

import java.util.Vector;

/**
* Base class for all modules.
*/
public abstract class Module
	implements
		// Implemented by Modules.
		HasInterfaces,
		ListenerRegistrar,
		MessageSink2
{

	/**
	 * Prefix that all modules' properties should have
	 */
	public static final String modulePrefix = "device.system.modules.";

	/**
	 * getParam builds keys as modulePrefix + name + paramsSuffix + propName. For example, name
	 * "mixer" and propName "rate" give "device.system.modules.mixer.params.rate".
	 */
	public static final String paramsSuffix = ".params.";

	/**
	 * The states move in one order. initialize goes from stateIdle to statePreloaded. load goes
	 * from statePreloaded through stateLoading to stateLoaded. unload goes from stateLoaded
	 * through stateUnloading to stateStopped. If onPreload or onLoad returns false, the module
	 * goes straight to stateStopped.
	 */
	public static final int stateIdle = 0;
	public static final int statePreloaded = 1;
	public static final int stateLoading = 2;
	public static final int stateLoaded = 3;
	public static final int stateUnloading = 4;
	public static final int stateStopped = 5;

	// Keeps track of everyone that has registered for
	// module state changes or other notifications on this module.
	private final ListenerRegistry listeners =
		new ListenerRegistry (DeviceListener.class);

	static final int defaultCapacity = 10;

	// Unique name of this module
	private String name;

	// General description of this module
	private String family;

	// Instance number of this module
	private int instance;

	// Message Manager for this module
	private MessageRouter manager;

	// State of the module
	private int state;

	// Applications notify the module through this interface to unload
	private NotifyListener managerInterface;

	// SystemThreads that were created from this module
	private final Vector threads = new Vector ();

	/**
	* Creates a new module object in a <code>stateIdle</code> state.
	*/
	public Module ()
	{
		// setState has no case for stateIdle, so this call only records the state and notifies
		// nobody.
		setState (stateIdle);
	}

	/**
	 * Constant telling the system how many threads to allocate for the module. The
	 * default is <code> SystemManager.defaultThreadLimit </code>.
	 */
	protected int getThreadLimit ()
	{
		return SystemManager.defaultThreadLimit ();
	}

	/**
	 * Constant telling the system the default priority of the module. The
	 * default is 5.
	 */
	protected int getDefaultPriority ()
	{
		return 5;
	}

	/**
	 * Constant telling the system whether a queue should be created for the module. The
	 * default is true.
	 */
	protected boolean usesQueue ()
	{
		return true;
	}

	/**
	 * Tells the system if this module is remote or not. The
	 * default is false.
	 */
	protected boolean isRemote ()
	{
		return false;
	}

	/**
	 * Returns the proxy, if any, through which a particular type of notification (message
	 * family) must arrive in order to be handled. The default returns the module's
	 * unload notification interface for the NotifyListener family and null otherwise.
	 */
	 public SysListener getInterface (Class f)
	{
		SysListener retVal = null;
		
		if (f.equals (NotifyListener.class))
		{
			retVal = managerInterface;
		}

		return retVal;
	}

	// Does nothing by default.
	public void sinkMessage (SysMessage msg)
	{
	}

	// Adds a handler for notifications of module state changes
	public void addModuleListener (DeviceListener listener)
	{
		listeners.addListener (listener, DeviceListener.class);
	}

	// Removes a handler for notifications of module state changes
	public void removeModuleListener (DeviceListener listener)
	{
		listeners.removeListener (listener, DeviceListener.class);
	}

	// Adds a general (user-defined) listener to this module.
	public void addListener (SysListener listener, Class listenerClass)
	{
		listeners.addListener (listener, listenerClass);
	}

	// Removes a general (user-defined) listener from this module.
	public void removeListener (SysListener listener, Class listenerClass)
	{
		listeners.removeListener (listener, listenerClass);
	}

	// Gets this module's unique name
	public final String getName ()
	{
		return name;
	}

	// Gets this module's general description
	public String getFamily ()
	{
		return family;
	}

	// Gets this module's state
	public int getState ()
	{
		return state;
	}

	// Unloads the module and all of its resources.
	public void unload ()
	{
		// Only a loaded module unloads. A call in any other state does nothing, including a second
		// call during or after unloading.
		if (state == stateLoaded)
		{
			setState (stateUnloading);
			onUnload ();
		}
	}

	// SystemThreads call this with a reference to themselves
	// in order to get registered with the module.
	void registerThread (SystemThread thr)
	{
		// Threads register and unregister from their own run methods, so several threads can reach
		// this list at once.
		synchronized (threads)
		{
			threads.addElement (thr);
		}
	}

	// SystemThreads unregister themselves in this fashion when their
	// run() method exits.
	void unregisterThread (SystemThread thr)
	{
		synchronized (threads)
		{
			threads.removeElement (thr);
		}
	}

	// String form of this Module's name
	public String toString ()
	{
		// For example, family "audio", name "mixer" and instance 2 give "audio"/mixer(2), with the
		// family in quotes. Before initialize, name and family print as null.
		StringBuffer result = new StringBuffer ("\"");

		result.append (family);
		result.append ('\"');
		result.append ('/');
		result.append (name);
		result.append ('(');
		result.append (instance);
		result.append (')');

		return String.valueOf (result);
	}

	/**
	 * Convenience method for loading any resources that the subclass needs to load to 
	 * to put itself into the <code>statePreloaded</code> state.  If the resources
	 * successfully load, the method should return <code>true</code>.  A return value of
	 * false places the module into the <code>stateStopped</code> state.
	 */
	protected boolean onPreload ()
	{
		return true;
	}

	/**
	 * Convenience method for loading any resources that the subclass doesn't need to be able
	 * to run.  If the resources successfully load, the method should return <code>true</code>.
	 * A return value of false places the module into the <code>stateStopped</code> state.
	 */
	protected boolean onLoad ()
	{
		return true;
	}

	/**
	 * Convenience method that subclasses should override if they have any unloading activities
	 * to perform.  A module with no clean-up to do can just rely on the superclass's
	 * implemenation. This method is called by the <code>unload</code> method
	 * once the module is in the <code>stateUnloading</code> state.  The
	 * default implementation simply calls <code>dispose</code>.
	 */
	protected void onUnload ()
	{
		dispose ();
	}

	/**
	* Convenience method that unloads the containing module's manager and sets the module's
	*	state, <code>stateStopped</code>.
	*/
	protected void dispose ()
	{
		// If we aren't unloading, don't do anything.
		if (state == stateUnloading)
		{
			// Shutting down the manager clears every subscription, including the unload proxy. The
			// state only becomes stateStopped once that is done.
			manager.shutdown ();
			setState (stateStopped);
		}
	}

	/**
	 * Accessor for this module's message manager
	 */
	public final MessageRouter getManager ()
	{
		return manager;
	}

	/**
	* Sets the receiver's state and notifies the module listeners.
	*/
	protected final void setState (int s)
	{
		// The state is stored before listeners are called, so a listener that calls getState sees
		// the new value.
		state = s;
		SysListener[] current = listeners.getListeners (DeviceListener.class);
		int numCurrent = current.length;

		switch (state)
		{
			case statePreloaded :
				for (int i = 0; i < numCurrent; i++)
				{
					((DeviceListener) current[i]).onStarted (this);
				}

				break;

			case stateLoading :
				for (int i = 0; i < numCurrent; i++)
				{
					((DeviceListener) current[i]).onStopped (this);
				}

				break;

			case stateLoaded :
				for (int i = 0; i < numCurrent; i++)
				{
					((DeviceListener) current[i]).onPaused (this);
				}

				break;

			case stateUnloading :
				for (int i = 0; i < numCurrent; i++)
				{
					((DeviceListener) current[i]).onResumed (this);
				}

				break;

			case stateStopped :
				for (int i = 0; i < numCurrent; i++)
				{
					((DeviceListener) current[i]).onFailed (this);
				}

				break;
		}
	}

	/**
	* Initializes the receiver's state.
	*/
	final boolean initialize (int inst, String nm, String fam)
	{
		boolean status = false;

		// This first check runs without the lock. The same check is repeated inside the lock
		// below, so only one caller moves the module out of stateIdle.
		if (state == stateIdle)
		{
			final NotifyListener notifier;
			
			// Make a new NotifyListener subclass that can notify
			// this module to unload.
			notifier = new NotifyListener ()
			{
				private final Module module = Module.this;

				public void onNotify ()
				{
					module.unload ();
				}
			};
			
			// Create a message manager for the module
			if (isRemote ())
			{
				// Remote modules only pass the priority.
				this.manager = new MessageRouter (this, nm, getDefaultPriority ());
			}
			else
			{
				// Other modules also pass the thread limit and
				// whether a queue is used.
				this.manager = new MessageRouter (this, nm, getThreadLimit (), getDefaultPriority (), usesQueue ());
			}
			
			// Hook up an message handling proxy.
			managerInterface = (NotifyListener) manager.subscribe (
				new MessageSink2 () {

					private final NotifyListener target;
					{
						target = notifier;
					}

					public void sinkMessage (SysMessage m)
					{
						handle (target, m);
					}

					public static void handle (NotifyListener sysListener, SysMessage msg)
					{
						int msgFamily = msg.getFamily ().getID ();
						int msgId = (int) msg.getMessageId ();
						
						// Messages of any other family, or any id other than 0, are ignored.
						if (msgFamily == NotifyListener.FAMILY.getID ())
						{
							switch (msgId)
							{
							case 0:
								sysListener.onNotify ();
								break;
							}
						}
					}
				},
				NotifyListener.FAMILY);

			synchronized (this)
			{
				if (state == stateIdle)
				{
					// Instance, name and family are set only here, and only by the caller that
					// wins the locked check.
					this.instance = inst;
					this.name = nm;
					this.family = fam;
					setState (statePreloaded);

					// Let the subclass preload its resources
					status = onPreload ();

					// When onPreload fails, the module is left stopped and this method returns
					// false.
					if (status == false)
					{
						manager.shutdown ();
						setState (stateStopped);
					}
				}
			}
		}

		return status;
	}

	final boolean load ()
	{
		boolean status = false;

		// Only a preloaded module loads. Any other state, including a repeated call, returns false
		// without calling onLoad.
		if (state == statePreloaded)
		{
			synchronized (this)
			{
				if (state == statePreloaded)
				{
					setState (stateLoading);

					// Let the subclass load its resources
					status = onLoad ();
					if (status == false)
					{
						manager.shutdown ();
					}
					setState (status ? stateLoaded : stateStopped);
				}
			}
		}

		return status;
	}

	/**
	 * Convenience method for getting parameters from the property manager.
	 * Params are prefixed with device.system.modules.moduleName.params. in the
	 * Property Manager 
 	 */
	public Property getParam (String propName)
	{
		Property value = null;
		PropertyManagerServices propSvcs = SystemManager.getPropertyServices ();
		
		try
		{
			// A PropertyException is swallowed, so the result is null both when the property is
			// missing and when the lookup fails.
			value = propSvcs.getProperty (modulePrefix + name + paramsSuffix + propName);
		}
		catch (PropertyException e)
		{
		}

		return value;
	}
}
