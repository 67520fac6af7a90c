/*
 * Boots the phone's HTTP stack once for the whole class and asks for pages under /CGI/Java over
 * the loopback address. The pages checked are Trace, which lists channels, shows one channel's
 * entries, sets its level and clears it, the Memory and Thread pages of Monitor, and RegStat.
 * Other tests send a request with a cookie that has no value, ask for a page that does not exist
 * and expect 404, and have the HTTP client task fetch a page and store the answer in a file. Tests
 * share one server, so state such as trace channels lasts from one test to the next.
 */
package app.http;

import app.sys.SystemManager;
import app.sys.TestPhone;
import cip.trace.Level;
import cip.trace.Tracer;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * The HTTP server as the boot data joins it: each page is asked for over HTTP on the port of
 * device.http.port, and the HTTPService library hands it to MicroServletContainer.
 */
public class MicroServletContainerTest
{
	/**
	 * Read once when the class loads, so device.http.port must be set before then.
	 */
	private static final String BASE = "http://127.0.0.1:" + System.getProperty("device.http.port");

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

	private static String[] get(String path) throws Exception
	{
		// As the tests use it, element 0 is the status code as text and element 1 is the body.
		return TestPhone.http(path, null);
	}

	@Test
	public void traceListsViewsSetsAndClearsChannels() throws Exception
	{
		Tracer channel = Tracer.getChannel("device.trace.test.page", 5);
		channel.setLevel(Level.INFO);
		channel.info("seen on the page");

		String[] menu = get("/CGI/Java/Trace");
		assertEquals("200", menu[0]);
		assertTrue(menu[1], menu[1].indexOf("device.trace.test.page") >= 0);
		// The page writes spaces as &#32; entities, so the match uses that form.
		assertTrue(get("/CGI/Java/Trace?name=device.trace.test.page")[1].indexOf("seen&#32;on&#32;the&#32;page") >= 0);

		get("/CGI/Java/Trace?name=device.trace.test.page&action=submit&stdout=f&level=W&persist=f&scroll=t&file=t");
		// level=W in the submitted query sets the channel to WARNING.
		assertSame(Level.WARNING, channel.getLevel());
		get("/CGI/Java/Trace?name=device.trace.test.page&action=clear");
		// action=clear leaves the channel with no entries.
		assertEquals(0, channel.getCount());
	}

	@Test
	public void monitorShowsMemoryAndThreads() throws Exception
	{
		String[] memory = get("/CGI/Java/Monitor?page=Memory");
		assertEquals("200", memory[0]);
		assertTrue(memory[1], memory[1].indexOf("<TD>Total</TD>") >= 0);
		assertTrue(get("/CGI/Java/Monitor?page=Thread")[1].indexOf("MicroServletTask") >= 0);
	}

	@Test
	public void aBrowserCookieWithoutAValueStillGetsThePage() throws Exception
	{
		get("/CGI/Java/Monitor");
		HttpURLConnection c = (HttpURLConnection) new URL(BASE + "/CGI/Java/Monitor?page=Memory").openConnection();
		// "foo" has no "=" and so no value. The request must still get 200.
		c.setRequestProperty("Cookie", "foo; a=1");
		assertEquals(200, c.getResponseCode());
	}

	@Test
	public void regStatShowsTheRecoveryTable() throws Exception
	{
		String[] page = get("/CGI/Java/RegStat");
		assertEquals("200", page[0]);
		assertTrue(page[1], page[1].indexOf("Device Recovery Thread") >= 0);
	}

	@Test
	public void unknownPageIsAnError() throws Exception
	{
		assertEquals("404", get("/CGI/Java/NoSuchPage")[0]);
	}

	@Test
	public void clientFetchesAUrl() throws Exception
	{
		// The one-element array carries the response from the listener's thread and also serves as
		// the lock and the wait object.
		final HttpResponse[] result = new HttpResponse[1];
		HttpClientConnection connection = HttpClientTask.getInstance().openConnection();
		connection.register(new ResponseListener()
		{
			public void onFailure(int state)
			{
			}

			public void onSuccess(HttpResponse response)
			{
				synchronized (result)
				{
					result[0] = response;
					result.notifyAll();
				}
			}

			public void onReply(HttpResponse response)
			{
			}

			public void onCancel()
			{
			}
		}, HttpClientConnection.KIND_NONE, BASE + "/CGI/Java/Monitor");
		synchronized (result)
		{
			// Waiting only while the slot is empty means a response that came before the wait is
			// not missed. After 10 s with no response the assertNotNull below fails.
			if (result[0] == null) result.wait(10000);
		}
		assertNotNull(result[0]);
		assertEquals(200, result[0].getType());
		// The result is a storage path. It is mapped to a file and decoded as ISO-8859-1, one
		// character per byte.
		String body = new String(Files.readAllBytes(new File(cip.io.StoragePaths.toPhysicalPath(result[0].getResult())).toPath()), "ISO-8859-1");
		assertTrue(body, body.indexOf("Monitor API web interface") >= 0);
		connection.close();
	}
}
