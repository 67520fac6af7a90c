/*
 * Boots the media modules once for the class, then fetches the SettingsInfo page over HTTP while a
 * prompt, and then also a notification, sit on the message queue. The XML must echo the media
 * settings, and its status line must follow the notification when one is posted and the prompt
 * otherwise.
 */
package cip.setg;

import app.MessageBox;
import app.MessageQueue;
import app.sys.SystemManager;
import app.sys.TestPhone;
import cip.mmgr.MediaManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * The SettingsInfo page: the media settings, then the prompt, the notification and the status
 * line the phone shows.
 */
public class SettingsInfoTest
{
	@BeforeClass
	public static void boot() throws Exception
	{
		TestPhone.bootMedia();
	}

	@AfterClass
	public static void stop()
	{
		SystemManager.shutdown();
	}

	private static MessageQueue queue()
	{
		// The queue is looked up through the service registry on each call, so it always resolves
		// against the modules booted for this class.
		return (MessageQueue) SystemManager.getService(MessageQueue.class).getInterface(MessageQueue.class);
	}

	private static String page() throws Exception
	{
		// The first element is the HTTP status as a string and the second the body; anything other
		// than 200 fails the test before the body is used.
		String[] page = TestPhone.http("/CGI/Java/SettingsInfo", null);
		assertEquals("200", page[0]);
		return page[1];
	}

	@Test
	public void thePageShowsTheMediaSettingsAndWhatThePromptLineShows() throws Exception
	{
		MessageBox prompt = new MessageBox("Enter number", 0);
		queue().addCommand(prompt);
		String withPrompt = page();
		assertTrue(withPrompt, withPrompt.startsWith("<?xml"));
		assertTrue(withPrompt, withPrompt.indexOf("<CiscoIPPhoneSettingsInfo><MediaManager><HandsetVolume>") > 0);
		// With only the prompt queued, Prompt and Status both carry its text and Notify is empty.
		assertTrue(withPrompt, withPrompt.indexOf("</MediaManager><Prompt>Enter number</Prompt><Notify></Notify>"
			+ "<Status>Enter number</Status></CiscoIPPhoneSettingsInfo>") > 0);

		MessageBox notice = new MessageBox("Call forwarded", 1);
		queue().post(notice, 0);
		String withNotice = page();
		// Once the notice is posted, Status switches to it while Prompt keeps the command's text.
		assertTrue(withNotice, withNotice.indexOf("<Prompt>Enter number</Prompt><Notify>Call forwarded</Notify>"
			+ "<Status>Call forwarded</Status>") > 0);
		// Both messages are taken off again, so the queue the whole class shares holds neither of
		// them afterwards.
		queue().remove(notice);
		queue().removeCommand(prompt);
	}
}
