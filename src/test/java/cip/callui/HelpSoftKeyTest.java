package cip.callui;

import app.Message;
import app.comp.BaseScreen;
import app.service.Services;
import app.sys.SystemManager;
import app.sys.TestPhone;
import cip.callagent.CallAgent;
import cip.callagent.TypedCallId;
import cip.display.r2d.TextItem;
import cip.help.HelpManager;
import cip.sccp.TestCallControl;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * In help mode a soft key of the call screens, here the idle NewCall, shows its help on the application that hosts
 * service screens, and the call-control server hears nothing of it. A help page shown during a call keeps its soft
 * keys in the row when the call ends.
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
		TestPhone.settle();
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
		CallAgent.getInstance().selectFeatureSet(new TypedCallId(0, 0), new Message[] { IdleSoftKeysTest.softKey("NewCall", 2) });
		TestPhone.settle();
		TestCallControl.press(5, 4);
		for (int i = 0; i < 100 && !SystemManager.getHelpManager().isHelpMode(); i++)
			Thread.sleep(50);
		TestCallControl.press(6, 1);
		for (int i = 0; i < 100 && TestCallControl.frame(services) == null; i++)
			Thread.sleep(50);
		assertNotNull(TestCallControl.frame(services));
		// no soft-key event (38) went out
		TestPhone.settle();
		assertFalse(server.sent(38));
	}

	@Test
	public void aCallEndedUnderAHelpPageLeavesThePageSoftKeysDrawn() throws Exception
	{
		// Exit takes down a help page the test before left
		TestCallControl.press(6, 3);
		for (int i = 0; i < 100 && TestCallControl.frame(services) != null; i++)
			Thread.sleep(50);
		server.callState(5, 1, 1002);
		for (int i = 0; i < 100 && CallAgent.getInstance().getCalls().length == 0; i++)
			Thread.sleep(50);
		CallAgent.getInstance().selectFeatureSet(new TypedCallId(1, 1002), new Message[] { IdleSoftKeysTest.softKey("Hold", 3) });
		TextItem[] labels = (TextItem[]) IdleSoftKeysTest.field(BaseScreen.class, null, "softKeyLabels");
		for (int i = 0; i < 100 && !"Hold".equals(labels[0].getText()); i++)
			Thread.sleep(50);
		TestCallControl.press(5, 4);
		for (int i = 0; i < 100 && !SystemManager.getHelpManager().isHelpMode(); i++)
			Thread.sleep(50);
		TestCallControl.press(6, 1);
		for (int i = 0; i < 100 && !"Exit".equals(labels[2].getText()); i++)
			Thread.sleep(50);
		// the call ends, and the server selects the idle set
		server.callState(2, 1, 1002);
		for (int i = 0; i < 100 && CallAgent.getInstance().getCalls().length > 0; i++)
			Thread.sleep(50);
		CallAgent.getInstance().selectFeatureSet(new TypedCallId(0, 0), new Message[] { IdleSoftKeysTest.softKey("NewCall", 2) });
		TestPhone.settle();
		assertEquals(" Exit", labels[0].getText() + " " + labels[2].getText());
		TestCallControl.press(6, 3);
	}
}
