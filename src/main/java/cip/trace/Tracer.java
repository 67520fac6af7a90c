/*
 * Keeps named trace channels, one per lowercased name, each formatting lines into a TraceProperty
 * ring that is registered with the property services when they exist. Every log call first stores
 * the line on the shared device.trace.all channel, then applies the channel's level, console echo
 * and enabled flag; a listener, when set, takes the line instead of the channel's ring, except on
 * the alarm and status channels. SEVERE lines and alarm() go through publishAlarm, which drops
 * repeats, queues up to five alarms and hands them in order to the alarm handler. syncProperty
 * attaches channels created before property services existed.
 */
package cip.trace;

import cip.props.PropertyException;
import cip.props.PropertyManagerServices;
import app.sys.SystemManager;
import cip.collections.util.TimeFormatter;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Message logging utility class. The Tracer allows for ordered lists of messages
 * with a specified capacity to be used for logging events and reporting system
 * activity.
 * <p>
 * Each list of messages is keyed by a String name and stored in a static table.
 * This static table stored in the Tracer allows the Tracer to "know" about all
 * of the channels and store the list of trace messages for each channel both
 * in memory and via persistent property objects.
 */
public class Tracer
{
	/**
	 * Starts at OFF, so isLoggable rejects every message until setLevel is called; the all channel
	 * still records each line regardless.
	 */
	private Level level = TraceConstants.DEFAULT_LEVEL;
	private boolean echoToConsole = false;
	private boolean enabled = true;
	/**
	 * While false, syncProperty tries on each log call to fetch or register this channel's
	 * property.
	 */
	private boolean attached;
	/**
	 * Cap on the alarm queue in publishAlarm; beyond it the oldest queued alarms are dropped.
	 */
	private static final int MAX_RECENT_ALARMS = 5;
	private boolean includeTimestamp = true;
	private boolean includeName = true;
	private boolean includeLevel = true;
	private TraceProperty property;


	/**
	 * Declared before the three channel fields because static initializers run in order, and
	 * getChannel needs this table to exist.
	 */
	private static Hashtable channels = new Hashtable();
	/**
	 * These capacities apply only when no property of that name is stored yet; an existing
	 * property keeps its own size.
	 */
	private static Tracer allChannel = getChannel("device.trace.all", 200);
	private static Tracer alarmChannel = getChannel("device.trace.alarm", 50, true);
	private static Tracer statusChannel = getChannel("device.status.messages", 10, true);
	private static Vector recentAlarms = new Vector();
	static TraceHook hook = null;
	static AlarmHandler alarmHandler = null;
	static TraceListener listener = null;

	/**
	 * Runs after the field initializers, so all three channels exist. The alarm channel is
	 * non-scrolling: it keeps its first lines and ignores later ones until cleared, shows only
	 * timestamp and text, and echoes to the console.
	 */
	static
	{

		allChannel.setLevel(Level.FINE);
		allChannel.info("Trace Component Initialized");

		alarmChannel.setLevel(Level.FINE);
		alarmChannel.setIncludeLevel(false);
		alarmChannel.setIncludeName(false);
		alarmChannel.setIncludeTimestamp(true);
		alarmChannel.setScroll(false);
		alarmChannel.setEchoToConsole(true);

		statusChannel.setLevel(Level.INFO);
	}


	/**
	 * Without property services the channel keeps a private ring and attached stays false.
	 * Otherwise it reuses a stored property of that name, ignoring capacity and persist, or
	 * registers a new one; a failed lookup falls back to a private ring.
	 */
	private Tracer(String name, int capacity, boolean persist)
	{

		PropertyManagerServices propertyServices = SystemManager.getPropertyServices();

		if (propertyServices != null)
		{
			attached = true;
			if (propertyServices.propertyExists(name))
			{

				try
				{
					property = (TraceProperty) propertyServices.getProperty(name);
				}
				catch (PropertyException e)
				{
					System.out.println(e.toString());
					property = new TraceProperty(capacity, name, persist);
					property.registered = false;
					attached = false;
				}
			}
			else
			{
				property = new TraceProperty(capacity, name, persist);

				try
				{
					propertyServices.addProperty(property, name, persist);
					// the store keeps the lines of a channel only while the channel persists; one
					// read back from the store persists
					propertyServices.setPersistProperty(name, property.persist);
					property.registered = true;
				}
				catch (Exception e)
				{
					System.out.println(e.toString());
					property.registered = false;
				}
			}
		}
		else
		{
			property = new TraceProperty(capacity, name, persist);
			property.registered = false;
			attached = false;
		}
	}

	private String timestamp()
	{
		return TimeFormatter.formatTimestamp(System.currentTimeMillis());
	}

	public Level getLevel()
	{
		return level;
	}

	public boolean isEchoToConsole()
	{
		return echoToConsole;
	}

	public boolean isEnabled()
	{
		return enabled;
	}

	public int getCount()
	{
		// A filled ring holds rows lines; before it wraps, index counts the lines written.
		if (property.getFilled())
		{
			return property.getRows();
		}
		else
		{
			return property.getIndex();
		}
	}

	public boolean isPersistent()
	{
		return property.persist;
	}


	/**
	 * Capacity 25 and not persisted, unless the channel already exists.
	 */
	public static synchronized Tracer getChannel(String name)
	{
		return getChannel(name, 25);
	}


	public static synchronized Tracer getChannel(String name, int capacity)
	{
		return getChannel(name, capacity, false);
	}


	/**
	 * Names are lowercased, so "Foo" and "foo" share one channel; capacity and persist matter only
	 * on first creation, and later calls return the existing channel unchanged.
	 */
	public static synchronized Tracer getChannel(String name, int capacity, boolean persist)
	{

		name = name.toLowerCase();

		Tracer tracer;

		if (channels.containsKey(name))
		{
			tracer = (Tracer) channels.get(name);
		}
		else
		{
			tracer = new Tracer(name, capacity, persist);
			channels.put(name, tracer);
		}

		return tracer;
	}


	public String getName()
	{
		return property.name;
	}


	public int getCapacity()
	{
		return property.rows;
	}


	/**
	 * A null level never passes and an OFF channel logs nothing; otherwise a WARNING (3) channel
	 * takes WARNING and SEVERE (4) but not INFO (2).
	 */
	public boolean isLoggable(Level messageLevel)
	{
		if (messageLevel == null)
		{
			return false;
		}
		else if (level == Level.OFF)
		{
			return false;
		}
		else
		{
			return messageLevel.getValue() >= level.getValue();
		}
	}


	public void fine(String message)
	{
		log(Level.FINE, message);
	}


	public void info(String message)
	{
		log(Level.INFO, message);
	}


	/**
	 * Same level as fine.
	 */
	public void debug(String message)
	{
		log(Level.FINE, message);
	}


	public void log(String message)
	{
		log(Level.INFO, message);
	}


	public void log(Level messageLevel, String message)
	{
		log(messageLevel, message, null);
	}

	private static boolean isServicesAvailable()
	{
		if (SystemManager.getPropertyServices() == null)
		{
			return false;
		}
		else
		{
			return true;
		}
	}

	/**
	 * The alarm and the all-channel copy come before the level check, so even filtered messages
	 * reach both. Lines for the alarm and status channels always go to their own rings, the all
	 * channel is not written twice, and a persistent ring is committed after each line.
	 */
	public void log(Level messageLevel, String message, Throwable throwable)
	{
		String formattedMessage = format(message, throwable, messageLevel);

		if (messageLevel == Level.SEVERE)
		{
			// The alarm carries the raw message with code 0, not the formatted line.
			Tracer.publishAlarm(new TraceMessage(message, 0));
		}

		// Attaches the all channel first if needed, so the line lands in the stored property.
		allChannel.syncProperty();
		allChannel.property.setValue(formattedMessage);

		if (!isLoggable(messageLevel))
		{
			return;
		}

		if (echoToConsole)
		{
			System.out.println(formattedMessage);
		}

    
		if (enabled)
		{
			if (listener != null && !equals(alarmChannel) && !equals(statusChannel))
			{
				listener.write(property.getName(), formattedMessage, messageLevel.getValue());
			}
			else
			{
				syncProperty();
				if (!equals(allChannel)) property.setValue(formattedMessage);
				if (property.persist) property.commit();
			}
		}
	}

	/**
	 * Acts only when services exist and this channel is not attached. A stored property of the
	 * same name becomes this channel's ring: it is cleared and refilled with its own lines, then
	 * the lines gathered while detached, oldest first; once it wraps, scrolling mode overwrites
	 * the earliest lines. Otherwise the current ring is registered. Failures leave attached false,
	 * so the next log call tries again.
	 */
	public void syncProperty()
	{
		if (!isServicesAvailable())
		{
			return;
		}

		if (!attached)
		{
			PropertyManagerServices propertyServices = SystemManager.getPropertyServices();

			if (propertyServices.propertyExists(property.name))
			{
				try
				{
					TraceProperty newProperty = (TraceProperty) propertyServices.getProperty(property.name);
					String[] oldValues = new String[property.getValue().length];

					System.arraycopy(property.getValue(), 0, oldValues, 0, property.getValue().length);

					// Copied before clearValue below, which nulls the array that getValue returns
					// for a ring that has not wrapped.
					String[] newValues = new String[newProperty.getValue().length];

					System.arraycopy(newProperty.getValue(), 0, newValues, 0, newProperty.getValue().length);

					// A filled ring is read oldest first; one not yet filled holds index lines.
					int oldCount = property.getFilled() ? oldValues.length : property.getIndex();
					int newCount = newProperty.getFilled() ? newValues.length : newProperty.getIndex();

					property = newProperty;
					property.clearValue();

					for (int i = 0; i < newCount; i++)
					{
						property.setValue(newValues[i]);
					}

					for (int j = 0; j < oldCount; j++)
					{
						property.setValue(oldValues[j]);
					}

					attached = true;
				}
				catch (Exception e)
				{
					System.out.println(e.toString());
				}
			}
			else
			{
				try
				{
					propertyServices.addProperty(property, property.name, property.persist);
					propertyServices.setPersistProperty(property.name, property.persist);
					property.registered = true;
					attached = true;
				}
				catch (PropertyException e)
				{
					property.registered = false;
				}
			}
		}
	}


	/**
	 * Static and synchronized, so all channels share one queue and one thread updates it at a
	 * time; the handler runs inside this lock. Null text queues nothing and only triggers
	 * delivery, as setAlarmHandler uses it. A message matching the newest queued one in text and
	 * code is dropped, but once delivery empties the queue the same alarm can be published again.
	 */
	public static synchronized void publishAlarm(TraceMessage message)
	{
		// avoid publishing a message if it is exactly the
		// same as the most recent message

		if (message.getText() != null)
		{
			if (recentAlarms.size() > 0)
			{
				TraceMessage _message = (TraceMessage) recentAlarms.lastElement();
				if (message.getText().equals(_message.getText()) &&
						message.getCode() == _message.getCode())
				{
					return;
				}
			}

			// Adding a sixth alarm drops the oldest, so alarms can be lost while no handler
			// accepts them.
			recentAlarms.addElement(message);
			/* if the size of the array is too big, clean it up */
			while (recentAlarms.size() > MAX_RECENT_ALARMS)
			{
				TraceMessage _message = (TraceMessage) recentAlarms.firstElement();
				recentAlarms.removeElement(_message);
			}
		}

		if (alarmHandler != null)
		{
			// loop through and deliver all of the queued alarms

			while (recentAlarms.size() > 0)
			{
				// Oldest first; an alarm leaves the queue only after the handler returns true and
				// is then logged on the alarm channel at FINE, which does not publish again. A
				// false return leaves it and the rest queued.
				TraceMessage _message = (TraceMessage) recentAlarms.firstElement();

				if (!alarmHandler.alarm(_message))
				{
					// the alarmHandler could not accept this
					// alarm, so leave it queued for the next call
					return;
				}
				else
				{
					alarmChannel.fine(_message.getText());
					recentAlarms.removeElement(_message);
				}
			}
		}
	}

	public static void alarm(String message)
	{
		publishAlarm(new TraceMessage(message, TraceMessage.CODE_NONE));
	}


	/**
	 * Status messages are kept on device.status.messages, which the serviceability pages show.
	 */
	public static void trace(StatusMessage message)
	{
		// Logged at INFO, which passes the status channel's INFO level; as log shows, a listener
		// never receives it.
		statusChannel.info(message.getText());
	}


	public static void setListener(TraceListener listener)
	{
		Tracer.listener = listener;
	}


	/**
	 * Installing a handler at once delivers alarms queued while none was set; passing null only
	 * clears the handler.
	 */
	public static void setAlarmHandler(AlarmHandler handler)
	{
		Tracer.alarmHandler = handler;
		publishAlarm(new TraceMessage(null, -1));
	}

	/**
	 * Adds the optional timestamp, name and level, each followed by a space, then the message and
	 * any throwable; for example, info("up") with all parts on gives the timestamp, the name,
	 * INFO, then up.
	 */
	private String format(String message, Throwable throwable, Level messageLevel)
	{
		StringBuffer buffer = new StringBuffer();
		if (includeTimestamp)
		{
			buffer.append(timestamp());
			buffer.append(' ');
		}
		if (includeName)
		{
			buffer.append(getName());
			buffer.append(' ');
		}
		if (includeLevel)
		{
			buffer.append(messageLevel);
			buffer.append(' ');
		}
		buffer.append(message);
		if (throwable != null)
		{
			buffer.append(' ');
			buffer.append(throwable);
		}

		return buffer.toString();
	}


	public void setScroll(boolean scroll)
	{
		property.setScroll(scroll);
	}


	public boolean getScroll()
	{
		return property.getScroll();
	}


	public void setLevel(Level level)
	{
		this.level = level;
	}


	public void setIncludeName(boolean includeName)
	{
		this.includeName = includeName;
	}


	public void setIncludeTimestamp(boolean includeTimestamp)
	{
		this.includeTimestamp = includeTimestamp;
	}


	public void setIncludeLevel(boolean includeLevel)
	{
		this.includeLevel = includeLevel;
	}


	public void setEchoToConsole(boolean echoToConsole)
	{
		this.echoToConsole = echoToConsole;
	}


	public void clear()
	{
		property.clearValue();
	}


	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}


	/**
	 * Changes nothing unless the services already hold this channel's name; if setPersistProperty
	 * throws, the error is printed and persist keeps its value.
	 */
	public void setPersistent(boolean persistent)
	{
		if (SystemManager.getPropertyServices().propertyExists(property.getName()))
		{
			try
			{
				SystemManager.getPropertyServices().setPersistProperty(property.getName(), persistent);
				property.persist = persistent;
				// saved at once, so the channel persists across a restart before its next line
				if (persistent) property.commit();
			}
			catch (Exception ex)
			{
				System.out.println(ex.toString());
			}
		}
	}


	public void warn(String message)
	{
		log(Level.WARNING, message);
	}


	/**
	 * SEVERE, so this also publishes an alarm.
	 */
	public void error(String message)
	{
		log(Level.SEVERE, message);
	}


}
