package cip.callui;

import app.comp.BaseScreen;
import app.sys.SystemManager;
import app.sys.TestPhone;
import cip.callagent.CallAgent;
import cip.sccp.TestCallControl;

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

	@BeforeClass
	public static void boot() throws Exception
	{
		server = TestCallControl.bootPhone(null, null);
		TestPhone.settle();
	}

	@AfterClass
	public static void stop() throws Exception
	{
		SystemManager.shutdown();
		server.close();
	}

	@Test
	public void lineKeyOnHookOpensTheLineWindowOfTheCallTheServerPutsOffHook() throws Exception
	{
		BaseScreen idle = BaseScreen.getFront();
		TestCallControl.press(3, 1);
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
