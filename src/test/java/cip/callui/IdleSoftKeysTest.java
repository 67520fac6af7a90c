package cip.callui;

import app.Feature;
import app.Application;
import app.FeatureRef;
import app.FireboxApplicationManager;
import app.KeyPressEvent;
import app.Message;
import app.MessageQueueService;
import app.comp.BaseScreen;
import app.comp.ComponentApplication;
import app.comp.ComponentBase;
import app.comp.ComponentProxy;
import app.comp.DrawableItem;
import app.sys.SystemManager;
import app.sys.TestPhone;
import app.sys.TimerManager;
import cip.callagent.CallAgent;
import cip.callagent.CallEventListener;
import cip.callagent.CallFeature;
import cip.callagent.CallId;
import cip.callagent.LineProperty;
import cip.callagent.TypedCallId;
import cip.display.r2d.DisplayTask;
import cip.display.r2d.TextItem;
import cip.input.userio.InputManager;
import cip.l10n.LocalizationManager;
import cip.pages.ScreenManager;
import cip.setg.Settings;
import cip.tftp.TftpService;
import cip.sccp.TestCallControl;
import cip.props.PropertyManagerServices;
import cip.props.IntegerProperty;
import cip.props.ManifestParser;
import ui.dir.CommDirectories;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * The soft keys of the idle phone: the set the call-control link selects for no call (call id
 * 0/0) reaches the call screens' window through the call agent's FeatureSink, and a soft key
 * pressed at idle invokes its feature on line 1. Settings and Directories left one after the
 * other give the idle window back, with its soft keys drawn; Settings refused by its restriction
 * says so and leaves the idle keys answering. A line given again, as at a re-registration, takes
 * only its own old key off the desktop. Speed dials given last first keep their labels on the
 * screen the renderer prints.
 */
public class IdleSoftKeysTest
{
	/** What reached the call agent's listener. */
	private static final Vector sent = new Vector();

	private static CallAgent agent;

	private static CallApplication calls;

	private static final Settings settings = new Settings();

	private static final CommDirectories directories = new CommDirectories();

	@BeforeClass
	public static void boot() throws Exception
	{
		if (System.getProperty("device.input") == null)
		{
			System.setProperty("device.input", "/dev/null");
		}
		TestPhone.newStore();
		SystemManager.start(new TimerManager(), "TimerManager", "system");
		SystemManager.start(new cip.xml.XmlFramerParserService(), "xmlparser", "system");
		String[] manifests = { "system.xml", "http.xml", "display.xml", "l10n.xml", "device.xml", "media.xml", "network.xml",
			"settings.xml" };
		for (int i = 0; i < manifests.length; i++)
			new ManifestParser(manifests[i], false);
		SystemManager.start(new TftpService(), "tftp", "system");
		SystemManager.start(new LocalizationManager(), "l10n", "system");
		SystemManager.start(new DisplayTask(), "display", "system");
		SystemManager.start(new InputManager(), "input", "system");
		SystemManager.start(new MessageQueueService(), "messagequeue", "system");
		SystemManager.start(new FireboxApplicationManager(), "appmanager", "system");
		agent = new CallAgent();
		SystemManager.start(agent, "callagent", "system");
		calls = new CallApplication();
		SystemManager.start(calls, "callui", "system");
		SystemManager.start(settings, "settings", "application");
		SystemManager.start(directories, "directories", "application");
		((IntegerProperty) SystemManager.getPropertyServices().getProperty("device.system.systemstate")).setValue(3);
		agent.subscribe(new CallEventListener()
		{
			public void callAnnounced(CallId id, KeyPressEvent key)
			{
			}

			public void callChanged(CallId id, CallFeature feature)
			{
				sent.addElement(feature.getLabel() + " " + id.getKind() + "/" + id.getValue());
			}

			public void featureChanged(Feature feature, int flag)
			{
			}
		});
		agent.newLineNotify(1, 0, "Desk", "2001", "2001", true, true, true, true, true);
	}

	@AfterClass
	public static void stop()
	{
		SystemManager.shutdown();
	}

	/** A soft key of the server's template, enabled as the select message's mask enables it. */
	static CallFeature softKey(String label, int id)
	{
		CallFeature feature = CallFeature.createDynamic();
		feature.setFeatureId(id);
		feature.setLabel(label);
		feature.setEnabled(true);
		return feature;
	}

	@Test
	public void idleSetReachesTheWindowAndItsKeysInvokeTheirFeatures() throws Exception
	{
		CallFeature redial = softKey("Redial", 1);
		CallFeature newCall = softKey("NewCall", 2);
		// as FeatureSetSelectMessage hands on message 272 for call 0/0
		agent.selectFeatureSet(new TypedCallId(0, 0), new Message[] { redial, newCall });
		for (int i = 0; i < 100 && calls.findFeature(new FeatureRef(1)) != newCall; i++)
			Thread.sleep(50);
		assertSame(redial, calls.findFeature(new FeatureRef(0)));
		assertSame(newCall, calls.findFeature(new FeatureRef(1)));

		TestCallControl.press(6, 2);
		for (int i = 0; i < 100 && sent.isEmpty(); i++)
			Thread.sleep(50);
		assertEquals("[NewCall 1/0]", sent.toString());
	}

	@Test
	public void leavingTwoApplicationsShowsTheIdleWindowAndItsSoftKeys() throws Exception
	{
		agent.selectFeatureSet(new TypedCallId(0, 0), new Message[] { softKey("Redial", 1), softKey("NewCall", 2) });
		TestCallControl.press(5, 1);
		await(settings);
		TestCallControl.press(5, 2);
		await(directories);
		// Exit leaves Directories for Settings, then Settings for the idle window
		TestCallControl.press(6, 3);
		await(settings);
		TestCallControl.press(6, 3);
		await(calls);
		TextItem[] labels = (TextItem[]) field(BaseScreen.class, null, "softKeyLabels");
		assertEquals("Redial NewCall", labels[0].getText() + " " + labels[1].getText());
	}

	@Test
	public void aRefusedSettingsShowsItsPromptAndLeavesTheIdleKeysAnswering() throws Exception
	{
		IntegerProperty restriction = (IntegerProperty) SystemManager.getPropertyServices().getProperty(
			"device.settings.config.vendorconfig.settingsrestriction");
		restriction.setValue(0);
		agent.selectFeatureSet(new TypedCallId(0, 0), new Message[] { softKey("Redial", 1), softKey("NewCall", 2) });
		sent.removeAllElements();
		TestCallControl.press(5, 1);
		await(calls);
		Object manager = field(Settings.class, settings, "manager");
		assertEquals("Not available", ((TextItem) field(ScreenManager.class, manager, "prompt")).getText());
		TestCallControl.press(6, 2);
		for (int i = 0; i < 100 && sent.isEmpty(); i++)
			Thread.sleep(50);
		assertEquals("[NewCall 1/0]", sent.toString());
		sent.removeAllElements();
		// the prompt is shown for 3 s, then leaves the line to the call screens
		TextItem prompt = (TextItem) field(ScreenManager.class, manager, "prompt");
		for (int i = 0; i < 100 && !"".equals(prompt.getText()); i++)
			Thread.sleep(50);
		assertEquals("", prompt.getText());
		restriction.setValue(1);
	}

	@Test
	public void aLineGivenAgainLeavesTheOtherKeysOnTheDesktop() throws Exception
	{
		keyAt(0, "device.callagent.lines.1");
		agent.newLineNotify(2, 1, "Desk", "2002", "2002", true, true, true, true, true);
		keyAt(1, "device.callagent.lines.2");
		// a re-registration gives line 1 again: its old key leaves the desktop, the new one comes
		agent.newLineNotify(1, 0, "Desk", "2001", "2001", true, true, true, true, true);
		DesktopPanel desktop = keyAt(1, "device.callagent.lines.1");
		DrawableItem[] items = (DrawableItem[]) field(DesktopPanel.class, desktop, "items");
		assertEquals(2, ((Integer) field(DesktopPanel.class, desktop, "count")).intValue());
		assertEquals("2002 2001", items[0].getOwner().getLabel() + " " + items[1].getOwner().getLabel());
	}

	/** Run in its own JVM, whose screen the renderer prints: the speed dials come last first. */
	public static void main(String[] args) throws Exception
	{
		boot();
		agent.newSpeedNotify(3, 4, "3003", "Voice Mail");
		agent.newSpeedNotify(2, 3, "3002", "Help Desk");
		agent.newSpeedNotify(1, 2, "3001", "Reception");
		Thread.sleep(5000);
		System.exit(0);
	}

	@Test
	public void speedDialsGivenLastFirstKeepTheirLabelsOnTheScreen() throws Exception
	{
		Process phone = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
			"-Djava.library.path=" + System.getProperty("java.library.path"), "-Ddevice.storage=" + System.getProperty("device.storage"),
			"-cp", System.getProperty("java.class.path"), IdleSoftKeysTest.class.getName()).redirectErrorStream(true).start();
		BufferedReader out = new BufferedReader(new InputStreamReader(phone.getInputStream(), "UTF-8"));
		StringBuffer screen = new StringBuffer();
		boolean all = false;
		for (String line; !all && (line = out.readLine()) != null;)
		{
			if (line.startsWith("+-- screen"))
				screen.setLength(0);
			else if (line.startsWith("|"))
				screen.append(line).append('\n');
			String s = screen.toString();
			all = s.indexOf("Reception") >= 0 && s.indexOf("Help Desk") >= 0 && s.indexOf("Voice Mail") >= 0;
		}
		phone.destroy();
		assertTrue(screen.toString(), all);
	}

	/**
	 * The call screens' desktop, once the line's key is drawn at that place on it (their page view
	 * stands again after a line is given).
	 */
	private DesktopPanel keyAt(int slot, String lineName) throws Exception
	{
		PropertyManagerServices properties = SystemManager.getPropertyServices();
		DesktopPanel desktop = null;
		for (int i = 0; i < 100; i++)
		{
			Thread.sleep(50);
			Object view = field(ComponentBase.class, field(ComponentApplication.class, calls, "controller"), "pageView");
			if (view == null || !properties.propertyExists(lineName))
				continue;
			desktop = (DesktopPanel) ((ComponentProxy) field(BaseCallView.class, view, "screen")).getAction();
			DrawableItem[] items = (DrawableItem[]) field(DesktopPanel.class, desktop, "items");
			if (items[slot] != null && items[slot].getOwner() == ((LineProperty) properties.getProperty(lineName)).getLineFeature())
				break;
		}
		return desktop;
	}

	static Object field(Class type, Object owner, String name) throws Exception
	{
		java.lang.reflect.Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	/** Waits for the application in front, and for the phone to have handled its coming. */
	private static void await(final Application application) throws Exception
	{
		for (int i = 0; i < 100 && !application.isForeground(); i++)
			Thread.sleep(50);
		TestPhone.settle();
		assertTrue(application.getName(), application.isForeground());
	}
}
