package cip.callui;

import app.FireboxApplicationManager;
import app.MessageQueueService;
import app.comp.BaseScreen;
import app.sys.SystemManager;
import app.sys.TestPhone;
import app.sys.TimerManager;
import cip.callagent.CallAgent;
import cip.config.ConfigManager;
import cip.display.r2d.DisplayTask;
import cip.input.userio.InputManager;
import cip.input.userio.NativeEvent;
import cip.mmgr.MediaManager;
import cip.props.IntegerProperty;
import cip.props.ManifestParser;
import cip.push.PushService;
import cip.sccp.CcApi;
import cip.sccp.TestCallControl;
import cip.xml.XmlFramerParserService;

import java.lang.reflect.Method;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * A new call started at the idle phone, on hook, with a line key: the call-control server puts
 * the call off hook and the line window opens on it, as it does when the handset is lifted.
 */
public class NewCallWindowTest
{
	private static TestCallControl server;

	private static InputManager input;

	@BeforeClass
	public static void boot() throws Exception
	{
		if (System.getProperty("device.input") == null)
		{
			System.setProperty("device.input", "/dev/null");
		}
		TestPhone.newStore();
		SystemManager.start(new TimerManager(), "TimerManager", "system");
		SystemManager.start(new XmlFramerParserService(), "xmlparser", "system");
		String[] manifests = { "system.xml", "http.xml", "display.xml", "l10n.xml", "device.xml", "media.xml", "network.xml" };
		for (int i = 0; i < manifests.length; i++)
			new ManifestParser(manifests[i], false);
		server = new TestCallControl();
		SystemManager.start(new PushService(), "push", "system");
		SystemManager.start(new ConfigManager(), "config", "system");
		SystemManager.start(new DisplayTask(), "display", "system");
		SystemManager.start(new InputManager(), "input", "system");
		SystemManager.start(new MessageQueueService(), "messagequeue", "system");
		SystemManager.start(new FireboxApplicationManager(), "appmanager", "system");
		SystemManager.start(new MediaManager(), "mediamanager", "system");
		SystemManager.start(new CallAgent(), "callagent", "system");
		SystemManager.start(new CallApplication(), "callui", "system");
		SystemManager.start(new CcApi(), "sccp", "system");
		((IntegerProperty) SystemManager.getPropertyServices().getProperty("device.system.systemstate")).setValue(3);
		input = (InputManager) SystemManager.getService(InputManager.class).getInterface(InputManager.class);
		server.register(1);
		for (int i = 0; i < 100 && !SystemManager.getPropertyServices().propertyExists("device.callagent.lines.1"); i++)
			Thread.sleep(50);
		Thread.sleep(500);
	}

	@AfterClass
	public static void stop() throws Exception
	{
		SystemManager.shutdown();
		server.close();
	}

	/** A key as the NativeIO library hands it over: key down, then the press. */
	private static void press(int kind, int code) throws Exception
	{
		Method forward = InputManager.class.getDeclaredMethod("forwardEvent", InputManager.class, NativeEvent.class);
		forward.setAccessible(true);
		forward.invoke(null, input, new NativeEvent(kind, code, 2, 0, 0));
		forward.invoke(null, input, new NativeEvent(kind, code, 1, 0, 0));
	}

	@Test
	public void lineKeyOnHookOpensTheLineWindowOfTheCallTheServerPutsOffHook() throws Exception
	{
		BaseScreen idle = BaseScreen.getFront();
		press(3, 1);
		// the new call goes out as a soft-key event (38); the server puts call 1/1001 off hook
		assertNotNull(server.await(38));
		server.callState(1, 1, 1001);
		for (int i = 0; i < 100 && (BaseScreen.getFront() == null || BaseScreen.getFront() == idle); i++)
			Thread.sleep(50);
		assertEquals(1, CallAgent.getInstance().getCalls().length);
		// the call's window is in front
		assertNotNull(BaseScreen.getFront());
		assertNotSame(idle, BaseScreen.getFront());
		// the state was the call agent's, not answered back as an off-hook event (6)
		assertFalse(server.sent(6));

		// the call ends and its window goes
		BaseScreen window = BaseScreen.getFront();
		server.callState(2, 1, 1001);
		for (int i = 0; i < 100 && BaseScreen.getFront() == window; i++)
			Thread.sleep(50);
		assertEquals(0, CallAgent.getInstance().getCalls().length);
	}
}
