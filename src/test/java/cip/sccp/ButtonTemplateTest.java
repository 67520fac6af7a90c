package cip.sccp;

import cip.callagent.LineProperty;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.Socket;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * A button template that the call agent sends in parts: the buttons of the parts still to come
 * are not known yet.
 */
public class ButtonTemplateTest
{
	@BeforeClass
	public static void boot() throws Exception
	{
		SccpLinkTest.boot();
	}

	@AfterClass
	public static void stop() throws IOException
	{
		SccpLinkTest.stop();
	}

	private static byte[] lineStat(int line, String dn) throws IOException
	{
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		b.write(SccpLinkTest.body(new int[] { line }, new String[] { dn, "Desk", dn }, new int[] { 24, 40, 40 }));
		b.write(SccpLinkTest.body(new int[] { 0xF }, new String[0], new int[0]));
		return b.toByteArray();
	}

	@Test
	public void aLineOfAPartStillToComeLeavesTheLinkWorking() throws Exception
	{
		Socket phone = SccpLinkTest.agent.accept();
		SccpLinkTest.send(phone.getOutputStream(), 129, SccpLinkTest.registerAck());
		// the first of two parts: line 1 (id 1, type 9); line 2 comes with the second part
		SccpLinkTest.send(phone.getOutputStream(), 151, SccpLinkTest.body(new int[] { 0, 1, 2, 0x0901 }, new String[0], new int[0]));
		SccpLinkTest.send(phone.getOutputStream(), 146, lineStat(2, "2002"));
		SccpLinkTest.send(phone.getOutputStream(), 146, lineStat(1, "2001"));
		assertEquals("2001", ((LineProperty) SccpLinkTest.property("device.callagent.lines.1")).getLineFeature().getDirectoryNumber());
		phone.close();
	}
}
