package cip.l10n;

import app.sys.CallAgentListener;
import app.sys.ExtendedMessage;
import app.sys.MessageSink2;
import app.sys.Module;
import app.sys.SysListener;
import app.sys.SysMessage;
import app.sys.SystemManager;
import cip.callagent.CallAgentHandle;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.props.PropertyManagerServices;

/**
 * Keeps the phone's user and network locales. It watches both locale properties and acts on
 * their selection mode, cancels their transfers when the network goes, passes the user locale's
 * charset to the XML parser, and removes the device.localization.* items on a call agent reset.
 */
public class LocalizationManager extends Module
{
	private static final String USER_LOCALE = "device.settings.config.localization.userlocale";
	private static final String NETWORK_LOCALE = "device.settings.config.localization.networklocale";
	private static final String[] WATCHED = {
		USER_LOCALE,
		NETWORK_LOCALE,
		"device.settings.network.ipvalid2",
		"device.settings.config.localization.userlocale.charset"
	};

	private LocaleProperty userLocale;
	private LocaleProperty networkLocale;
	/**
	 * The selection modes last acted on.
	 */
	private int userMode;
	private int networkMode;
	/**
	 * Set while the default locale is chosen: it is taken at a restart.
	 */
	private boolean defaultMode = false;
	/**
	 * Set while either locale is in mode 4.
	 */
	private boolean watchingKeys = false;
	private IPropertyListener propertyListener;
	private CallAgentListener callAgentListener;

	/**
	 * The words TimeFormatter puts into dates and times, in the user's language.
	 */
	public interface TimeStrings
	{
		String dayOfWeekName(int day);
		String daysText(int numDays);
		String amSuffix();
		String pmSuffix();
		String onDayAt(String dateString, String timeString);
		String todayAt(String timeString);
		String yesterdayAt(String timeString);
	}

	protected boolean onPreload()
	{
		boolean flag = super.onPreload();
		if (flag)
		{
			// Property changes and call agent events arrive as messages on this module's queue.
			final IPropertyListener listener = new LocalizationManager$1(this);
			propertyListener = (IPropertyListener)getManager().subscribe(new MessageSink2() {
				public void sinkMessage(SysMessage msg)
				{
					if (msg.getFamily().getID() == IPropertyListener.FAMILY.getID())
					{
						Property property = (Property)((ExtendedMessage)msg).getP1();
						switch (msg.getMessageId())
						{
							case 1:
								listener.propertyChanged(property);
								break;
							case 2:
								listener.propertyAdded(property);
								break;
							case 3:
								listener.propertyRemoved(property);
								break;
						}
					}
				}
			}, IPropertyListener.FAMILY);
			final CallAgentListener agentListener = new LocalizationManager$3(this);
			callAgentListener = (CallAgentListener)getManager().subscribe(new MessageSink2() {
				public void sinkMessage(SysMessage msg)
				{
					if (msg.getFamily().getID() == CallAgentListener.FAMILY.getID() && msg.getMessageId() == 1)
					{
						agentListener.onCallAgent((CallAgentHandle)((ExtendedMessage)msg).getP1());
					}
				}
			}, CallAgentListener.FAMILY);
		}
		return flag;
	}

	/**
	 * Takes the locales declared by the manifests and loads their items.
	 */
	protected boolean onLoad()
	{
		PropertyManagerServices services = SystemManager.getPropertyServices();
		userLocale = (LocaleProperty)services.getProperty(USER_LOCALE);
		networkLocale = (LocaleProperty)services.getProperty(NETWORK_LOCALE);
		userMode = userLocale.getSelectionMode();
		networkMode = networkLocale.getSelectionMode();
		loadLanguage();
		for (int i = 0; i < WATCHED.length; i++)
		{
			services.addListener(propertyListener, WATCHED[i]);
		}
		return super.onLoad();
	}

	protected void onUnload()
	{
		PropertyManagerServices services = SystemManager.getPropertyServices();
		for (int i = 0; i < WATCHED.length; i++)
		{
			services.removeListener(propertyListener, WATCHED[i]);
		}
		userLocale.cancelTransfer();
		networkLocale.cancelTransfer();
		Phrases.reset();
		super.onUnload();
	}

	/**
	 * Call agents reach this module's reset listener through the CallAgentListener interface.
	 */
	public SysListener getInterface(Class f)
	{
		if (f.equals(CallAgentListener.class))
		{
			return callAgentListener;
		}
		return super.getInterface(f);
	}

	/**
	 * Both locales take the state of their last install, and phrases are looked up afresh.
	 */
	private void loadLanguage()
	{
		userLocale.loadItems();
		networkLocale.loadItems();
		Phrases.reset();
	}

	/**
	 * Puts the text on the localization trace, for the status line.
	 */
	private void showMessage(String text, int priority, int timeout, int flags)
	{
		LocalizationTrace.trace.info(text);
	}

	/**
	 * A message on the trace stays there.
	 */
	private void clearMessage()
	{
	}

	static int getUserMode(LocalizationManager owner)
	{
		return owner.userMode;
	}

	static void setUserMode(LocalizationManager owner, int mode)
	{
		owner.userMode = mode;
	}

	static int getNetworkMode(LocalizationManager owner)
	{
		return owner.networkMode;
	}

	static void setNetworkMode(LocalizationManager owner, int mode)
	{
		owner.networkMode = mode;
	}

	static LocaleProperty getUserLocale(LocalizationManager owner)
	{
		return owner.userLocale;
	}

	static LocaleProperty getNetworkLocale(LocalizationManager owner)
	{
		return owner.networkLocale;
	}

	static boolean setDefaultMode(LocalizationManager owner, boolean defaultMode)
	{
		return owner.defaultMode = defaultMode;
	}

	/**
	 * The default locale is taken at a restart.
	 */
	static boolean needsRestart(LocalizationManager owner)
	{
		return owner.defaultMode;
	}

	static boolean isWatchingKeys(LocalizationManager owner)
	{
		return owner.watchingKeys;
	}

	static void setWatchingKeys(LocalizationManager owner, boolean watchingKeys)
	{
		owner.watchingKeys = watchingKeys;
	}

	static void loadLanguage(LocalizationManager owner)
	{
		owner.loadLanguage();
	}

	static void showMessage(LocalizationManager owner, String text, int priority, int timeout, int flags)
	{
		owner.showMessage(text, priority, timeout, flags);
	}

	static void clearMessage(LocalizationManager owner)
	{
		owner.clearMessage();
	}
}
