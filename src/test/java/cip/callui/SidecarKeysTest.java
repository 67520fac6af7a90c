package cip.callui;

import app.FireboxApplicationManager;
import app.Feature;
import app.KeyPressEvent;
import app.MessageQueueService;
import app.sys.HasInterfaces;
import app.sys.SysListener;
import app.sys.SystemManager;
import app.sys.TestPhone;
import app.sys.TimerManager;
import cip.callagent.AddressPair;
import cip.callagent.CallAgent;
import cip.callagent.CallEventListener;
import cip.callagent.CallFeature;
import cip.callagent.CallId;
import cip.callagent.CallId2;
import cip.callagent.CallState;
import cip.callagent.CallType;
import cip.callagent.Precedence;
import cip.callagent.SecurityLevel;
import cip.callagent.TypedCallId;
import cip.config.ConfigLimits;
import cip.display.r2d.DisplayTask;
import cip.input.userio.InputManager;
import cip.sccp.TestCallControl;
import cip.props.BooleanProperty;
import cip.props.IntegerProperty;
import cip.props.ManifestParser;
import cip.sidecar.b;

import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * The call screens with more lines and speed dials than the phone has slots: the rest go to the
 * key expansion modules, published as the sidecar service (cip.sidecar.b) with their online
 * properties, and a module key, a line key past the phone's own, acts on the call model.
 */
public class SidecarKeysTest
{
	/** What the modules were asked to show, "key text" or "key state", in order. */
	private static final Vector shown = new Vector();

	/** What reached the call agent's listener. */
	private static final Vector sent = new Vector();

	/**
	 * Online flags for module 1 and module 2, published under the sidecar online property names;
	 * setting index 1 to false makes module 2's keys redraw.
	 */
	private static final BooleanProperty[] online = { new BooleanProperty(true), new BooleanProperty(true) };

	private static CallAgent agent;

	/**
	 * A key in slot s is drawn at position s + 1, so positions above SLOTS belong to the modules;
	 * for example, line SLOTS + 2 in slot SLOTS + 1 lands at position SLOTS + 2.
	 */
	private static final int SLOTS = ConfigLimits.getSlotCount();

	@BeforeClass
	public static void boot() throws Exception
	{
		// Set only when absent, so a device.input value given to the JVM is kept.
		if (System.getProperty("device.input") == null)
		{
			System.setProperty("device.input", "/dev/null");
		}
		TestPhone.newStore();
		SystemManager.start(new TimerManager(), "TimerManager", "system");
		SystemManager.start(new cip.xml.XmlFramerParserService(), "xmlparser", "system");
		String[] manifests = { "system.xml", "http.xml", "display.xml", "l10n.xml", "device.xml", "media.xml" };
		for (int i = 0; i < manifests.length; i++)
			new ManifestParser(manifests[i], false);
		// The sidecar service as the Sidecar module publishes it, recording what it is asked.
		SystemManager.getPropertyServices().addProperty(online[0], "device.settings.sidecar.online.1", false);
		SystemManager.getPropertyServices().addProperty(online[1], "device.settings.sidecar.online.2", false);
		// Registered before the display, input and call services start; each getInterface call
		// returns a new recorder, and all of them write into the same shown vector.
		SystemManager.register(b.class, new HasInterfaces()
		{
			public SysListener getInterface(Class type)
			{
				return new b()
				{
					public void setText(int position, String text, boolean doubleHigh, boolean reverse, boolean focus)
					{
						shown.addElement(position + " " + text);
					}

					// Records the state's string form, so a ringing line reads as its position
					// followed by RINGIN.
					public void setState(int position, CallState type, int defaultStatusIndex)
					{
						shown.addElement(position + " " + type);
					}

					// Icons and contrast are ignored and never reach shown.
					public void setIcon(int position, int state)
					{
					}

					public void setContrast(int module, int value)
					{
					}

					public void contrastUp(int module, int value)
					{
					}

					public void contrastDown(int module, int value)
					{
					}
				};
			}
		});
		SystemManager.start(new DisplayTask(), "display", "system");
		SystemManager.start(new InputManager(), "input", "system");
		SystemManager.start(new MessageQueueService(), "messagequeue", "system");
		SystemManager.start(new FireboxApplicationManager(), "appmanager", "system");
		agent = new CallAgent();
		SystemManager.start(agent, "callagent", "system");
		SystemManager.start(new CallApplication(), "callui", "system");
		((IntegerProperty) SystemManager.getPropertyServices().getProperty("device.system.systemstate")).setValue(3);
		// callChanged records the feature and the call id's value, as in "ANSWER 1001";
		// featureChanged records the feature's label, which for a speed dial is its name, as in
		// "Help Desk".
		agent.subscribe(new CallEventListener()
		{
			public void callAnnounced(CallId id, KeyPressEvent key)
			{
			}

			public void callChanged(CallId id, CallFeature feature)
			{
				sent.addElement(feature + " " + id.getValue());
			}

			public void featureChanged(Feature feature, int flag)
			{
				sent.addElement(feature.getLabel());
			}
		});
		// Lines 1 to SLOTS + 2 in the slots from 0, two speed dials after them, one line on module 2.
		for (int line = 1; line <= SLOTS + 2; line++)
			agent.newLineNotify(line, line - 1, "Desk", String.valueOf(2000 + line), String.valueOf(2000 + line), true, true,
				true, true, true);
		// Speed dials 1 and 2 go in slots SLOTS + 2 and SLOTS + 3, so they are drawn at positions
		// SLOTS + 3 and SLOTS + 4.
		agent.newSpeedNotify(1, SLOTS + 2, "3001", "Reception");
		agent.newSpeedNotify(2, SLOTS + 3, "3002", "Help Desk");
		agent.newLineNotify(SLOTS + 3, SLOTS + 14, "Desk", "2050", "2050", true, true, true, true, true);
		// The boot waits until the module-2 line, the last key set up, shows INACTIVE at its
		// position SLOTS + 15.
		await(shown, (SLOTS + 15) + " INACTIVE");
	}

	@AfterClass
	public static void stop()
	{
		SystemManager.unregister(b.class);
		SystemManager.shutdown();
	}

	/**
	 * Polls up to 100 times at 50 ms, about five seconds, then fails with the expected entry and
	 * the whole vector; Vector's synchronised methods let other threads add entries while this
	 * reads them.
	 */
	private static void await(Vector heard, String what) throws InterruptedException
	{
		for (int i = 0; i < 100 && !heard.contains(what); i++)
			Thread.sleep(50);
		assertTrue(what + " in " + heard, heard.contains(what));
	}

	@Test
	public void keysPastThePhonesSlotsGoToTheModules() throws Exception
	{
		// The texts 2009 and 2010 are 2000 plus lines SLOTS + 1 and SLOTS + 2, so these
		// expectations match only when the slot count is 8.
		String[] modules = { (SLOTS + 1) + " 2009", (SLOTS + 2) + " 2010", (SLOTS + 3) + " Reception",
			(SLOTS + 4) + " Help Desk", (SLOTS + 15) + " 2050" };
		for (int i = 0; i < modules.length; i++)
			assertTrue(modules[i] + " in " + shown, shown.contains(modules[i]));
		// Each recorded position, the number before the first space, must be above SLOTS, so
		// nothing meant for the phone's own slots reaches the modules.
		for (int i = 0; i < shown.size(); i++)
			assertTrue(shown.elementAt(i).toString(), Integer.parseInt(shown.elementAt(i).toString().split(" ")[0]) > SLOTS);
		// A change of module 2's online state redraws its keys alone.
		shown.removeAllElements();
		// Takes module 2 offline; its line at SLOTS + 15 must be redrawn, while module 1's first
		// key must not be.
		online[1].setValue(false);
		await(shown, (SLOTS + 15) + " 2050");
		assertFalse(shown.toString(), shown.contains((SLOTS + 1) + " 2009"));
	}

	@Test
	public void moduleKeyAnswersTheCallOnItsLine() throws Exception
	{
		// Call 1001 is on line SLOTS + 1, the first line past the phone's slots, so its key is at
		// module position SLOTS + 1.
		CallId id = new TypedCallId(SLOTS + 1, 1001);
		agent.callState(id, CallState.RINGIN, true, Precedence.ROUTINE);
		agent.callInfo(id, CallType.INBOUND, new AddressPair("5551000", "Alice"), new AddressPair("2009", "Desk"),
			new AddressPair("5551000", "Alice"), AddressPair.EMPTY, CallId2.fromValue(1), SecurityLevel.UNKNOWN);
		await(shown, (SLOTS + 1) + " RINGIN");
		// Cleared after the ringing state shows, so only what the key press causes is checked.
		sent.removeAllElements();
		TestCallControl.press(3, SLOTS + 1);
		await(sent, "ANSWER 1001");
		// Ends the call so the call agent holds no ringing call for later tests.
		agent.callState(id, CallState.INACTIVE, true, Precedence.ROUTINE);
	}

	@Test
	public void moduleKeyPressesItsSpeedDial() throws Exception
	{
		sent.removeAllElements();
		// Position SLOTS + 4 holds speed dial 2, and its press reaches the listener as a feature
		// change labelled with the dial's name.
		TestCallControl.press(3, SLOTS + 4);
		await(sent, "Help Desk");
	}
}
