package cip.mmgr;

import app.comp.ComponentProxy;
import app.comp.Renderable;
import app.service.Services;
import app.sys.SystemManager;
import app.sys.TestPhone;
import cip.help.HelpManager;
import cip.l10n.Phrases;
import cip.pages.LabelWidget;
import cip.sccp.TestCallControl;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * The help key pressed twice during a call shows the call's statistics, read from the pegs of the
 * channel the call-control server opened for it, on the application that hosts service screens,
 * until its Exit key takes it down.
 */
public class CallStatsTest
{
	private static TestCallControl server;

	private static Services services;

	@BeforeClass
	public static void boot() throws Exception
	{
		server = TestCallControl.bootPhone(new HelpManager(), "help");
		services = TestCallControl.startServices();
		TestPhone.settle();
	}

	@AfterClass
	public static void stop() throws Exception
	{
		SystemManager.shutdown();
		server.close();
	}

	@Test
	public void helpKeyTwiceDuringACallShowsItsChannelsStatistics() throws Exception
	{
		server.callState(5, 1, 1001);
		// G.711 u-law (4), 20 ms: the receive channel (261), answered with its port (34), then the
		// transmission to 127.0.0.1:24000 (138)
		server.send(261, new int[] { 1001, 1001, 20, 4, 1, 0, 1001, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 });
		assertNotNull(server.await(34));
		server.send(138, new int[] { 1001, 1001, 0x0100007F, 24000, 20, 4, 184, 0, 0, 0, 1001, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0 });
		for (int i = 0; i < 100 && !"G.711u".equals(CallStats.getCodec(new CallStatsFeature().getPegs()[27])); i++)
			Thread.sleep(50);

		TestCallControl.press(5, 4);
		TestCallControl.press(5, 4);
		for (int i = 0; i < 100 && (TestCallControl.frame(services) == null
			|| !(TestCallControl.frame(services).getPageHandler() instanceof CallStatsModel)); i++)
			Thread.sleep(50);
		assertTrue(TestCallControl.frame(services).getPageHandler() instanceof CallStatsModel);
		Renderable[] rows = ((ComponentProxy) TestCallControl.frame(services).getSource()).getItems();
		assertEquals(10, rows.length);
		assertEquals(Phrases.getPhrase(743) + ": G.711u", ((LabelWidget) rows[0]).getInfo().getLabel());
		assertEquals(Phrases.getPhrase(744) + ": G.711u", ((LabelWidget) rows[1]).getInfo().getLabel());

		// Exit, the third soft key, takes the screen down
		TestCallControl.press(6, 3);
		for (int i = 0; i < 100 && TestCallControl.frame(services) != null; i++)
			Thread.sleep(50);
		assertNull(TestCallControl.frame(services));
	}
}
