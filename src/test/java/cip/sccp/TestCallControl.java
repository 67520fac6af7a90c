package cip.sccp;

import app.FireboxApplicationManager;
import app.MessageQueueService;
import app.comp.Presenter;
import app.http.HttpClientTask;
import app.http.HttpTask;
import app.service.Services;
import app.sys.Module;
import app.sys.SystemManager;
import app.sys.TestPhone;
import app.sys.TimerManager;
import cip.callagent.CallAgent;
import cip.callui.CallApplication;
import cip.config.ConfigManager;
import cip.display.r2d.DisplayTask;
import cip.input.userio.InputManager;
import cip.input.userio.NativeEvent;
import cip.mmgr.MediaManager;
import cip.pages.Go4Application;
import cip.pages.OverviewPanel;
import cip.props.IntegerProperty;
import cip.props.ManifestParser;
import cip.push.PushService;
import cip.xml.XmlFramerParserService;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;

/**
 * A call agent played by a test, for the tests that go through the call-control link: the phone's
 * SCCP module connects to it as the first server of its list (its port is set before the module
 * loads) and registers; the test then gives the phone its lines and sends the messages of the
 * calls, and reads the ids of the messages the phone sends, in order.
 */
public final class TestCallControl
{
	private final ServerSocket server;

	private Socket phone;

	private OutputStream out;

	/** The ids of the messages the phone sent after it registered, in order. */
	private final Vector received = new Vector();

	/** Each message's body, as ints, in the order of received. */
	private final Vector bodies = new Vector();

	/** Listens on a free port, which the phone's server list names from now on. */
	public TestCallControl() throws IOException
	{
		server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
		server.setSoTimeout(10000);
		((IntegerProperty) SystemManager.getPropertyServices().getProperty(
				"device.settings.config.callmanager.callmanager1.port")).setValue(server.getLocalPort());
	}

	/**
	 * Boots the phone's call modules in the order of the boot data, with the module given (none
	 * when null) after the call screens, then the call-control link to a new server, which takes
	 * the registration and gives the phone one line; returns when the line stands.
	 */
	public static TestCallControl bootPhone(Module extra, String name) throws Exception
	{
		if (System.getProperty("device.input") == null)
		{
			System.setProperty("device.input", "/dev/null");
		}
		TestPhone.newStore();
		SystemManager.start(new TimerManager(), "TimerManager", "system");
		SystemManager.start(new XmlFramerParserService(), "xmlparser", "system");
		String[] manifests = { "system.xml", "http.xml", "display.xml", "l10n.xml", "device.xml", "media.xml", "network.xml" };
		for (int i = 0; i < manifests.length; i++)
			new ManifestParser(manifests[i], false);
		TestCallControl server = new TestCallControl();
		SystemManager.start(new PushService(), "push", "system");
		SystemManager.start(new ConfigManager(), "config", "system");
		SystemManager.start(new DisplayTask(), "display", "system");
		SystemManager.start(new InputManager(), "input", "system");
		SystemManager.start(new MessageQueueService(), "messagequeue", "system");
		SystemManager.start(new FireboxApplicationManager(), "appmanager", "system");
		SystemManager.start(new MediaManager(), "mediamanager", "system");
		SystemManager.start(new CallAgent(), "callagent", "system");
		SystemManager.start(new CallApplication(), "callui", "system");
		if (extra != null && !SystemManager.start(extra, name, "system"))
			throw new AssertionError(name + " did not start");
		SystemManager.start(new CcApi(), "sccp", "system");
		((IntegerProperty) SystemManager.getPropertyServices().getProperty("device.system.systemstate")).setValue(3);
		server.register(1);
		for (int i = 0; i < 100 && !SystemManager.getPropertyServices().propertyExists("device.callagent.lines.1"); i++)
			Thread.sleep(50);
		return server;
	}

	/**
	 * Starts Services, the application that hosts service screens, with the HTTP modules it needs,
	 * on the phone booted.
	 */
	public static Services startServices() throws Exception
	{
		SystemManager.start(new HttpTask(), "httptask", "system");
		SystemManager.start(new HttpClientTask(), "httpclient", "system");
		Services services = new Services();
		if (!SystemManager.start(services, "services", "application"))
			throw new AssertionError("services did not start");
		return services;
	}

	/** The presenter of the screen the application shows, null when it shows none. */
	public static Presenter frame(Go4Application application) throws Exception
	{
		Field panel = Go4Application.class.getDeclaredField("overviewPanel");
		panel.setAccessible(true);
		return ((OverviewPanel) panel.get(application)).overviewFrame;
	}

	/**
	 * Takes the phone's connection and registration (version 6), sends the button template of as
	 * many lines and each line (number 2001, 2002, ...), and from then on reads what the phone
	 * sends.
	 */
	public void register(int lines) throws Exception
	{
		phone = server.accept();
		out = phone.getOutputStream();
		final DataInputStream in = new DataInputStream(phone.getInputStream());
		int[] frame = readFrame(in);
		if (frame[0] != 1)
			throw new IOException("expected a registration, got message " + frame[0]);
		byte[] ack = new byte[20];
		ack[0] = 30;
		ack[4] = 'M';
		ack[12] = 6;
		ack[16] = 6;
		send(129, ack);
		int[] template = new int[3 + (lines + 1) / 2];
		template[1] = lines;
		template[2] = lines;
		for (int i = 0; i < lines; i++)
			template[3 + i / 2] |= (0x0900 | (i + 1)) << (16 * (i % 2));
		send(151, ints(template));
		new Thread("TestCallControl")
		{
			public void run()
			{
				try
				{
					for (;;)
					{
						int[] frame = readFrame(in);
						synchronized (received)
						{
							received.addElement(new Integer(frame[0]));
							int[] body = new int[frame.length - 1];
							System.arraycopy(frame, 1, body, 0, body.length);
							bodies.addElement(body);
							received.notifyAll();
						}
					}
				}
				catch (IOException e)
				{
				}
			}
		}.start();
		for (int i = 1; i <= lines; i++)
		{
			ByteArrayOutputStream line = new ByteArrayOutputStream();
			line.write(ints(new int[] { i }));
			line.write(text(String.valueOf(2000 + i), 24));
			line.write(text("Desk", 40));
			line.write(text(String.valueOf(2000 + i), 40));
			line.write(ints(new int[] { 0xF }));
			send(146, line.toByteArray());
		}
	}

	public void close() throws IOException
	{
		if (phone != null)
			phone.close();
		server.close();
	}

	/** Sends a message of little-endian ints. */
	public void send(int id, int[] body) throws IOException
	{
		send(id, ints(body));
	}

	/**
	 * A call state (273) as CallStateMessage reads it at version 6: state (1 off hook, 2 inactive,
	 * 5 connected, ...), line, call reference, a flag, precedence 4 (routine), a flag.
	 */
	public void callState(int state, int line, int reference) throws IOException
	{
		send(273, new int[] { state, line, reference, 0, 4, 0 });
	}

	/** Waits up to five seconds for the phone to send a message of the id; its body, or null. */
	public int[] await(int id) throws InterruptedException
	{
		long end = System.currentTimeMillis() + 5000;
		synchronized (received)
		{
			for (;;)
			{
				int at = received.indexOf(new Integer(id));
				if (at >= 0)
					return (int[]) bodies.elementAt(at);
				long left = end - System.currentTimeMillis();
				if (left <= 0)
					return null;
				received.wait(left);
			}
		}
	}

	/** The bodies of the messages of the id the phone has sent, in order. */
	public Vector bodies(int id)
	{
		Vector found = new Vector();
		synchronized (received)
		{
			for (int i = 0; i < received.size(); i++)
				if (((Integer) received.elementAt(i)).intValue() == id)
					found.addElement(bodies.elementAt(i));
		}
		return found;
	}

	/** A key as the NativeIO library hands it over: key down, then the press. */
	public static void press(int kind, int code) throws Exception
	{
		InputManager input = (InputManager) SystemManager.getService(InputManager.class).getInterface(InputManager.class);
		Method forward = InputManager.class.getDeclaredMethod("forwardEvent", InputManager.class, NativeEvent.class);
		forward.setAccessible(true);
		forward.invoke(null, input, new NativeEvent(kind, code, 2, 0, 0));
		forward.invoke(null, input, new NativeEvent(kind, code, 1, 0, 0));
	}

	/** Whether the phone has sent a message of the id. */
	public boolean sent(int id)
	{
		synchronized (received)
		{
			return received.contains(new Integer(id));
		}
	}

	private synchronized void send(int id, byte[] body) throws IOException
	{
		ByteArrayOutputStream frame = new ByteArrayOutputStream();
		frame.write(ints(new int[] { 4 + body.length, 0, id }));
		frame.write(body);
		out.write(frame.toByteArray());
		out.flush();
	}

	/** One frame: its message id, then its body as ints. */
	private static int[] readFrame(DataInputStream in) throws IOException
	{
		int length = Integer.reverseBytes(in.readInt());
		in.readInt();
		int id = Integer.reverseBytes(in.readInt());
		byte[] body = new byte[length - 4];
		in.readFully(body);
		int[] frame = new int[1 + body.length / 4];
		frame[0] = id;
		for (int i = 1; i < frame.length; i++)
			for (int k = 0; k < 4; k++)
				frame[i] |= (body[4 * (i - 1) + k] & 0xFF) << (8 * k);
		return frame;
	}

	private static byte[] ints(int[] values)
	{
		byte[] b = new byte[4 * values.length];
		for (int i = 0; i < values.length; i++)
			for (int k = 0; k < 4; k++)
				b[4 * i + k] = (byte) (values[i] >>> (8 * k));
		return b;
	}

	private static byte[] text(String s, int width) throws IOException
	{
		byte[] t = new byte[width];
		byte[] b = s.getBytes("ISO-8859-1");
		System.arraycopy(b, 0, t, 0, b.length);
		return t;
	}
}
