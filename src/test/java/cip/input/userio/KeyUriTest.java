/*
 * Posts Execute requests to the phone's HTTP interface and checks both the XML reply and that the
 * key named in each Key URI reaches a registered keypad listener as a REPEAT and then a PRESS.
 */
package cip.input.userio;

import app.sys.TestPhone;

import java.net.URLEncoder;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * A Key:KeyPad URI executed through /CGI/Execute presses its keypad key.
 */
public class KeyUriTest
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

	/**
	 * Records each keypad event as the key's symbol and the action name, in order.
	 */
	private static final class Keys implements KeyPadListener
	{
		final Vector heard = new Vector();

		public void onKeyPressed(KeyAction action, KeyPadKey key)
		{
			heard.addElement(key.keyCode.symbol + " " + InputPhone.name(action));
		}
	}

	/**
	 * Wraps the URI in an Execute document, URL-encodes it as ISO-8859-1 for the XML form field,
	 * and returns element 1 of the HTTP result, the reply text searched below.
	 */
	private static String execute(String uri) throws Exception
	{
		String xml = "<Execute><ExecuteItem URL=\"" + uri + "\"/></Execute>";
		return TestPhone.http("/CGI/Execute", "XML=" + URLEncoder.encode(xml, "ISO-8859-1"))[1];
	}

	@Test
	public void keyPadUriPressesItsKey() throws Exception
	{
		Keys keys = new Keys();
		input.addListener(keys, KeyPadListener.class);
		try
		{
			String reply = execute("Key:KeyPad5");
			// The reply is passed as the failure message so that a missing ResponseItem shows what
			// came back.
			assertTrue(reply, reply.indexOf("<ResponseItem URL=\"Key:KeyPad5\" Data=\"Success\" Status=\"0\" />") >= 0);
			// KeyPadPound is heard as the symbol #.
			reply = execute("Key:KeyPadPound");
			assertTrue(reply, reply.indexOf("Data=\"Success\" Status=\"0\"") >= 0);

			Vector expected = new Vector();
			expected.addElement("5 REPEAT");
			expected.addElement("5 PRESS");
			expected.addElement("# REPEAT");
			expected.addElement("# PRESS");
			assertEquals(expected, keys.heard);
		}
		finally
		{
			// Removed in finally so the listener does not outlive a failed assertion.
			input.clearKeyListener(keys);
		}
	}
}
