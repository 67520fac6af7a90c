package cip.callui;

import app.Message;
import app.service.Services;
import app.sys.SystemManager;
import cip.callagent.CallAgent;
import cip.callagent.CallFeature;
import cip.callagent.TypedCallId;
import cip.help.HelpManager;
import cip.sccp.TestCallControl;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * In help mode a soft key of the call screens, here the idle NewCall, shows its help on the application that hosts
 * service screens, and the call-control server hears nothing of it.
 */
public class HelpSoftKeyTest
{
	private static TestCallControl server;

	private static Services services;

	@BeforeClass
	public static void boot() throws Exception
	{
		server = TestCallControl.bootPhone(new HelpManager(), "help");
		services = TestCallControl.startServices();
		Thread.sleep(500);
	}

	@AfterClass
	public static void stop() throws Exception
	{
		SystemManager.shutdown();
		server.close();
	}

	@Test
	public void helpKeyThenASoftKeyShowsItsHelpWithoutItsAction() throws Exception
	{
		CallFeature newCall = CallFeature.createDynamic();
		newCall.setFeatureId(2);
		newCall.setLabel("NewCall");
		newCall.setEnabled(true);
		CallAgent.getInstance().selectFeatureSet(new TypedCallId(0, 0), new Message[] { newCall });
		Thread.sleep(300);
		TestCallControl.press(5, 4);
		for (int i = 0; i < 100 && !SystemManager.getHelpManager().isHelpMode(); i++)
			Thread.sleep(50);
		TestCallControl.press(6, 1);
		for (int i = 0; i < 100 && TestCallControl.frame(services) == null; i++)
			Thread.sleep(50);
		assertNotNull(TestCallControl.frame(services));
		// no soft-key event (38) went out
		Thread.sleep(300);
		assertFalse(server.sent(38));
	}
}
