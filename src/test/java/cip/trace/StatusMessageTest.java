/*
 * Tracing one StatusMessage on a fresh store adds exactly one line to the device.status.messages
 * channel.
 */
package cip.trace;

import app.sys.TestPhone;

import org.junit.Test;

import static org.junit.Assert.*;

public class StatusMessageTest
{
	@Test
	public void statusMessagesAreKeptOnTheStatusChannel() throws Exception
	{
		TestPhone.newStore();
		Tracer status = Tracer.getChannel("device.status.messages");
		int before = status.getCount();
		Tracer.trace(new StatusMessage(StatusMessage.ID_7, 2));
		assertEquals(before + 1, status.getCount());
	}
}
