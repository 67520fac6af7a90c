/*
 * Drives an InputManager with native events of each kind and checks, through one Recorder that
 * implements every listener interface, which callback each event reaches and with which key
 * action. The directly registered listeners record into a list that take reads right after the
 * sends. The line key and misc listeners are wrapped in message sinks subscribed on a started
 * Module, so their events are queued from another thread and collected with awaitQueued. Input
 * types reach the same Recorder through the InputTypeNotifier service, and key tones are checked
 * through the tones list InputPhone keeps.
 */
package cip.input.userio;

import app.sys.Module;
import app.sys.SystemManager;
import cip.callui.LineKeyMessageSink;
import cip.display.r2d.DisplayTask$5;
import cip.display.r2d.Point;
import cip.display.r2d.R2d;
import cip.display.r2d.Rect;
import cip.display.r2d.TouchGroup;
import cip.props.IntegerProperty;

import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * Each kind of native event reaches the listener of its category, registered with InputManager
 * by interface class as the program does: the line key and misc listeners through a module's
 * message router and their message sinks, the input type listeners through the published
 * InputTypeNotifier.
 */
public class InputRoutingTest
{
	/**
	 * Created once by boot and shared by both tests of the class.
	 */
	private static InputManager input;
	/**
	 * A module with no behaviour of its own; its manager's subscribe gives the routers that carry
	 * line key and misc events to the Recorder.
	 */
	private static Module receiver;

	@BeforeClass
	public static void boot() throws Exception
	{
		input = InputPhone.boot();
		receiver = new Module()
		{
		};
		// The boot fails at once if the start is refused, since the routed categories depend on
		// this module's manager.
		assertTrue(SystemManager.start(receiver, "inputtest", "system"));
		// Sets up the display so that R2d.getRootWindow can parent the TouchGroup used for the
		// pointer check.
		R2d.init();
	}

	@AfterClass
	public static void stop()
	{
		InputPhone.stop();
	}

	/** Hears every category; line keys and the misc key arrive on the receiver's thread. */
	static final class Recorder implements NavigationListener, KeyPadListener, FunctionKeyListener, AuxKeyListener,
		SoftKeyListener, PowerListener, TextListener, LineKeyListener, MiscListener, InputTypeListener
	{
		/**
		 * Events from the listeners InputManager calls itself, read and cleared by take.
		 */
		final Vector heard = new Vector();
		/**
		 * Events delivered through the receiver's router; guarded by its own monitor, which
		 * awaitQueued waits on.
		 */
		final Vector queued = new Vector();
		/**
		 * Each InputTypeListener notification in arrival order; it is never cleared, so the test
		 * indexes it from both ends.
		 */
		final Vector types = new Vector();

		private void hear(String what)
		{
			heard.addElement(what);
		}

		public void onFirstNavigationKey(KeyAction a) { hear("nav1 " + InputPhone.name(a)); }
		public void onSecondNavigationKey(KeyAction a) { hear("nav2 " + InputPhone.name(a)); }
		public void onThirdNavigationKey(KeyAction a) { hear("nav3 " + InputPhone.name(a)); }
		public void onFourthNavigationKey(KeyAction a) { hear("nav4 " + InputPhone.name(a)); }
		public void onFifthNavigationKey(KeyAction a) { hear("nav5 " + InputPhone.name(a)); }
		public void onSixthNavigationKey(KeyAction a) { hear("nav6 " + InputPhone.name(a)); }
		public void onSeventhNavigationKey(KeyAction a) { hear("nav7 " + InputPhone.name(a)); }
		public void onEighthNavigationKey(KeyAction a) { hear("nav8 " + InputPhone.name(a)); }

		public void onKeyPressed(KeyAction a, KeyPadKey key) { hear("key " + key.keyCode.symbol + " " + InputPhone.name(a)); }

		public void onFunctionKey(int code, KeyAction a) { hear("fn" + code + " " + InputPhone.name(a)); }

		public void onFirstAuxKey(KeyAction a) { hear("speaker " + InputPhone.name(a)); }
		public void onSecondAuxKey(KeyAction a) { hear("mute " + InputPhone.name(a)); }
		public void onThirdAuxKey(KeyAction a) { hear("headset " + InputPhone.name(a)); }
		public void onFourthAuxKey(KeyAction a) { hear("volup " + InputPhone.name(a)); }
		public void onFifthAuxKey(KeyAction a) { hear("voldown " + InputPhone.name(a)); }

		public void onFirstSoftKey(KeyAction a) { hear("soft1 " + InputPhone.name(a)); }
		public void onSecondSoftKey(KeyAction a) { hear("soft2 " + InputPhone.name(a)); }
		public void onThirdSoftKey(KeyAction a) { hear("soft3 " + InputPhone.name(a)); }
		public void onFourthSoftKey(KeyAction a) { hear("soft4 " + InputPhone.name(a)); }
		public void onFifthSoftKey(KeyAction a) { hear("soft5 " + InputPhone.name(a)); }

		public void onPowerUp() { hear("onhook"); }
		public void onPowerDown() { hear("offhook"); }

		public void typeChar(char ch) { hear("type " + ch); }
		public void deleteLastChar() { hear("delete"); }

		public void inputReceived(Integer type) { types.addElement(type); }

		/**
		 * Adds under the queued monitor and wakes awaitQueued, because this runs on a thread other
		 * than the test's.
		 */
		public void processLineKey(int code, KeyAction a)
		{
			synchronized (queued)
			{
				queued.addElement("line" + code + " " + InputPhone.name(a));
				queued.notifyAll();
			}
		}

		public void onKeyAction(KeyAction a)
		{
			synchronized (queued)
			{
				queued.addElement("misc " + InputPhone.name(a));
				queued.notifyAll();
			}
		}

		/** Takes what was heard and starts anew. */
		Vector take()
		{
			Vector all = (Vector) heard.clone();
			heard.removeAllElements();
			return all;
		}

		Vector awaitQueued(int count) throws InterruptedException
		{
			// A five second deadline; the loop polls every 100 ms, and on timeout it returns
			// whatever arrived, so the assertion shows the shortfall.
			long end = System.currentTimeMillis() + 5000;
			synchronized (queued)
			{
				while (queued.size() < count && System.currentTimeMillis() < end)
				{
					queued.wait(100);
				}
				// Copies then empties the queue while still holding the lock, so no event can slip
				// in between the two.
				Vector all = (Vector) queued.clone();
				queued.removeAllElements();
				return all;
			}
		}
	}

	/**
	 * Vector.equals compares element by element in order, so each expected list must follow the
	 * order of delivery.
	 */
	private static Vector list(String[] items)
	{
		Vector v = new Vector();
		for (int i = 0; i < items.length; i++)
		{
			v.addElement(items[i]);
		}
		return v;
	}

	@Test
	public void everyKindReachesTheListenerOfItsCategory() throws Exception
	{
		Recorder r = new Recorder();
		// The same array is used at the end to remove these listeners again.
		Class[] direct = { NavigationListener.class, KeyPadListener.class, FunctionKeyListener.class, AuxKeyListener.class,
			SoftKeyListener.class, PowerListener.class, TextListener.class };
		for (int i = 0; i < direct.length; i++)
		{
			input.addListener(r, direct[i]);
		}
		// subscribe returns the object InputManager holds for the line key category, so these
		// events travel as messages to the receiver instead of straight to r.
		input.addListener(receiver.getManager().subscribe(new LineKeyMessageSink(r), LineKeyListener.FAMILY), LineKeyListener.class);
		input.addListener(receiver.getManager().subscribe(new DisplayTask$5(r), MiscListener.FAMILY), MiscListener.class);
		// Input types are registered on the published notifier service, not on InputManager.
		InputTypeNotifier types = (InputTypeNotifier) SystemManager.getService(InputTypeNotifier.class).getInterface(InputTypeNotifier.class);
		types.addListener(r, InputTypeListener.class);
		KeyToneControl keyTones = (KeyToneControl) SystemManager.getService(KeyToneControl.class).getInterface(KeyToneControl.class);
		// Emptied so the tone assertion below sees only the tones from this test's presses.
		InputPhone.tones.removeAllElements();

		// Keypad: the key down plays the tone once tones are on, the press stops it.
		InputPhone.press(input, 1, 5);
		keyTones.lampOn();
		InputPhone.press(input, 1, 11);
		keyTones.lampOff();
		// Each press yields a REPEAT and then a PRESS; key code 11 is reported with the symbol 0.
		assertEquals(list(new String[] { "key 5 REPEAT", "key 5 PRESS", "key 0 REPEAT", "key 0 PRESS" }), r.take());
		assertEquals(list(new String[] { "stop", "tone 0", "stop", "stop" }), InputPhone.tones);

		// Kind 2 codes 1 to 8 map to the eight navigation callbacks in order, kind 4 codes 1 to 5
		// to the five aux keys, kind 5 code 3 to function key 3, kind 6 with action 3 to a soft
		// key RELEASE, and kind 7 codes 6 and 7 to on hook and off hook.
		for (int code = 1; code <= 8; code++)
		{
			InputPhone.send(input, 2, code, 1);
		}
		for (int code = 1; code <= 5; code++)
		{
			InputPhone.send(input, 4, code, 1);
		}
		InputPhone.send(input, 5, 3, 1);
		for (int code = 1; code <= 5; code++)
		{
			InputPhone.send(input, 6, code, 3);
		}
		InputPhone.send(input, 7, 6, 1);
		InputPhone.send(input, 7, 7, 1);
		assertEquals(list(new String[] { "nav1 PRESS", "nav2 PRESS", "nav3 PRESS", "nav4 PRESS", "nav5 PRESS", "nav6 PRESS",
			"nav7 PRESS", "nav8 PRESS", "speaker PRESS", "mute PRESS", "headset PRESS", "volup PRESS", "voldown PRESS",
			"fn3 PRESS", "soft1 RELEASE", "soft2 RELEASE", "soft3 RELEASE", "soft4 RELEASE", "soft5 RELEASE", "onhook",
			"offhook" }), r.take());

		// Characters go to the text listener; without one they are keypad keys.
		InputPhone.send(input, 13, 'a', 1);
		// The backspace character reaches deleteLastChar instead of typeChar.
		InputPhone.send(input, 13, '\b', 1);
		input.clearTextListener(r);
		InputPhone.send(input, 13, '7', 1);
		assertEquals(list(new String[] { "type a", "delete", "key 7 REPEAT", "key 7 PRESS" }), r.take());

		// CTI function key, while the flag the call agent toggles is set.
		ToggleFlag.toggle();
		ToggleFlag.toggle();
		// Kind 16 code 14 arrives as function key 1; the send made while the flag is set is heard
		// and the one after reset is dropped, so one entry is expected.
		InputPhone.send(input, 16, 14, 1);
		ToggleFlag.reset();
		InputPhone.send(input, 16, 14, 1);
		assertEquals(list(new String[] { "fn1 PRESS" }), r.take());

		// Kinds without a category of their own find no handler.
		int[] others = { 8, 11, 12, 14, 15, 17 };
		for (int i = 0; i < others.length; i++)
		{
			InputPhone.send(input, others[i], 1, 1);
		}
		assertEquals(0, r.take().size());

		// Line keys and the misc key arrive through the receiver's router.
		InputPhone.send(input, 3, 2, 1);
		InputPhone.send(input, 10, 0, 1);
		assertEquals(list(new String[] { "line2 PRESS", "misc PRESS" }), r.awaitQueued(2));

		// The pointer goes to the window under it, in that window's coordinates.
		final Point[] pressed = new Point[1];
		// A 100 by 50 touch area at 40,30 under the root window; onPressed keeps the point it is
		// handed.
		TouchGroup group = new TouchGroup("Touch", R2d.getRootWindow(), new Rect(40, 30, 100, 50), 0)
		{
			public void onPressed(int id, Point p)
			{
				pressed[0] = p;
			}
		};
		group.show();
		// A kind 9 event at screen point 45,38; in the window's coordinates that is 45-40 and
		// 38-30, so 5,8 is expected.
		InputManager.forwardEvent(input, new NativeEvent(9, new Point(45, 38), 1, 0, 0));
		group.destroy();
		assertEquals(new Point(5, 8), pressed[0]);

		// The two keypad presses at the start give two events each, hence four KEYPAD entries,
		// followed by the first navigation key.
		Integer[] expected = { InputTypeListener.KEYPAD, InputTypeListener.KEYPAD, InputTypeListener.KEYPAD,
			InputTypeListener.KEYPAD };
		for (int i = 0; i < expected.length; i++)
		{
			assertEquals(expected[i], r.types.elementAt(i));
		}
		assertEquals(InputTypeListener.NAVIGATION, r.types.elementAt(4));
		// The misc key and the pointer event are the last events sent before these checks, and the
		// last two entries are checked as MISC and then 0.
		assertEquals(InputTypeListener.MISC, r.types.elementAt(r.types.size() - 2));
		assertEquals(new Integer(0), r.types.lastElement());

		// Nothing is routed while the system state is not 3.
		IntegerProperty state = (IntegerProperty) SystemManager.getPropertyServices().getProperty("device.system.systemstate");
		state.setValue(1);
		InputPhone.send(input, 2, 1, 1);
		// Put back to 3 so that events are routed again after this check.
		state.setValue(3);
		assertEquals(0, r.take().size());

		// The directly registered listeners and the type listener are removed; the line key and
		// misc sinks stay subscribed.
		for (int i = 0; i < direct.length; i++)
		{
			input.removeListener(r, direct[i]);
		}
		types.removeListener(r, InputTypeListener.class);
	}

	@Test
	public void lampsAreLitThroughTheNativeLibrary()
	{
		// The NativeIO stand-in prints "lamp line 2 blink" and "lamp audio 1 off".
		assertTrue(input.lightLamp(3, 2, 3, 0));
		assertTrue(input.lightLamp(6, 1, 1, 0));
	}
}
