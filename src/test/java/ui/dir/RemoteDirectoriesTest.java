package ui.dir;

import app.comp.ComponentBase2;
import app.comp.DrawableItem;
import app.comp.Renderable;
import app.service.PageServer;
import cip.collections.util.ListHolder;
import cip.collections.util.Sequence;
import cip.pages.DelegatingWidget;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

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
			+ "<MenuItem><Name>Personal</Name><URL>" + web.url("/friends.xml") + "</URL></MenuItem></Menu>");
		web.pages.put("/people.xml", "<Directory><Title>People</Title>"
			+ "<DirectoryEntry><Name>Ann Lee</Name><Telephone>5551000</Telephone></DirectoryEntry></Directory>");
		web.pages.put("/friends.xml", "<Directory><Title>Friends</Title>"
			+ "<DirectoryEntry><Name>Bo Ray</Name><Telephone>5552000</Telephone></DirectoryEntry></Directory>");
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
		assertEquals("Bo Ray", rows(3));
	}

	/** The rows the menu's page holds, and those of them drawn with the focus. */
	private String menu() throws Exception
	{
		Field items = ComponentBase2.class.getDeclaredField("itemList");
		items.setAccessible(true);
		Method focused = DrawableItem.class.getDeclaredMethod("isStateTrue");
		focused.setAccessible(true);
		Sequence rows = ((ListHolder) items.get(phone.directories.getTopPage())).getList();
		StringBuffer shown = new StringBuffer(rows.size() + " rows, focus on");
		for (int i = 0; i < rows.size(); i++)
			if (((Boolean) focused.invoke(((DelegatingWidget) rows.get(i)).getDrawable())).booleanValue())
				shown.append(" ").append(i);
		return shown.toString();
	}

	private void awaitMenu(String expected) throws Exception
	{
		for (int i = 0; i < 100 && !menu().equals(expected); i++)
			Thread.sleep(50);
		assertEquals(expected, menu());
	}

	@Test
	public void aDigitOpensItsRowAndSelectTheFocusedOne() throws Exception
	{
		phone.press("fn2");
		awaitMenu("5 rows, focus on 0");
		phone.press("1");
		assertEquals("Received Calls", phone.directories.getTopPage().getHost().getLabel());
		phone.press("left 3");
		assertEquals("Ann Lee", rows(2));
		// Exit gives back the whole menu, drawn focused on its first row alone.
		phone.press("soft3");
		awaitMenu("5 rows, focus on 0");
		phone.press("4");
		assertEquals("Bo Ray", rows(3));
	}
}
