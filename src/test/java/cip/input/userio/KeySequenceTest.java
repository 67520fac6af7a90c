package cip.input.userio;

import app.sys.SystemManager;

import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * Key sequences given to the published KeyPatternService match keypad presses made without a
 * pause of more than two seconds.
 */
public class KeySequenceTest
{
	private static InputManager input;

	@BeforeClass
	public static void boot() throws Exception
	{
		input = InputPhone.boot();
	}

	@AfterClass
	public static void stop()
	{
		InputPhone.stop();
	}

	private static final class Listener implements PatternListener, KeyPadListener
	{
		final Vector matched = new Vector();

		public void patternMatched(String pattern)
		{
			matched.addElement(pattern);
		}

		public void onKeyPressed(KeyAction action, KeyPadKey key)
		{
		}
	}

	/** Presses the keys of a string such as "*#1", as the NativeIO stand-in does. */
	private static void type(String keys)
	{
		for (int i = 0; i < keys.length(); i++)
		{
			char c = keys.charAt(i);
			InputPhone.press(input, 1, c == '*' ? 10 : c == '0' ? 11 : c == '#' ? 12 : c - '0');
		}
	}

	@Test
	public void sequenceMatchesAndAPauseOfTwoSecondsStartsItAgain() throws Exception
	{
		Listener listener = new Listener();
		// Patterns see the keys while a keypad listener is set.
		input.addListener(listener, KeyPadListener.class);
		KeyPatternService patterns = (KeyPatternService) SystemManager.getService(KeyPatternService.class).getInterface(KeyPatternService.class);
		patterns.addPattern("**#1", listener);
		try
		{
			type("5**#1");
			assertEquals(1, listener.matched.size());
			assertEquals("**#1", listener.matched.elementAt(0));

			type("**#");
			Thread.sleep(2100);
			type("1");
			assertEquals(1, listener.matched.size());

			// After the pause the sequence is typed anew.
			type("**#1");
			assertEquals(2, listener.matched.size());

			patterns.setActive(false);
			type("**#1");
			assertEquals(2, listener.matched.size());
			patterns.setActive(true);
		}
		finally
		{
			patterns.removePattern("**#1", listener);
			input.clearKeyListener(listener);
		}
	}
}
