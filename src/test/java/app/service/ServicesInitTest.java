/*
 * Boots a phone against a test call-control server, starts Services, and checks that Init:Services
 * takes Services out of the foreground and away from its frame, and that a pushed text or the
 * Services key brings both back.
 */
package app.service;

import app.sys.SystemManager;
import app.sys.TestPhone;
import cip.push.UriRegistry;
import cip.sccp.TestCallControl;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * Init:Services takes the screen of Services down and leaves the front to the call screens; a
 * text pushed after it is shown, and the services key opens Services again.
 */
public class ServicesInitTest
{
	private TestCallControl server;

	private Services services;

	@Before
	public void boot() throws Exception
	{
		server = TestCallControl.bootPhone(null, null);
		services = TestCallControl.startServices();
		TestPhone.settle();
	}

	@After
	public void stop() throws Exception
	{
		SystemManager.shutdown();
		// The phone is shut down before its call-control server is closed.
		server.close();
	}

	/**
	 * The foreground flag and the frame's presence can change at different moments, so the wait
	 * runs until both match front. The final assert reports a timeout.
	 */
	private void awaitFront(final boolean front) throws Exception
	{
		ServicesPhone.await(new Callable()
		{
			public Object call() throws Exception
			{
				return Boolean.valueOf(services.isForeground() == front && (TestCallControl.frame(services) != null) == front);
			}
		});
		assertEquals(front, services.isForeground());
	}

	@Test
	public void aTextPushedAfterInitServicesIsShownAndTheKeyOpensServicesAgain() throws Exception
	{
		ServicesPhone.push("<Text><Title>Note</Title><Text>First</Text></Text>");
		awaitFront(true);
		// Init:Services comes only after the first text is shown, so the test sees Services go
		// from the front to the back.
		UriRegistry.execute("Init:Services");
		awaitFront(false);

		ServicesPhone.push("<Text><Title>Note</Title><Text>Pushed after</Text></Text>");
		awaitFront(true);
		assertEquals("Pushed after", ServicesPhone.text(TestCallControl.frame(services)));
		UriRegistry.execute("Init:Services");
		awaitFront(false);
		UriRegistry.execute("Key:Services");
		awaitFront(true);
	}
}
