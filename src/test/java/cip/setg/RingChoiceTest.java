package cip.setg;

import app.comp.ComponentBase2;
import cip.collections.util.ListHolder;
import cip.tftp.TftpServer;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * The default ring chosen from the ring list the TFTP server hands out: the ring's tone file
 * comes into the scratchpad and joins the rings the phone plays as ring 0, the ring of instance 0.
 */
public class RingChoiceTest
{
	private TftpServer server;
	private SettingsPhone phone;

	@Before
	public void boot() throws Exception
	{
		server = new TftpServer();
		server.put("ringlist.xml", ("<RingList>"
			+ "<Ring><DisplayName>Chirp 1</DisplayName><FileName>Chirp1.raw</FileName></Ring>"
			+ "<Ring><DisplayName>Pulse 2</DisplayName><FileName>Pulse2.raw</FileName></Ring>"
			+ "</RingList>").getBytes("UTF-8"));
		server.put("Chirp1.raw", new byte[800]);
		server.put("Pulse2.raw", new byte[900]);
		phone = new SettingsPhone();
	}

	@After
	public void stop()
	{
		phone.stop();
		server.stop();
	}

	@Test
	public void theDefaultRingIsRingZeroAndKeepsTheRingsOfTheLines() throws Exception
	{
		final LineRingProperty lines = (LineRingProperty) SettingsPhone.property("device.settings.rings.lines");
		final RingListProperty rings = (RingListProperty) SettingsPhone.property("device.settings.rings.info");
		// Line 2 has a ring of its own.
		rings.setRing(2, "Bell.raw");
		lines.set(2, 2);

		// Settings, User Preferences, Ring Type, the default ring's list.
		phone.press("fn1 0 3 soft1");
		final Field items = ComponentBase2.class.getDeclaredField("itemList");
		items.setAccessible(true);
		SettingsPhone.await(new Callable()
		{
			public Object call() throws Exception
			{
				return new Boolean(phone.settings.getTopPage() instanceof RingPage
					&& ((ListHolder) items.get(phone.settings.getTopPage())).getList().size() == 2);
			}
		});
		assertEquals(2, ((ListHolder) items.get(phone.settings.getTopPage())).getList().size());

		// The second ring of the list.
		phone.press("down soft1");
		SettingsPhone.await(new Callable()
		{
			public Object call()
			{
				return new Boolean(rings.getValue(0) != null);
			}
		});
		assertEquals("Pulse2.raw", rings.getValue(0).getToneFile());
		assertEquals("Pulse2.raw", ((RingPage) phone.settings.getTopPage()).getRingName());
		// Line 1, on the default ring, rings it; line 2 keeps its own.
		assertEquals("Pulse2.raw", rings.getValue(lines.get(1)).getToneFile());
		assertEquals("Bell.raw", rings.getValue(lines.get(2)).getToneFile());
	}
}
