package cip.sccp;

import app.FireboxApplicationManager;
import app.MessageQueueService;
import app.sys.SystemManager;
import app.sys.TestPhone;
import app.sys.TimerManager;
import cip.callagent.CallAgent;
import cip.callagent.CallAgentListProperty;
import cip.callagent.LineProperty;
import cip.callagent.SpeedDialProperty;
import cip.config.ConfigManager;
import cip.props.BooleanProperty;
import cip.props.StringProperty;
import cip.display.r2d.DisplayTask;
import cip.input.userio.InputManager;
import cip.mmgr.MediaManager;
import cip.props.IntegerProperty;
import cip.props.ManifestParser;
import cip.push.PushService;
import cip.xml.XmlFramerParserService;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * The link to a call agent played by the test: the phone's SCCP module connects to it as the
 * first server of its list, registers, keeps the registration alive and starts over when the
 * call agent stops answering.
 */
public class SccpLinkTest
{
	/**
	 * ButtonTemplateTest accepts its own connection on this socket; the 10-second accept timeout
	 * stops a phone that never connects from hanging a test.
	 */
	static ServerSocket agent;

	@BeforeClass
	public static void boot() throws Exception
	{
		// Port 0 takes a free port, bound to loopback only.
		agent = new ServerSocket(0, 5, java.net.InetAddress.getByName("127.0.0.1"));
		agent.setSoTimeout(10000);
		startLink(new int[] { agent.getLocalPort() });
	}

	/**
	 * Boots the phone up to its call-control link, with a server on 127.0.0.1 in its list for each
	 * port given, in order.
	 */
	static void startLink(int[] ports) throws Exception
	{
		// The server properties are set after the manifests are parsed and before CcApi starts, so
		// they are in place when the SCCP module starts.
		TestPhone.newStore();
		SystemManager.start(new TimerManager(), "TimerManager", "system");
		SystemManager.start(new XmlFramerParserService(), "xmlparser", "system");
		new ManifestParser("system.xml", false);
		new ManifestParser("http.xml", false);
		new ManifestParser("device.xml", false);
		new ManifestParser("media.xml", false);
		new ManifestParser("network.xml", false);
		new ManifestParser("display.xml", false);
		for (int i = 0; i < ports.length; i++)
		{
			// List entries count from 1: port index 0 becomes callmanager1 and index 1 becomes
			// callmanager2.
			String server = "device.settings.config.callmanager.callmanager" + (i + 1);
			((IntegerProperty) SystemManager.getPropertyServices().getProperty(server + ".port")).setValue(ports[i]);
			((StringProperty) SystemManager.getPropertyServices().getProperty(server + ".address")).setValue("127.0.0.1");
		}
		SystemManager.start(new PushService(), "push", "system");
		SystemManager.start(new ConfigManager(), "config", "system");
		SystemManager.start(new DisplayTask(), "display", "system");
		SystemManager.start(new InputManager(), "input", "system");
		SystemManager.start(new MessageQueueService(), "messagequeue", "system");
		SystemManager.start(new FireboxApplicationManager(), "appmanager", "system");
		// Only the media manager's and the SCCP module's start results are asserted.
		assertTrue(SystemManager.start(new MediaManager(), "mediamanager", "system"));
		SystemManager.start(new CallAgent(), "callagent", "system");
		assertTrue(SystemManager.start(new CcApi(), "sccp", "system"));
	}

	@AfterClass
	public static void stop() throws IOException
	{
		SystemManager.shutdown();
		agent.close();
	}

	/** Reads one frame: its message id, then its body. */
	static int[] readFrame(DataInputStream in, ByteArrayOutputStream body) throws IOException
	{
		// The length covers the id word and the body, so the body is length - 4 bytes; the word in
		// between must be zero. A keepalive therefore reads as {4, 0}.
		int length = Integer.reverseBytes(in.readInt());
		assertEquals(0, in.readInt());
		int id = Integer.reverseBytes(in.readInt());
		byte[] b = new byte[length - 4];
		in.readFully(b);
		body.write(b);
		return new int[] { length, id };
	}

	static void send(OutputStream out, int id, byte[] body) throws IOException
	{
		ByteArrayOutputStream frame = new ByteArrayOutputStream();
		// Each word goes out low byte first, and write keeps only the low 8 bits of each shift;
		// for example, registerAck's 20 bytes give length 24, sent as 18 00 00 00.
		int[] words = { 4 + body.length, 0, id };
		for (int i = 0; i < words.length; i++)
		{
			for (int k = 0; k < 4; k++)
			{
				frame.write(words[i] >>> (8 * k));
			}
		}
		frame.write(body);
		out.write(frame.toByteArray());
		out.flush();
	}

	/** int keepalive, date template of 6 bytes, short, int version, int flags (version 6). */
	static byte[] registerAck()
	{
		// Each field is little-endian, so the byte at its offset holds the whole small value:
		// keepalive 30 at 0, version 6 at 12 and flags 6 at 16.
		byte[] b = new byte[20];
		b[0] = 30;
		b[4] = 'M';
		b[12] = 6;
		b[16] = 6;
		return b;
	}

	/** Little-endian ints, then zero-padded strings of the given widths. */
	static byte[] body(int[] ints, String[] texts, int[] widths) throws IOException
	{
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		for (int i = 0; i < ints.length; i++)
		{
			for (int k = 0; k < 4; k++)
			{
				b.write(ints[i] >>> (8 * k));
			}
		}
		for (int i = 0; i < texts.length; i++)
		{
			// Chars are copied one byte each; a text of exactly its width gets no terminating
			// zero, and a longer one makes arraycopy throw.
			byte[] t = new byte[widths[i]];
			System.arraycopy(texts[i].getBytes("ISO-8859-1"), 0, t, 0, texts[i].length());
			b.write(t);
		}
		return b.toByteArray();
	}

	static Object property(String name) throws Exception
	{
		// Properties such as the lines appear only after the phone handles a message on its own
		// thread, so this polls up to 100 times 50 ms, about five seconds, then asks anyway and
		// leaves the caller's assertion to fail.
		for (int i = 0; i < 100 && !SystemManager.getPropertyServices().propertyExists(name); i++)
		{
			Thread.sleep(50);
		}
		return SystemManager.getPropertyServices().getProperty(name);
	}

	private static ConManagerTask task()
	{
		// Task 0 is the task of the first server in the list.
		return (ConManagerTask) TaskManager.getInstance().getTask(0);
	}

	/** The task's timer expires: its event joins the others in the task manager's queue. */
	private static void expire()
	{
		TaskManager.getInstance().post(task(), CmgrStateMachine.eventTimeout);
	}

	private static void awaitState(int state) throws InterruptedException
	{
		awaitState(task(), state, 5000);
	}

	static void awaitState(CmgrStateMachine task, int state, int millis) throws InterruptedException
	{
		// Polls every 50 ms for at most millis / 50 rounds, which is 100 rounds for 5000;
		// comparing names makes a failure report the states by name.
		for (int i = 0; i < millis / 50 && task.currentState != state; i++)
		{
			Thread.sleep(50);
		}
		assertEquals(CmgrStateMachine.stateName(state), CmgrStateMachine.stateName(task.currentState));
	}

	private static Socket acceptRegister() throws IOException
	{
		Socket phone = agent.accept();
		phone.setSoTimeout(5000);
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		int[] frame = readFrame(new DataInputStream(phone.getInputStream()), body);
		// Registration length 68 is the id word plus a 64-byte body that starts with the
		// zero-terminated device name.
		assertEquals(68, frame[0]);
		assertEquals(1, frame[1]);
		assertTrue(new String(body.toByteArray(), "ISO-8859-1").startsWith("localhost\0"));
		return phone;
	}

	private static int listState() throws Exception
	{
		CallAgentListProperty list = (CallAgentListProperty) SystemManager.getPropertyServices().getProperty("device.settings.ccmlist");
		// The test expects 2 here once registered and 0 after the connection is given up.
		return list.getCcmItem(0).getState();
	}

	@Test
	public void registersKeepsAliveRetriesAfterSilenceAndAfterAReject() throws Exception
	{
		Socket phone = acceptRegister();
		DataInputStream in = new DataInputStream(phone.getInputStream());
		send(phone.getOutputStream(), 129, registerAck());
		awaitState(CmgrStateMachine.stateRegistered);
		assertEquals(2, listState());
		assertNotNull(CcApi.getInstance().getPrimaryConnection());

		// the time an hour ahead, a template of line 1 and speed dial 1 (id, type 9 or 2), then the two
		long time = (System.currentTimeMillis() / 1000 + 3600) * 1000;
		send(phone.getOutputStream(), 148, body(new int[] { 2026, 12, 4, 17, 9, 0, 0, 0, (int) (time / 1000) }, new String[0], new int[0]));
		// Word 0x02010901: the low half 0x0901 is id 1 with type 9, the line, and the high half
		// 0x0201 is id 1 with type 2, the speed dial.
		send(phone.getOutputStream(), 151, body(new int[] { 0, 2, 2, 0x02010901 }, new String[0], new int[0]));
		int[] asked = new int[5];
		for (int i = 0; i < asked.length; i++)
		{
			asked[i] = readFrame(in, new ByteArrayOutputStream())[1];
		}
		// The phone answers the template with these five request ids in this order, before any
		// line is sent.
		assertArrayEquals(new int[] { 11, 9, 10, 40, 37 }, asked);
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		line.write(body(new int[] { 1 }, new String[] { "2001", "Desk", "2001" }, new int[] { 24, 40, 40 }));
		line.write(body(new int[] { 0xF }, new String[0], new int[0]));
		send(phone.getOutputStream(), 146, line.toByteArray());
		send(phone.getOutputStream(), 145, body(new int[] { 1 }, new String[] { "3001", "Reception" }, new int[] { 24, 40 }));
		assertEquals("2001", ((LineProperty) property("device.callagent.lines.1")).getLineFeature().getDirectoryNumber());
		assertEquals("2001", ((SrstLineProperty) property("device.srst.lines.1")).getDn());
		assertEquals("3001", ((SpeedDialProperty) property("device.callagent.speeddials.1")).getSpeedDialFeature().getDialString());
		assertTrue(((BooleanProperty) property("device.status.templatereceived")).getValue());
		assertEquals(String.valueOf(time / 1000), ((StringProperty) property("device.settings.config.time")).getValue());

		// the keepalive timer: an empty message 0, answered by 256
		expire();
		assertArrayEquals(new int[] { 4, 0 }, readFrame(in, new ByteArrayOutputStream()));
		send(phone.getOutputStream(), 256, new byte[0]);
		awaitState(CmgrStateMachine.stateRegistered);

		// keepalives unanswered: sent again twice, then the connection is given up
		for (int i = 0; i < 3; i++)
		{
			expire();
			assertArrayEquals(new int[] { 4, 0 }, readFrame(in, new ByteArrayOutputStream()));
		}
		expire();
		awaitState(CmgrStateMachine.stateConnectWait);
		assertEquals(0, listState());
		assertEquals(-1, in.read());
		phone.close();

		// the wait ends: a new connection registers, and is rejected
		expire();
		phone = acceptRegister();
		byte[] text = new byte[32];
		// Message 157 carries a 32-byte zero-padded text, and its 16 characters become the task
		// manager's status message.
		System.arraycopy("Device not found".getBytes("ISO-8859-1"), 0, text, 0, 16);
		send(phone.getOutputStream(), 157, text);
		awaitState(CmgrStateMachine.stateRejected);
		assertEquals("Device not found", TaskManager.getInstance().getStatusMessage());
		assertEquals(-1, new DataInputStream(phone.getInputStream()).read());
		phone.close();

		// after the reject's wait it registers again, and the reject's text goes
		expire();
		phone = acceptRegister();
		send(phone.getOutputStream(), 129, registerAck());
		awaitState(CmgrStateMachine.stateRegistered);
		// The successful registration clears the reject's status message to empty.
		assertEquals("", TaskManager.getInstance().getStatusMessage());
		phone.close();
	}
}
