/*
 * Maps servlet names to class names in a lazily created singleton; ServletTask looks names up here
 * to load servlets by reflection. Registering a name again replaces its class name.
 */
package app.http;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Provides servlet registration capabilities.
 */

public class ServletRegistry
{
	private Hashtable entries = new Hashtable();

	private static ServletRegistry instance;
    
	public static ServletRegistry getInstance()
	{
		if (instance == null)
			instance = new ServletRegistry();
		return (instance);
	}

	private ServletRegistry()
	{}

	public void register(String name, String classname)
	{
		entries.put(name, classname);
	}

	public void clear()
	{
		entries.clear();
	}
        
	public String lookup(String name)
	{
		// Returns null for a name that is not registered.
		return ((String)entries.get(name));
	}

	public void unregister(String name)
	{
		entries.remove(name);
	}

	public Enumeration keys()
	{
		return (entries.keys());
	}
}
