package app.service;

import app.sys.TestPhone;
import cip.display.r2d.TextItem;
import cip.l10n.Phrases;
import cip.pages.MenuAction;
import cip.pages.TextInputField;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * The Services application browsing the XML objects a web server serves: the menu at the services
 * URL shown at the services key and an entry followed, an input object's fields sent as the query
 * of its URL and each field's name shown beside it, letters keyed in an alphanumeric field, a
 * page the server does not have shown as an error, a MIDlet suite link shown as one that cannot run
 * here, and a text pushed to the phone shown the same way.
 */
public class ServicesBrowseTest
{
	private ServicesPhone phone;

	@Before
	public void boot() throws Exception
	{
		phone = new ServicesPhone();
		phone.pages.put("/menu.xml", "<Menu><Title>Main</Title>"
			+ "<MenuItem><Name>Weather</Name><URL>" + phone.url("/weather.xml") + "</URL></MenuItem>"
			+ "<MenuItem><Name>Search</Name><URL>" + phone.url("/search.xml") + "</URL></MenuItem>"
			+ "<MenuItem><Name>Gone</Name><URL>" + phone.url("/gone.xml") + "</URL></MenuItem></Menu>");
		phone.pages.put("/weather.xml", "<Text><Title>Weather</Title><Text>Sunny all day</Text></Text>");
		phone.pages.put("/search.xml", "<Input><Title>Search</Title><URL>" + phone.url("/found.xml") + "</URL>"
			+ "<InputItem><DisplayName>Number</DisplayName><QueryStringParam>num</QueryStringParam><InputFlags>N</InputFlags>"
			+ "<DefaultValue></DefaultValue></InputItem>"
			+ "<InputItem><DisplayName>Name</DisplayName><QueryStringParam>name</QueryStringParam><InputFlags>A</InputFlags>"
			+ "<DefaultValue>ann</DefaultValue></InputItem></Input>");
		phone.pages.put("/found.xml", "<Text><Title>Found</Title><Text>One match</Text></Text>");
	}

	@After
	public void stop()
	{
		phone.stop();
	}

	private void showMenu() throws Exception
	{
		phone.pressServicesKey();
		ServicesPhone.await(new Callable()
		{
			public Object call() throws Exception
			{
				return Boolean.valueOf(phone.rows().length == 3);
			}
		});
		assertArrayEquals(new String[] { "Weather", "Search", "Gone" }, phone.rows());
		assertTrue(((String) phone.requests.elementAt(0)).startsWith("/menu.xml"));
	}

	private void awaitText(final String text) throws Exception
	{
		ServicesPhone.await(new Callable()
		{
			public Object call() throws Exception
			{
				return Boolean.valueOf(phone.text().indexOf(text) >= 0);
			}
		});
	}

	@Test
	public void theMenuIsShownAndAnEntryFollowedAndLeftWithExit() throws Exception
	{
		showMenu();
		assertSame(MenuAction.OPEN, phone.softKeyAction(1));
		assertSame(MenuAction.CLOSE, phone.softKeyAction(3));

		// The first row has the focus: Select opens its page, a text.
		phone.softKey(1);
		awaitText("Sunny");
		assertEquals("Sunny all day", phone.text());
		assertEquals("/weather.xml", phone.requests.lastElement());
		assertEquals(0, phone.rows().length);

		// Exit goes back to the menu.
		phone.softKey(3);
		assertArrayEquals(new String[] { "Weather", "Search", "Gone" }, phone.rows());
		assertEquals("", phone.text());
	}

	@Test
	public void anInputObjectSendsItsFieldsAsTheQueryOfItsUrl() throws Exception
	{
		showMenu();
		// A digit opens the row of that number, counted from 0 as the screen draws them.
		cip.push.UriRegistry.execute("Key:KeyPad1");
		ServicesPhone.await(new Callable()
		{
			public Object call() throws Exception
			{
				return Boolean.valueOf(phone.rows().length == 2);
			}
		});
		assertArrayEquals(new String[] { "Number", "Name" }, phone.rows());
		assertSame(MenuAction.SAVE, phone.softKeyAction(1));

		// The focused field, the number, takes the keypad; the name keeps its default value.
		cip.push.UriRegistry.execute("Key:KeyPad4");
		cip.push.UriRegistry.execute("Key:KeyPad2");
		TestPhone.settle();
		assertEquals("42", phone.field(0).name());
		assertEquals("ann", phone.field(1).name());

		phone.softKey(1);
		awaitText("One match");
		String query = (String) phone.requests.lastElement();
		assertTrue(query, query.startsWith("/found.xml?"));
		assertTrue(query, query.indexOf("num=42") > 0);
		assertTrue(query, query.indexOf("name=ann") > 0);
	}

	@Test
	public void anInputObjectShowsTheNameOfEachFieldBesideIt() throws Exception
	{
		ServicesPhone.push((String) phone.pages.get("/search.xml"));
		ServicesPhone.await(new Callable()
		{
			public Object call() throws Exception
			{
				return Boolean.valueOf(phone.rows().length == 2);
			}
		});
		// The text each field draws; the focused one ends in its cursor.
		Field line = TextInputField.class.getDeclaredField("displayWidget");
		line.setAccessible(true);
		assertEquals("Number: _", ((TextItem) line.get(phone.field(0))).getText());
		assertEquals("Name: ann", ((TextItem) line.get(phone.field(1))).getText());
	}

	@Test
	public void anAlphanumericFieldStepsThroughTheLettersOfAKeyPressedAgainWithinItsTime() throws Exception
	{
		ServicesPhone.push("<Input><Title>Name</Title><URL>" + phone.url("/found.xml") + "</URL><InputItem><DisplayName>Name"
			+ "</DisplayName><QueryStringParam>name</QueryStringParam><InputFlags>A</InputFlags><DefaultValue>"
			+ "</DefaultValue></InputItem></Input>");
		ServicesPhone.await(new Callable()
		{
			public Object call() throws Exception
			{
				return Boolean.valueOf(phone.rows().length == 1);
			}
		});
		// 2, 22, 222 with pauses longer than a key's time, from when the phone handled the keys
		for (int presses = 1; presses <= 3; presses++)
		{
			for (int i = 0; i < presses; i++)
				cip.push.UriRegistry.execute("Key:KeyPad2");
			TestPhone.settle();
			Thread.sleep(1200);
		}
		assertEquals("abc", phone.field(0).name());
	}

	@Test
	public void aPageTheServerDoesNotHaveShowsAnError() throws Exception
	{
		showMenu();
		cip.push.UriRegistry.execute("Key:KeyPad2");
		awaitText(phone.url("/gone.xml"));
		assertEquals(Phrases.getPhrase(332) + "\n" + phone.url("/gone.xml"), phone.text());
		assertEquals("/gone.xml", phone.requests.lastElement());

		// Exit leaves the error for the menu.
		phone.softKey(3);
		assertArrayEquals(new String[] { "Weather", "Search", "Gone" }, phone.rows());
	}

	@Test
	public void aMidletSuiteLinkShowsThatItCannotRunHere() throws Exception
	{
		ServicesPhone.push("<Menu><Title>Games</Title><MenuItem><Name>Chess</Name><URL>midletsuite:Chess</URL></MenuItem></Menu>");
		ServicesPhone.await(new Callable()
		{
			public Object call() throws Exception
			{
				return Boolean.valueOf(phone.rows().length == 1);
			}
		});
		phone.softKey(1);
		awaitText(Phrases.getPhrase(341));
		assertEquals(Phrases.getPhrase(341), phone.text());
	}

	@Test
	public void aTextPushedToThePhoneIsShownByServices() throws Exception
	{
		ServicesPhone.push("<Text><Title>Note</Title><Text>Pushed hello</Text></Text>");
		awaitText("Pushed hello");
	}
}
