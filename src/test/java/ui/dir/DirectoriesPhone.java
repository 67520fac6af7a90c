package ui.dir;

import app.FireboxApplicationManager;
import app.MessageQueue;
import app.MessageQueueService;
import app.http.HttpClientTask;
import app.http.HttpTask;
import app.sys.SystemManager;
import app.sys.TestPhone;
import app.sys.TimerManager;
import cip.callagent.CallAgent;
import cip.display.r2d.DisplayTask;
import cip.input.userio.InputManager;
import cip.input.userio.KeyAction;
import cip.input.userio.KeyPadKey;
import cip.l10n.LocalizationManager;
import cip.msg.Messages;
import cip.pages.KeyRelay;
import cip.props.IntegerProperty;
import cip.props.ManifestParser;
import cip.props.StringProperty;
import cip.push.PushService;
import cip.tftp.TftpService;
import cip.xml.XmlFramerParserService;

/**
 * What the directories tests share: the modules the Directories application needs, in the order
 * of the boot data, the call agent that keeps the call histories, the application itself, and its
 * keys pressed as the input manager hands them on.
 */
final class DirectoriesPhone
{
	final CallAgent agent = new CallAgent();

	final CommDirectories directories = new CommDirectories();

	DirectoriesPhone() throws Exception
	{
		this(null);
	}

	/** With a directories URL, whose directories the HTTP modules fetch. */
	DirectoriesPhone(String directoriesUrl) throws Exception
	{
		TestPhone.newStore();
		SystemManager.start(new TimerManager(), "TimerManager", "system");
		SystemManager.start(new XmlFramerParserService(), "xmlparser", "system");
		String[] manifests = { "system.xml", "display.xml", "l10n.xml", "device.xml", "media.xml", "network.xml" };
		for (int i = 0; i < manifests.length; i++)
			new ManifestParser(manifests[i], false);
		new ManifestParser("http.xml", false);
		if (directoriesUrl != null)
			((StringProperty) SystemManager.getPropertyServices().getProperty("device.settings.config.directoriesurl"))
				.setValue(directoriesUrl);
		SystemManager.start(new HttpTask(), "httptask", "system");
		SystemManager.start(new HttpClientTask(), "httpclient", "system");
		SystemManager.start(new TftpService(), "tftp", "system");
		SystemManager.start(new LocalizationManager(), "l10n", "system");
		SystemManager.start(new PushService(), "push", "system");
		SystemManager.start(new DisplayTask(), "display", "system");
		SystemManager.start(new InputManager(), "input", "system");
		SystemManager.start(new MessageQueueService(), "messagequeue", "system");
		SystemManager.start(new FireboxApplicationManager(), "appmanager", "system");
		SystemManager.start(agent, "callagent", "system");
		agent.newLineNotify(1, 0, "Desk", "2001", "2001", true, true, true, true, true);
		SystemManager.start(directories, "directories", "application");
		// An application the directories leave the screen to.
		SystemManager.start(new Messages(), "messages", "application");
		((IntegerProperty) SystemManager.getPropertyServices().getProperty("device.system.systemstate")).setValue(3);
	}

	void stop()
	{
		SystemManager.shutdown();
	}

	private static final KeyPadKey[] DIGITS = { KeyPadKey.KEY_0, KeyPadKey.KEY_1, KeyPadKey.KEY_2, KeyPadKey.KEY_3,
		KeyPadKey.KEY_4, KeyPadKey.KEY_5, KeyPadKey.KEY_6, KeyPadKey.KEY_7, KeyPadKey.KEY_8, KeyPadKey.KEY_9 };

	/**
	 * Presses the keys named as on the phone's standard input: fn2, soft1 to soft3, up, down,
	 * left, select and the digits; after each, waits until the phone handled it.
	 */
	void press(String words) throws Exception
	{
		String[] keys = words.split(" ");
		KeyRelay target = directories.getKeys();
		for (int i = 0; i < keys.length; i++)
		{
			String k = keys[i];
			if (k.equals("fn2"))
				target.onFunctionKey(2, KeyAction.PRESS);
			else if (k.equals("soft1"))
				target.onFirstSoftKey(KeyAction.PRESS);
			else if (k.equals("soft2"))
				target.onSecondSoftKey(KeyAction.PRESS);
			else if (k.equals("soft3"))
				target.onThirdSoftKey(KeyAction.PRESS);
			else if (k.equals("up"))
				target.onFirstNavigationKey(KeyAction.PRESS);
			else if (k.equals("down"))
				target.onSecondNavigationKey(KeyAction.PRESS);
			else if (k.equals("left"))
				target.onThirdNavigationKey(KeyAction.PRESS);
			else if (k.equals("select"))
				target.onFifthNavigationKey(KeyAction.PRESS);
			else if (k.length() == 1 && Character.isDigit(k.charAt(0)))
				target.onKeyPressed(KeyAction.PRESS, DIGITS[k.charAt(0) - '0']);
			TestPhone.settle();
		}
	}

	static String prompt()
	{
		return ((MessageQueue) SystemManager.getService(MessageQueue.class).getInterface(MessageQueue.class)).getPrompt();
	}
}
