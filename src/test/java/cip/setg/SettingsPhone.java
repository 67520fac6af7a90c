package cip.setg;

import app.FireboxApplicationManager;
import app.MessageQueue;
import app.MessageQueueService;
import app.sys.HasInterfaces;
import app.sys.SysListener;
import app.sys.SystemListener;
import app.sys.SystemManager;
import app.sys.TestPhone;
import app.sys.TimerManager;
import cip.display.r2d.DisplayTask;
import cip.input.userio.InputManager;
import cip.input.userio.KeyAction;
import cip.input.userio.KeyPadKey;
import cip.input.userio.KeyPadListener;
import cip.input.userio.KeyPatternService;
import cip.props.IntegerProperty;
import cip.props.ManifestParser;
import cip.props.Property;
import cip.props.PropertyManagerServices;
import cip.l10n.LocalizationManager;
import cip.pages.KeyRelay;
import cip.tftp.TftpService;
import cip.xml.XmlFramerParserService;

/**
 * What the settings tests share: the modules the Settings application needs, in the order of the
 * boot data, the application itself, and its keys pressed as the input manager hands them on.
 */
final class SettingsPhone
{
	final Settings settings = new Settings();

	/**
	 * The configuration updates asked for, in order.
	 */
	final java.util.Vector updates = new java.util.Vector();

	SettingsPhone() throws Exception
	{
		TestPhone.newStore();
		SystemManager.start(new TimerManager(), "TimerManager", "system");
		SystemManager.start(new XmlFramerParserService(), "xmlparser", "system");
		String[] manifests = { "system.xml", "display.xml", "l10n.xml", "device.xml", "network.xml", "settings.xml" };
		for (int i = 0; i < manifests.length; i++)
			new ManifestParser(manifests[i], false);
		// The call agent makes the ring settings.
		PropertyManagerServices properties = SystemManager.getPropertyServices();
		properties.addProperty(new RingListProperty(), "device.settings.rings.info", true);
		properties.addProperty(new LineRingProperty(), "device.settings.rings.lines", true);
		// The system service hears of the updates the settings ask for.
		SystemManager.register(SystemListener.class, new HasInterfaces()
		{
			public SysListener getInterface(Class f)
			{
				return (SysListener) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
					new Class[] { SystemListener.class }, new java.lang.reflect.InvocationHandler()
					{
						public Object invoke(Object proxy, java.lang.reflect.Method method, Object[] args)
						{
							updates.addElement(method.getName());
							return null;
						}
					});
			}
		});
		SystemManager.start(new TftpService(), "tftp", "system");
		SystemManager.start(new LocalizationManager(), "l10n", "system");
		SystemManager.start(new DisplayTask(), "display", "system");
		SystemManager.start(new InputManager(), "input", "system");
		SystemManager.start(new MessageQueueService(), "messagequeue", "system");
		SystemManager.start(new FireboxApplicationManager(), "appmanager", "system");
		SystemManager.start(settings, "settings", "application");
		((IntegerProperty) property("device.system.systemstate")).setValue(3);
	}

	void stop()
	{
		SystemManager.shutdown();
	}

	static Property property(String name)
	{
		return SystemManager.getPropertyServices().getProperty(name);
	}

	/**
	 * Presses the keys named as on the phone's standard input: fn1, soft1 to soft5, up, down,
	 * left, select, digits, star and pound; after each, waits until the phone handled it.
	 */
	void press(String words) throws Exception
	{
		String[] keys = words.split(" ");
		KeyRelay target = settings.getKeys();
		for (int i = 0; i < keys.length; i++)
		{
			String k = keys[i];
			if (k.equals("fn1"))
				target.onFunctionKey(1, KeyAction.PRESS);
			else if (k.startsWith("soft"))
			{
				int n = Integer.parseInt(k.substring(4));
				if (n == 1) target.onFirstSoftKey(KeyAction.PRESS);
				if (n == 2) target.onSecondSoftKey(KeyAction.PRESS);
				if (n == 3) target.onThirdSoftKey(KeyAction.PRESS);
				if (n == 4) target.onFourthSoftKey(KeyAction.PRESS);
				if (n == 5) target.onFifthSoftKey(KeyAction.PRESS);
			}
			else if (k.equals("up"))
				target.onFirstNavigationKey(KeyAction.PRESS);
			else if (k.equals("down"))
				target.onSecondNavigationKey(KeyAction.PRESS);
			else if (k.equals("left"))
				target.onThirdNavigationKey(KeyAction.PRESS);
			else if (k.equals("select"))
				target.onFifthNavigationKey(KeyAction.PRESS);
			else
			{
				// As the input manager does: the key sequences hear of the key, then its listener.
				KeyPadListener patterns = (KeyPadListener) SystemManager.getService(KeyPatternService.class)
					.getInterface(KeyPatternService.class);
				for (int j = 0; j < k.length(); j++)
				{
					patterns.onKeyPressed(KeyAction.PRESS, keypad(k.charAt(j)));
					target.onKeyPressed(KeyAction.PRESS, keypad(k.charAt(j)));
				}
			}
			TestPhone.settle();
		}
	}

	private static KeyPadKey keypad(char c)
	{
		KeyPadKey[] keys = { KeyPadKey.KEY_0, KeyPadKey.KEY_1, KeyPadKey.KEY_2, KeyPadKey.KEY_3, KeyPadKey.KEY_4,
			KeyPadKey.KEY_5, KeyPadKey.KEY_6, KeyPadKey.KEY_7, KeyPadKey.KEY_8, KeyPadKey.KEY_9 };
		if (c == '*')
			return KeyPadKey.KEY_STAR;
		if (c == '#')
			return KeyPadKey.KEY_POUND;
		return keys[c - '0'];
	}

	/**
	 * Waits until the condition holds, up to five seconds, then until the phone has handled what
	 * it was doing when it came to hold.
	 */
	static void await(java.util.concurrent.Callable condition) throws Exception
	{
		long end = System.currentTimeMillis() + 5000;
		while (!Boolean.TRUE.equals(condition.call()) && System.currentTimeMillis() < end)
			Thread.sleep(50);
		TestPhone.settle();
	}

	static String prompt()
	{
		return ((MessageQueue) SystemManager.getService(MessageQueue.class).getInterface(MessageQueue.class)).getPrompt();
	}
}
