package cip.config;

import app.sys.MessageRouter;
import app.sys.SystemManager;
import cip.props.BooleanProperty;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.props.PropertyException;
import cip.props.StringProperty;

/**
 * Sets the properties that the config sections name. A property that does not exist yet is
 * added with the value, persisted when store is true. An existing property is set and committed
 * only when store is true, so defaults created with store false leave values already held.
 * The two-argument setters always store.
 */
final class ConfigNode extends ConfigTask
{
	ConfigNode(MessageRouter router)
	{
	}

	protected void init()
	{
	}

	protected void reset()
	{
	}

	protected void flush()
	{
	}

	protected void close()
	{
	}

	protected void setMode(final int m)
	{
	}

	void setIntValue(String name, int value, boolean store)
	{
		Property prop = find(name);
		if (prop == null)
		{
			add(new IntegerProperty(value), name, store);
		}
		else if (store)
		{
			((IntegerProperty)prop).setValue(value);
			prop.commit();
		}
	}

	void setBooleanValue(String name, boolean value, boolean store)
	{
		Property prop = find(name);
		if (prop == null)
		{
			add(new BooleanProperty(value), name, store);
		}
		else if (store)
		{
			((BooleanProperty)prop).setValue(value);
			prop.commit();
		}
	}

	void setStringValue(String name, String value, boolean store)
	{
		Property prop = find(name);
		if (prop == null)
		{
			add(new StringProperty(value), name, store);
		}
		else if (store)
		{
			((StringProperty)prop).setValue(value);
			prop.commit();
		}
	}

	void setIntValue(String name, int value)
	{
		setIntValue(name, value, true);
	}

	void setBoolean(String name, boolean value)
	{
		setBooleanValue(name, value, true);
	}

	void setString(String name, String value)
	{
		setStringValue(name, value, true);
	}

	private static Property find(String name)
	{
		try
		{
			return SystemManager.getPropertyServices().getProperty(name);
		}
		catch (PropertyException e)
		{
			return null;
		}
	}

	private static void add(Property prop, String name, boolean store)
	{
		try
		{
			SystemManager.getPropertyServices().addProperty(prop, name, store);
		}
		catch (PropertyException e)
		{
			System.out.println("ConfigNode: " + e);
		}
	}
}
