package cip.vieo;

import app.FireboxApplicationManager;
import app.MessageQueueService;
import app.comp.BaseScreen;
import app.sys.SystemManager;
import app.sys.TestPhone;
import app.sys.TimerManager;
import cip.callagent.CallAgent;
import cip.callui.CallApplication;
import cip.config.ConfigManager;
import cip.display.r2d.DisplayTask;
import cip.input.userio.InputManager;
import cip.mmgr.MediaManager;
import cip.mmgr.ServicesStreamFeature;
import cip.props.IntegerProperty;
import cip.props.ManifestParser;
import cip.push.PushService;
import cip.sccp.CcApi;
import cip.sccp.TestCallControl;
import cip.xml.XmlFramerParserService;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * The video session the Vieo module starts: when the call-control server opens a video channel
 * for a connected call, the media manager attaches the session to the call, the session routes
 * the call's state back to the media manager's call service, and the prompt row's streaming icon
 * shows the video until the channel closes.
 */
public class VideoSessionTest
{
	private static TestCallControl server;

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
		assertTrue(SystemManager.start(new Vieo(), "vieo", "system"));
		SystemManager.start(new CcApi(), "sccp", "system");
		((IntegerProperty) SystemManager.getPropertyServices().getProperty("device.system.systemstate")).setValue(3);
		server.register(1);
		for (int i = 0; i < 100 && !SystemManager.getPropertyServices().propertyExists("device.callagent.lines.1"); i++)
			Thread.sleep(50);
	}

	@AfterClass
	public static void stop() throws Exception
	{
		SystemManager.shutdown();
		server.close();
	}

	private static int streamIcon()
	{
		return MediaManager.getMediaManagerModel().getMicInfo().getGroup();
	}

	private static void awaitIcon(int group) throws InterruptedException
	{
		for (int i = 0; i < 100 && streamIcon() != group; i++)
			Thread.sleep(50);
	}

	@Test
	public void videoOpenedOnAConnectedCallShowsUntilItsChannelCloses() throws Exception
	{
		server.callState(5, 1, 1001);
		for (int i = 0; i < 100 && CallAgent.getInstance().getCalls().length == 0; i++)
			Thread.sleep(50);
		assertEquals(1, CallAgent.getInstance().getCalls().length);
		assertEquals(0, streamIcon());

		// 305, open a video receive channel: channel 1, stream 2, codec 103, call 1/1001, payload
		// size 1500 and type 97, RTCP mask 0, then the 15 codec parameters
		int[] open = new int[23];
		open[0] = 1;
		open[1] = 2;
		open[2] = 103;
		open[3] = 1;
		open[4] = 1001;
		open[5] = 1500;
		open[6] = 97;
		server.send(305, open);
		awaitIcon(ServicesStreamFeature.VIEO.getId());
		assertEquals(ServicesStreamFeature.VIEO.getId(), streamIcon());

		// 310, close it: channel, stream, call reference
		server.send(310, new int[] { 1, 2, 1001 });
		awaitIcon(0);
		assertEquals(0, streamIcon());

		// the call ends, and its window with it
		BaseScreen window = BaseScreen.getFront();
		server.callState(2, 1, 1001);
		for (int i = 0; i < 100 && (CallAgent.getInstance().getCalls().length > 0 || BaseScreen.getFront() == window); i++)
			Thread.sleep(50);
		assertEquals(0, CallAgent.getInstance().getCalls().length);
	}
}
