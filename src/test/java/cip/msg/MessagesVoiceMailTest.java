/*
 * Boots a fuller system with the manifests, the push, display, input, message queue and
 * application manager services, a call agent and the Messages application, then subscribes a
 * listener that records each feature the agent reports changed. The test presses keys through
 * TestCallControl and polls, because the presses are handled on other threads; rows reads the
 * Messages screen through its private overview panel.
 */
package cip.msg;

import app.Feature;
import app.FireboxApplicationManager;
import app.KeyPressEvent;
import app.MessageQueueService;
import app.comp.ComponentProxy;
import app.comp.Presenter;
import app.sys.SystemManager;
import app.sys.TestPhone;
import app.sys.TimerManager;
import cip.callagent.CallAgent;
import cip.callagent.CallEventListener;
import cip.callagent.CallFeature;
import cip.callagent.CallId;
import cip.callagent.MessageProperty;
import cip.callagent.StatusFeature;
import cip.display.r2d.DisplayTask;
import cip.input.userio.InputManager;
import cip.sccp.TestCallControl;
import cip.pages.Go4Application;
import cip.pages.OverviewPanel;
import cip.props.IntegerProperty;
import cip.props.ManifestParser;
import cip.push.PushService;
import cip.xml.XmlFramerParserService;

import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * The Messages application as the keys reach it: function key 5 shows the Messages menu, and its
 * Select soft key presses the phone's voice mail, the message feature the call agent passes on to
 * the call-control link's listener.
 */
public class MessagesVoiceMailTest
{
	/** What reached the call agent's listener. */
	private static final Vector pressed = new Vector();

	private static Messages messages;

	@BeforeClass
	public static void boot() throws Exception
	{
		// Sets the input device only when none is given, so a value from the command line is kept.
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
		SystemManager.start(new PushService(), "push", "system");
		SystemManager.start(new DisplayTask(), "display", "system");
		SystemManager.start(new InputManager(), "input", "system");
		SystemManager.start(new MessageQueueService(), "messagequeue", "system");
		SystemManager.start(new FireboxApplicationManager(), "appmanager", "system");
		CallAgent agent = new CallAgent();
		SystemManager.start(agent, "callagent", "system");
		messages = new Messages();
		SystemManager.start(messages, "messages", "application");
		((IntegerProperty) SystemManager.getPropertyServices().getProperty("device.system.systemstate")).setValue(3);
		// Only featureChanged records anything; announced and changed calls are ignored.
		agent.subscribe(new CallEventListener()
		{
			public void callAnnounced(CallId id, KeyPressEvent key)
			{
			}

			public void callChanged(CallId id, CallFeature feature)
			{
			}

			public void featureChanged(Feature feature, int flag)
			{
				// Vector's methods are synchronized, so the test thread can poll pressed while
				// another thread adds to it.
				pressed.addElement(feature);
			}
		});
	}

	@AfterClass
	public static void stop()
	{
		SystemManager.shutdown();
	}

	/** The rows the Messages screen shows. */
	private static int rows() throws Exception
	{
		// overviewPanel is private to Go4Application and is read from messages by reflection.
		java.lang.reflect.Field field = Go4Application.class.getDeclaredField("overviewPanel");
		field.setAccessible(true);
		Presenter frame = ((OverviewPanel) field.get(messages)).overviewFrame;
		// Gives zero while the frame or its items are absent, so the polling loop keeps waiting.
		return frame != null && ((ComponentProxy) frame.getSource()).getItems() != null
			? ((ComponentProxy) frame.getSource()).getItems().length : 0;
	}

	@Test
	public void functionKeyFiveShowsTheMenuAndSelectPressesTheVoiceMail() throws Exception
	{
		TestCallControl.press(5, 5);
		// Polls up to 100 times, 50 ms apart, until the screen shows a row.
		for (int i = 0; i < 100 && rows() == 0; i++)
			Thread.sleep(50);
		assertEquals(1, rows());

		TestCallControl.press(6, 1);
		for (int i = 0; i < 100 && pressed.isEmpty(); i++)
			Thread.sleep(50);
		assertEquals(1, pressed.size());
		// The voice mail is the message feature of the MessageProperty named for index 0; the
		// listener must have received that same instance, not an equal one.
		StatusFeature voiceMail = ((MessageProperty) SystemManager.getPropertyServices().getProperty(
			MessageProperty.createPropertyName(0))).getMessageFeature();
		assertSame(voiceMail, pressed.elementAt(0));
		assertEquals(0, voiceMail.getIndex());
	}
}
