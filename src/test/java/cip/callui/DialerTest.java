package cip.callui;

import app.service.Services;
import app.sys.SystemManager;
import app.sys.TestPhone;
import cip.callagent.CallAgent;
import cip.props.IntegerProperty;
import cip.sccp.TestCallControl;

import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * A number keyed at the idle phone opens the dialer on the application that hosts service
 * screens; its Dial key places the call on the first line with the number typed. The call, started
 * with the handset down, is heard on the speaker, and the speaker key ends it. Its abbreviated
 * dial presses the speed dial whose index was typed.
 */
public class DialerTest
{
	private static TestCallControl server;

	private static Services services;

	@BeforeClass
	public static void boot() throws Exception
	{
		server = TestCallControl.bootPhone(null, null);
		services = TestCallControl.startServices();
		TestPhone.settle();
	}

	@AfterClass
	public static void stop() throws Exception
	{
		SystemManager.shutdown();
		server.close();
	}

	/**
	 * The digit keyed at the idle phone, once the phone has handled what came before, opens the
	 * dialer, which takes the keypad once in front.
	 */
	private static void openDialer(int digit) throws Exception
	{
		TestPhone.settle();
		TestCallControl.press(1, digit);
		for (int i = 0; i < 100 && (TestCallControl.frame(services) == null
			|| !(TestCallControl.frame(services).getPageHandler() instanceof DialerView)); i++)
			Thread.sleep(50);
		assertTrue(TestCallControl.frame(services).getPageHandler() instanceof DialerView);
		for (int i = 0; i < 100 && !services.isForeground(); i++)
			Thread.sleep(50);
		TestPhone.settle();
	}

	private static int hook()
	{
		return ((IntegerProperty) SystemManager.getPropertyServices().getProperty("device.mediamanager.hookswitchstate"))
			.getValue();
	}

	@Test
	public void digitsAtIdleOpenTheDialerWhoseDialPlacesTheCallOnTheSpeaker() throws Exception
	{
		openDialer(5);
		TestCallControl.press(1, 1);
		TestPhone.settle();
		// Dial: off hook (6) on line 1, then the digits (3) typed
		TestCallControl.press(6, 1);
		assertNotNull(server.await(6));
		for (int i = 0; i < 100 && server.bodies(3).size() < 2; i++)
			Thread.sleep(50);
		Vector digits = server.bodies(3);
		assertEquals(2, digits.size());
		assertEquals(5, ((int[]) digits.elementAt(0))[0]);
		assertEquals(1, ((int[]) digits.elementAt(1))[0]);

		// the server puts the call off hook: the handset is down, so the speaker takes it
		assertEquals(0, hook());
		server.callState(1, 1, 1001);
		for (int i = 0; i < 100 && hook() != 3; i++)
			Thread.sleep(50);
		assertEquals(3, hook());
		assertFalse(server.sent(7));
		// the speaker key goes back on hook, which ends the call (7)
		TestCallControl.press(4, 1);
		assertNotNull(server.await(7));
		assertEquals(0, hook());
		server.callState(2, 1, 1001);
		for (int i = 0; i < 100 && CallAgent.getInstance().getCalls().length > 0; i++)
			Thread.sleep(50);

		// A second call from the dialer: it left the panel with the call, so the page the services
		// key opens after it is the one shown.
		openDialer(7);
		TestCallControl.press(6, 1);
		server.callState(1, 1, 1002);
		server.callState(2, 1, 1002);
		for (int i = 0; i < 100 && CallAgent.getInstance().getCalls().length > 0; i++)
			Thread.sleep(50);
		TestPhone.settle();
		cip.push.UriRegistry.execute("Key:Services");
		for (int i = 0; i < 100 && (TestCallControl.frame(services) == null || !services.isForeground()); i++)
			Thread.sleep(50);
		assertNotNull(TestCallControl.frame(services));
		assertFalse(TestCallControl.frame(services).getPageHandler() instanceof DialerView);
		// Exit leaves it.
		TestCallControl.press(6, 3);
		for (int i = 0; i < 100 && services.isForeground(); i++)
			Thread.sleep(50);
	}

	@Test
	public void abbreviatedDialPressesTheSpeedDialOfTheIndexTyped() throws Exception
	{
		// speed dial 3 as the call-control link hands it to the call agent
		CallAgent.getInstance().newSpeedNotify(3, 1, "3003", "Voice Mail");
		openDialer(3);
		// AbbrDial, the third soft key: the speed dial's button (5), stimulus 2, then its index
		TestCallControl.press(6, 3);
		int[] button = server.await(5);
		assertNotNull(button);
		assertEquals(2, button[0]);
		assertEquals(3, button[1]);
	}
}
