package ui.dir;

import app.comp.ComponentBase2;
import app.comp.DrawableItem;
import app.service.PageServer;
import cip.collections.util.ListHolder;
import cip.collections.util.Sequence;
import cip.pages.DelegatingWidget;
import cip.pages.TextInputField;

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

	/** The labels of the rows, joined. */
	private static String labels(Object[] rows)
	{
		StringBuffer labels = new StringBuffer();
		for (int i = 0; i < rows.length; i++)
			labels.append(i > 0 ? ", " : "").append(((DelegatingWidget) rows[i]).getSettings().getLabel());
		return labels.toString();
	}

	/**
	 * Once the page of the request is fetched, the screen shows the rows; down lets the keys see
	 * them, with the focus on the second.
	 */
	private void assertRows(int requests, String expected) throws Exception
	{
		for (int i = 0; i < 100 && web.requests.size() < requests; i++)
			Thread.sleep(50);
		for (int i = 0; i < 100 && !labels(pageRows()).equals(expected); i++)
			Thread.sleep(50);
		phone.press("down");
		assertEquals(expected, labels(phone.directories.getRows()));
	}

	/** The rows the menu's page holds. */
	private Object[] pageRows() throws Exception
	{
		Field items = ComponentBase2.class.getDeclaredField("itemList");
		items.setAccessible(true);
		Sequence rows = ((ListHolder) items.get(phone.directories.getTopPage())).getList();
		Object[] all = new Object[rows.size()];
		for (int i = 0; i < all.length; i++)
			all[i] = rows.get(i);
		return all;
	}

	@Test
	public void theRemoteDirectoriesFollowTheListsAndOpen() throws Exception
	{
		phone.press("fn2");
		assertRows(1, "Missed Calls, Received Calls, Placed Calls, Corporate, Personal");
		phone.press("down down select");
		assertRows(2, "Ann Lee");
		// Exit goes back to the whole menu, whose next directory opens.
		phone.press("soft3");
		assertRows(2, "Missed Calls, Received Calls, Placed Calls, Corporate, Personal");
		phone.press("down down down select");
		assertRows(3, "Bo Ray");
	}

	/** The rows the menu's page holds, and those of them drawn with the focus. */
	private String menu() throws Exception
	{
		Method focused = DrawableItem.class.getDeclaredMethod("isStateTrue");
		focused.setAccessible(true);
		Object[] rows = pageRows();
		StringBuffer shown = new StringBuffer(rows.length + " rows, focus on");
		for (int i = 0; i < rows.length; i++)
			if (((Boolean) focused.invoke(((DelegatingWidget) rows[i]).getDrawable())).booleanValue())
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
		assertRows(2, "Ann Lee");
		// Exit gives back the whole menu, drawn focused on its first row alone.
		phone.press("soft3");
		awaitMenu("5 rows, focus on 0");
		phone.press("4");
		assertRows(3, "Bo Ray");
	}

	/** The values of the form's fields, once it shows as many. */
	private String fields(int count) throws Exception
	{
		Object[] rows = pageRows();
		for (int i = 0; i < 100 && rows.length != count; i++)
		{
			Thread.sleep(50);
			rows = pageRows();
		}
		StringBuffer values = new StringBuffer();
		for (int k = 0; k < rows.length; k++)
			values.append(k > 0 ? ", " : "").append(((TextInputField) ((DelegatingWidget) rows[k]).getDrawable()).name());
		return values.toString();
	}

	@Test
	public void theKeypadTypesIntoTheFocusedFieldOfAnInputForm() throws Exception
	{
		web.pages.put("/friends.xml", "<Input><Title>Search</Title><URL>" + web.url("/people.xml") + "</URL>"
			+ "<InputItem><DisplayName>Last name</DisplayName><QueryStringParam>ln</QueryStringParam>"
			+ "<InputFlags>A</InputFlags><DefaultValue></DefaultValue></InputItem>"
			+ "<InputItem><DisplayName>Number</DisplayName><QueryStringParam>num</QueryStringParam>"
			+ "<InputFlags>N</InputFlags><DefaultValue>55</DefaultValue></InputItem></Input>");
		phone.press("fn2");
		awaitMenu("5 rows, focus on 0");
		phone.press("4");
		assertEquals(", 55", fields(2));
		// Letters by their key pressed again in the name, digits in the number; Accept sends them.
		phone.press("2 2 5 down 7");
		assertEquals("bj, 557", fields(2));
		phone.press("soft1");
		assertRows(3, "Ann Lee");
		String query = (String) web.requests.elementAt(2);
		assertTrue(query, query.startsWith("/people.xml?") && query.indexOf("ln=bj") > 0 && query.indexOf("num=557") > 0);
	}
}
