package ui.dir;

import app.comp.Renderable;
import app.service.PageServer;
import cip.pages.DelegatingWidget;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * The directories of the directories URL follow the call lists in the menu, and each opens on
 * the service screen the menu is.
 */
public class RemoteDirectoriesTest
{
	private PageServer web;

	private DirectoriesPhone phone;

	@Before
	public void boot() throws Exception
	{
		web = new PageServer();
		web.pages.put("/dirs.xml", "<Menu><Title>Remote</Title>"
			+ "<MenuItem><Name>Corporate</Name><URL>" + web.url("/people.xml") + "</URL></MenuItem>"
			+ "<MenuItem><Name>Personal</Name><URL>" + web.url("/people.xml") + "</URL></MenuItem></Menu>");
		web.pages.put("/people.xml", "<Directory><Title>People</Title>"
			+ "<DirectoryEntry><Name>Ann Lee</Name><Telephone>5551000</Telephone></DirectoryEntry></Directory>");
		phone = new DirectoriesPhone(web.url("/dirs.xml"));
	}

	@After
	public void stop()
	{
		phone.stop();
		web.stop();
	}

	/**
	 * The labels of the rows, once the page of the request is fetched; down lets the keys see
	 * the new rows, with the focus on the second.
	 */
	private String rows(int requests) throws Exception
	{
		for (int i = 0; i < 100 && web.requests.size() < requests; i++)
			Thread.sleep(50);
		Thread.sleep(300);
		phone.press("down");
		Renderable[] rows = phone.directories.getRows();
		StringBuffer labels = new StringBuffer();
		for (int i = 0; i < rows.length; i++)
			labels.append(i > 0 ? ", " : "").append(((DelegatingWidget) rows[i]).getSettings().getLabel());
		return labels.toString();
	}

	@Test
	public void theRemoteDirectoriesFollowTheListsAndOpen() throws Exception
	{
		phone.press("fn2");
		assertEquals("Missed Calls, Received Calls, Placed Calls, Corporate, Personal", rows(1));
		phone.press("down down select");
		assertEquals("Ann Lee", rows(2));
		// Exit goes back to the whole menu, whose next directory opens.
		phone.press("soft3");
		assertEquals("Missed Calls, Received Calls, Placed Calls, Corporate, Personal", rows(2));
		phone.press("down down down select");
		assertEquals("Ann Lee", rows(3));
	}
}
