package app.sys;

import app.FireboxApplicationManager;
import app.MessageQueueService;
import app.http.HttpClientTask;
import app.http.HttpTask;
import app.http.MicroServletContainer;
import cip.collections.util.BlockingQueue;
import cip.display.r2d.DisplayTask;
import cip.input.userio.InputManager;
import cip.mmgr.MediaManager;
import cip.props.ManifestParser;
import cip.props.PropertyManager;
import cip.push.PushService;
import cip.xml.XmlFramerParserService;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * What the tests share: a fresh property store, the modules of the boot data, and requests to
 * the phone's HTTP port (device.http.port).
 */
public final class TestPhone
{
	private TestPhone()
	{
	}

	/** New property services over a native store file that does not exist yet. */
	public static void newStore() throws IOException
	{
		File store = File.createTempFile("phone", ".properties");
		store.delete();
		System.setProperty("device.properties.file", store.getPath());
		System.clearProperty("device.properties.defaults");
		SystemManager.setPropertyServices(new PropertyManager());
	}

	/** A fresh store and the HTTP modules, in the order and under the names of the boot data. */
	public static void bootHttp() throws IOException
	{
		newStore();
		SystemManager.start(new TimerManager(), "TimerManager", "system");
		SystemManager.start(new XmlFramerParserService(), "xmlparser", "system");
		new ManifestParser("http.xml", false);
		SystemManager.start(new HttpTask(), "httptask", "system");
		SystemManager.start(new HttpClientTask(), "httpclient", "system");
		SystemManager.start(new PushService(), "push", "system");
		SystemManager.start(new MicroServletContainer(), "http", "system");
	}

	/**
	 * The HTTP modules, then the display, input, message queue, application manager and media
	 * manager in the order of the boot data; whether the media manager started.
	 */
	public static boolean bootMedia() throws IOException
	{
		if (System.getProperty("device.input") == null)
			System.setProperty("device.input", "/dev/null");
		bootHttp();
		new ManifestParser("system.xml", false);
		new ManifestParser("display.xml", false);
		new ManifestParser("media.xml", false);
		SystemManager.start(new DisplayTask(), "display", "system");
		SystemManager.start(new InputManager(), "input", "system");
		SystemManager.start(new MessageQueueService(), "messagequeue", "system");
		SystemManager.start(new FireboxApplicationManager(), "appmanager", "system");
		return SystemManager.start(new MediaManager(), "mediamanager", "system");
	}

	/**
	 * Answers the status and body of a GET of path, or of a form POST when form is not null,
	 * waiting for the server to come up.
	 */
	public static String[] http(String path, String form) throws Exception
	{
		for (int tries = 0; ; tries++)
		{
			try
			{
				HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + System.getProperty("device.http.port") + path).openConnection();
				if (form != null)
				{
					c.setDoOutput(true);
					c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					OutputStream out = c.getOutputStream();
					out.write(form.getBytes("ISO-8859-1"));
					out.close();
				}
				int status = c.getResponseCode();
				InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
				return new String[] { String.valueOf(status), in == null ? "" : new String(in.readAllBytes(), "ISO-8859-1") };
			}
			catch (java.net.ConnectException e)
			{
				if (tries > 50) throw e;
				Thread.sleep(100);
			}
		}
	}

	/**
	 * Waits, up to ten seconds, until the phone's threads have handled what was handed to them and
	 * what handling it posted on: every message queue is empty and its thread waits for the next
	 * message, twice in a row.
	 */
	public static void settle() throws Exception
	{
		long end = System.currentTimeMillis() + 10000;
		for (int idle = 0; idle < 2 && System.currentTimeMillis() < end; idle = queuesIdle() ? idle + 1 : 0)
			Thread.sleep(10);
	}

	private static boolean queuesIdle() throws Exception
	{
		Field queue = MessageQueueThread.class.getDeclaredField("queue");
		queue.setAccessible(true);
		Field lock = BlockingQueue.class.getDeclaredField("lock");
		lock.setAccessible(true);
		Field count = BlockingQueue.class.getDeclaredField("count");
		count.setAccessible(true);
		Field waiting = BlockingQueue.class.getDeclaredField("takeWaiting");
		waiting.setAccessible(true);
		Thread[] threads = (Thread[]) Thread.getAllStackTraces().keySet().toArray(new Thread[0]);
		for (int i = 0; i < threads.length; i++)
		{
			if (!(threads[i] instanceof MessageQueueThread) || !threads[i].isAlive())
				continue;
			BlockingQueue q = (BlockingQueue) queue.get(threads[i]);
			synchronized (lock.get(q))
			{
				if (!q.isClosed() && (count.getInt(q) > 0 || !waiting.getBoolean(q)))
					return false;
			}
		}
		return true;
	}
}
