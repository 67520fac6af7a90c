package cip.vieo;

import app.comp.BaseScreen;
import app.sys.SystemManager;
import cip.callagent.CallAgent;
import cip.mmgr.MediaManager;
import cip.mmgr.ServicesStreamFeature;
import cip.sccp.TestCallControl;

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
		server = TestCallControl.bootPhone(new Vieo(), "vieo");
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
