package app.sys;

import app.ApplicationHook;
import app.ApplicationManager;
import cip.help.HelpManager;
import cip.props.IntegerProperty;
import cip.props.ManifestParser;
import cip.props.PropertyException;
import cip.props.PropertyManager;
import cip.props.PropertyManagerServices;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Boots the phone and keeps what all modules share: the property services, the timer manager,
 * the services published by class, the named resources and the shared message queues.
 */
public final class SystemManager
{
	/**
	 * Boot data: one entry a line, in start order. "module name family class" creates a module,
	 * "manifest file" declares the properties of /resources/xml/file.
	 */
	private static final String BOOT_RESOURCE = "/resources/boot.txt";

	/**
	 * Value of device.system.systemstate once every module is up.
	 */
	public static final int SYSTEM_STATE_RUNNING = 3;

	private static final int DEFAULT_THREAD_LIMIT = 20;

	private static PropertyManagerServices propertyServices;
	private static TimerManager timerManager;
	private static ApplicationManager applicationManager;
	private static HelpManager helpManager;
	private static final Hashtable services = new Hashtable ();
	private static final Hashtable resources = new Hashtable ();
	private static final Hashtable queues = new Hashtable ();
	private static final Vector modules = new Vector ();
	private static final Object running = new Object ();

	private SystemManager ()
	{
	}

	public static void main (String[] args)
	{
		boot ();

		synchronized (running)
		{
			try
			{
				running.wait ();
			}
			catch (InterruptedException e)
			{
			}
		}
		System.exit (0);
	}

	/**
	 * Creates the property services and TimerManager, then runs the boot data, preloading the
	 * modules in order, then loading them, and sets device.system.systemstate to 3.
	 */
	static void boot ()
	{
		propertyServices = new PropertyManager ();

		start (new TimerManager (), "TimerManager", "system");
		Vector started = new Vector ();
		String[] entries = readBootData ();

		for (int i = 0; i < entries.length; i++)
		{
			StringTokenizer words = new StringTokenizer (entries[i]);
			String kind = words.nextToken ();

			if (kind.equals ("manifest"))
			{
				String file = words.nextToken ();
				System.out.println ("manifest " + file);
				new ManifestParser (file, false);
			}
			else if (kind.equals ("module"))
			{
				String name = words.nextToken ();
				String family = words.nextToken ();
				Module module = createModule (words.nextToken ());

				if (module != null && preload (module, name, family))
				{
					started.addElement (module);
				}
				else
				{
					report (name, module);
				}
			}
		}

		// Every module is preloaded before any loads, so each finds the others' services.
		for (int i = 0; i < started.size (); i++)
		{
			Module module = (Module) started.elementAt (i);
			module.load ();
			report (module.getName (), module);
		}

		setSystemState (SYSTEM_STATE_RUNNING);
	}

	/**
	 * Preloads and loads one module, as the boot does for TimerManager.
	 */
	public static boolean start (Module module, String name, String family)
	{
		boolean ok = preload (module, name, family) && module.load ();
		report (name, module);
		return ok;
	}

	static boolean preload (Module module, String name, String family)
	{
		modules.addElement (module);
		return module.initialize (modules.size () - 1, name, family);
	}

	private static void report (String name, Module module)
	{
		int state = module != null ? module.getState () : Module.stateStopped;
		String[] names = { "idle", "preloaded", "loading", "loaded", "unloading", "stopped" };
		System.out.println (name + ": " + names[state] + " (" + state + ")");
	}

	private static Module createModule (String className)
	{
		try
		{
			return (Module) Class.forName (className).newInstance ();
		}
		catch (Exception e)
		{
			System.out.println ("SystemManager: cannot create " + className + ": " + e);
			return null;
		}
	}

	private static String[] readBootData ()
	{
		Vector lines = new Vector ();
		InputStream in = SystemManager.class.getResourceAsStream (BOOT_RESOURCE);

		if (in == null)
		{
			System.out.println ("SystemManager: " + BOOT_RESOURCE + " is missing");
		}
		else
		{
			try
			{
				BufferedReader reader = new BufferedReader (new InputStreamReader (in, "UTF-8"));
				for (String line = reader.readLine (); line != null; line = reader.readLine ())
				{
					line = line.trim ();
					if (line.length () > 0 && !line.startsWith ("#"))
					{
						lines.addElement (line);
					}
				}
				reader.close ();
			}
			catch (IOException e)
			{
				System.out.println ("SystemManager: " + e);
			}
			finally
			{
				try
				{
					in.close ();
				}
				catch (IOException e)
				{
				}
			}
		}

		String[] result = new String[lines.size ()];
		lines.copyInto (result);
		return result;
	}

	private static void setSystemState (int state)
	{
		try
		{
			((IntegerProperty) propertyServices.getProperty ("device.system.systemstate")).setValue (state);
			System.out.println ("device.system.systemstate = " + state);
		}
		catch (PropertyException e)
		{
			System.out.println ("SystemManager: " + e);
		}
	}

	/**
	 * Unloads every module, last started first, saves the properties and lets main return.
	 */
	public static void shutdown ()
	{
		for (int i = modules.size () - 1; i >= 0; i--)
		{
			((Module) modules.elementAt (i)).unload ();
		}
		modules.removeAllElements ();

		if (propertyServices != null)
		{
			propertyServices.flushProperties ();
		}

		synchronized (running)
		{
			running.notifyAll ();
		}
	}

	public static PropertyManagerServices getPropertyServices ()
	{
		return propertyServices;
	}

	public static void setPropertyServices (PropertyManagerServices services)
	{
		propertyServices = services;
	}

	public static TimerManager timerManager ()
	{
		return timerManager;
	}

	public static void setTimerManager (TimerManager manager)
	{
		timerManager = manager;
	}

	/**
	 * The manager that switches the applications, or null before it preloads.
	 */
	public static ApplicationManager getApplicationManager ()
	{
		return applicationManager;
	}

	public static void setApplicationManager (ApplicationManager manager)
	{
		applicationManager = manager;
	}

	/**
	 * The hook published under ApplicationHook, or null when none is.
	 */
	public static ApplicationHook getApplicationHook ()
	{
		HasInterfaces provider = getService (ApplicationHook.class);
		return provider != null ? (ApplicationHook) provider.getInterface (ApplicationHook.class) : null;
	}

	/**
	 * The help manager, or null while help is not loaded.
	 */
	public static HelpManager getHelpManager ()
	{
		return helpManager;
	}

	public static void setHelpManager (HelpManager manager)
	{
		helpManager = manager;
	}

	/**
	 * The system thread the caller runs on, null on any other thread.
	 */
	public static SystemThread getActiveModule ()
	{
		Thread current = Thread.currentThread ();
		return current instanceof SystemThread ? (SystemThread) current : null;
	}

	public static int defaultThreadLimit ()
	{
		return DEFAULT_THREAD_LIMIT;
	}

	/**
	 * Remote modules share one queue thread per priority.
	 */
	public static synchronized MessageQueueThread queueFor (int priority)
	{
		Integer key = new Integer (priority);
		MessageQueueThread queue = (MessageQueueThread) queues.get (key);

		if (queue == null)
		{
			queue = new MessageQueueThread (null, "Shared(" + priority + ")", DEFAULT_THREAD_LIMIT, priority, false, false);
			queues.put (key, queue);
			queue.start ();
		}

		return queue;
	}

	/**
	 * Publishes a provider of the interface named by key.
	 */
	public static void register (Class key, HasInterfaces provider)
	{
		services.put (key, provider);
	}

	public static void unregister (Class key)
	{
		services.remove (key);
	}

	/**
	 * Returns the provider published under key, or null; callers then ask it for getInterface(key).
	 */
	public static HasInterfaces getService (Class key)
	{
		return (HasInterfaces) services.get (key);
	}

	public static void addResource (Resource resource)
	{
		resources.put (resource.getName (), resource);
	}

	public static void removeResource (Resource resource)
	{
		resources.remove (resource.getName ());
	}

	public static Resource getResource (String name)
	{
		return (Resource) resources.get (name);
	}
}
