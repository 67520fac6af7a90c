/*
 * Drives the push service end to end over HTTP: each test posts an XML document through post,
 * which form-encodes it as the XML field, and checks the text of the reply. Listener records
 * everything it is handed in got, in arrival order. It answers URIs ending in :Direct at once and
 * those ending in :Service through the service's deliverResponse, and leaves all others
 * unanswered. Each test undoes its registrations in a finally block, so later tests see no
 * leftover handler or URI prefix. The HTTP side booted in boot is shut down once after all tests.
 */
package cip.push;

import app.sys.SystemManager;
import app.sys.TestPhone;
import cip.pages.PushDispatcher;
import cip.xml.XmlBaseObject;
import cip.xml.XmlIconMenuObject;
import cip.xml.XmlMenuObject;
import cip.xml.XmlTextObject;

import java.net.URLEncoder;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * XML pushed as a server does it: each document is posted to /CGI/Execute on the port of
 * device.http.port, and the answer is the Response or Error document the push service writes.
 */
public class PushServiceTest
{
	/**
	 * Booted once for the whole class, so every test shares one server and must leave no
	 * registration behind.
	 */
	@BeforeClass
	public static void boot() throws Exception
	{
		TestPhone.bootHttp();
	}

	@AfterClass
	public static void stop()
	{
		SystemManager.shutdown();
	}

	/** Posts the document as the XML form field and answers the reply. */
	private static String post(String xml) throws Exception
	{
		// Element 1 of the array http returns is what the tests treat as the reply document.
		return TestPhone.http("/CGI/Execute", "XML=" + URLEncoder.encode(xml, "ISO-8859-1"))[1];
	}

	/**
	 * The URI is inserted unescaped, so it must hold no double quote.
	 */
	private static String execute(String uri)
	{
		return "<Execute><ExecuteItem URL=\"" + uri + "\"/></Execute>";
	}

	/** Answers each URI it is given, unless its name says Silent. */
	static class Listener implements p, XmlPushListener
	{
		final Vector got = new Vector();

		public void uriFired(String uri, PendingUriRequest request)
		{
			got.addElement(uri);
			// A URI with neither suffix, such as Test:Silent, never gets a result, which is what
			// makes the timeout test wait.
			if (uri.endsWith(":Direct"))
				request.recordResult(uri, "Done", 0);
			else if (uri.endsWith(":Service"))
				// answered later through the push service, as from another thread
				((s) SystemManager.getService(s.class).getInterface(s.class)).deliverResponse(request, uri, 1, "Refused");
		}

		/**
		 * The indexed form ignores the index and handles the URI as the two-argument form does.
		 */
		public void uriFired(String uri, int index, PendingUriRequest request)
		{
			uriFired(uri, request);
		}

		public void xmlPushed(XmlBaseObject object)
		{
			got.addElement(object);
		}
	}

	@Test
	public void executeFiresTheRegisteredListenerAndAnswersItsStatuses() throws Exception
	{
		Listener listener = new Listener();
		UriRegistration registration = new UriRegistration(listener, "Test:");
		try
		{
			// Two items in one document need one ResponseItem each: the direct answer with status
			// 0 and the one delivered through the service with status 1.
			String reply = post("<Execute><ExecuteItem URL=\"Test:Direct\"/>"
				+ "<ExecuteItem URL=\"Test:Service\"/></Execute>");
			assertEquals(2, listener.got.size());
			assertTrue(reply, reply.indexOf("<ResponseItem URL=\"Test:Direct\" Data=\"Done\" Status=\"0\" />") >= 0);
			assertTrue(reply, reply.indexOf("<ResponseItem URL=\"Test:Service\" Data=\"Refused\" Status=\"1\" />") >= 0);
		}
		finally
		{
			registration.unregister();
		}
	}

	@Test
	public void executeOfAnUnregisteredUriAnswersNotFound() throws Exception
	{
		// With no registered prefix matching, the service answers status 6 with the text URI not
		// found.
		String reply = post(execute("Nobody:Here"));
		assertTrue(reply, reply.indexOf("<ResponseItem URL=\"Nobody:Here\" Data=\"URI not found\" Status=\"6\" />") >= 0);
	}

	@Test
	public void malformedXmlAnswersTheErrorDocument() throws Exception
	{
		// The unclosed elements make the document unparsable, so the whole reply is the error
		// document with Number 1 instead of a Response.
		assertEquals("<CiscoIPPhoneError Number=\"1\"></CiscoIPPhoneError>", post("<CiscoIPPhoneText><Text>open"));
	}

	@Test
	public void pushedObjectReachesTheHandlerOfItsClass() throws Exception
	{
		Listener menus = new Listener();
		Listener iconMenus = new Listener();
		XmlHandlerRegistration menuHandler = new XmlHandlerRegistration(menus, XmlMenuObject.class);
		XmlHandlerRegistration iconMenuHandler = new XmlHandlerRegistration(iconMenus, XmlIconMenuObject.class);
		try
		{
			// Both handlers are registered, but only the icon-menu one may receive the object, and
			// the reply reports success with status 0.
			String reply = post("<IconMenu><Title>Icons</Title><MenuItem><Name>One</Name>"
				+ "<URL>http://host/one</URL><IconIndex>0</IconIndex></MenuItem></IconMenu>");
			assertTrue(reply, reply.indexOf("Data=\"success\" Status=\"0\"") >= 0);
			assertEquals(0, menus.got.size());
			assertEquals(1, iconMenus.got.size());
			assertEquals("Icons", ((XmlIconMenuObject) iconMenus.got.elementAt(0)).title);
		}
		finally
		{
			menuHandler.unregister();
			iconMenuHandler.unregister();
		}
	}

	@Test
	public void screenOnTopGetsItsUrisAndTheObjectsNoHandlerTakes() throws Exception
	{
		Listener screen = new Listener();
		// One listener takes both screen roles through the two casts, so got collects in posting
		// order: element 0 is the URI and element 1 is the text object.
		PushDispatcher.register((p) screen);
		PushDispatcher.register((XmlPushListener) screen);
		try
		{
			post(execute("SoftKey:Direct"));
			post("<CiscoIPPhoneText><Title>Hello</Title><Text>World</Text></CiscoIPPhoneText>");
			assertEquals("SoftKey:Direct", screen.got.elementAt(0));
			assertEquals("World", ((XmlTextObject) screen.got.elementAt(1)).text);
		}
		finally
		{
			PushDispatcher.unregisterUri();
			PushDispatcher.unregisterXml();
		}
		// Once both are unregistered, the same URI finds no taker and answers status 6.
		assertTrue(post(execute("SoftKey:Direct")).indexOf("Status=\"6\"") >= 0);
	}

	@Test
	public void unansweredUriTimesOutAfterTenSeconds() throws Exception
	{
		Listener listener = new Listener();
		UriRegistration registration = new UriRegistration(listener, "Test:");
		try
		{
			// The post blocks until the service gives up on the unanswered URI, and 9000 ms leaves
			// slack below ten seconds.
			long start = System.currentTimeMillis();
			String reply = post(execute("Test:Silent"));
			assertTrue(System.currentTimeMillis() - start >= 9000);
			assertTrue(reply, reply.indexOf("Data=\" Timed out\" Status=\"5\"") >= 0);
		}
		finally
		{
			registration.unregister();
		}
	}
}
