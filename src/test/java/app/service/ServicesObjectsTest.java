package app.service;

import app.Feature;
import app.KeyPressEvent;
import app.comp.ComponentBase2;
import app.comp.ComponentProxy;
import app.comp.DrawParams;
import app.comp.Renderable;
import app.sys.SystemManager;
import cip.appstatus.AppStatusInfo;
import cip.callagent.CallAgent;
import cip.callagent.CallEventListener;
import cip.callagent.CallFeature;
import cip.callagent.CallFeaturesProperty;
import cip.callagent.CallId;
import cip.display.r2d.ImageResource;
import cip.display.r2d.TextItem;
import cip.display.r2d.Widget;
import cip.pages.ChoiceItem;
import cip.pages.DelegatingWidget;
import cip.pages.Go4Application;
import cip.pages.MenuAction;
import cip.pages.ScreenManager;
import cip.pages.StatusProvider;
import cip.pages.StatusScreen;
import cip.props.ManifestParser;
import cip.push.UriRegistry;

import java.util.Vector;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * The objects of the Services application beyond menus, texts and forms: a directory whose
 * focused entry is called with Dial, and a graphic drawn from its packed pixels.
 */
public class ServicesObjectsTest
{
	private ServicesPhone phone;

	/** What the call agent asks the call-control link to send, in order. */
	private final Vector sent = new Vector();

	@Before
	public void boot() throws Exception
	{
		phone = new ServicesPhone();
		phone.pages.put("/menu.xml", "<Menu><Title>Main</Title>"
			+ "<MenuItem><Name>People</Name><URL>" + phone.url("/people.xml") + "</URL></MenuItem>"
			+ "<MenuItem><Name>Logo</Name><URL>" + phone.url("/logo.xml") + "</URL></MenuItem></Menu>");
		phone.pages.put("/people.xml", "<Directory><Title>People</Title><Prompt>Pick one</Prompt>"
			+ "<DirectoryEntry><Name>Ann Lee</Name><Telephone>5551000</Telephone></DirectoryEntry>"
			+ "<DirectoryEntry><Name>Bob Roe</Name><Telephone>5552000</Telephone></DirectoryEntry></Directory>");
		// 16 by 4 pixels of 2 bits: 16 bytes, drawn where the object places it.
		phone.pages.put("/logo.xml", "<Graphic><Title>Logo</Title><LocationX>5</LocationX><LocationY>30</LocationY>"
			+ "<Width>16</Width><Height>4</Height><Depth>2</Depth><Data>00FF00FF00FF00FF55AA55AA55AA55AA</Data></Graphic>");
	}

	@After
	public void stop()
	{
		phone.stop();
	}

	private void open(final int row, final int rows) throws Exception
	{
		phone.pressServicesKey();
		ServicesPhone.await(new Callable()
		{
			public Object call() throws Exception
			{
				return Boolean.valueOf(phone.rows().length == 2);
			}
		});
		UriRegistry.execute("Key:KeyPad" + row);
		ServicesPhone.await(new Callable()
		{
			public Object call() throws Exception
			{
				return Boolean.valueOf(phone.requests.size() == 2 && phone.rows().length == rows);
			}
		});
	}

	/** The call agent, which places a directory's calls on its line, with the speaker. */
	private static CallAgent startCallAgent() throws Exception
	{
		new ManifestParser("media.xml", false);
		CallAgent agent = new CallAgent();
		SystemManager.start(agent, "callagent", "system");
		agent.newLineNotify(1, 0, "Desk", "2001", "2001", true, true, true, true, true);
		((CallFeaturesProperty) SystemManager.getPropertyServices().getProperty(CallFeaturesProperty.ENABLED_PROPERTY))
			.setSpeakerEnabled(true);
		return agent;
	}

	@Test
	public void aDirectoryShowsItsEntriesAndDialCallsTheFocusedOne() throws Exception
	{
		CallAgent agent = startCallAgent();
		agent.subscribe(new CallEventListener()
		{
			public void callAnnounced(CallId id, KeyPressEvent key)
			{
				sent.addElement("key " + key.symbol);
			}

			public void callChanged(CallId id, CallFeature feature)
			{
				sent.addElement(feature.toString());
			}

			public void featureChanged(Feature feature, int flag)
			{
			}
		});

		open(0, 2);
		assertArrayEquals(new String[] { "Ann Lee", "Bob Roe" }, phone.rows());
		assertSame(MenuAction.CALL, phone.softKeyAction(1));
		assertSame(MenuAction.CLOSE, phone.softKeyAction(3));

		// The first entry has the focus: Dial calls its number.
		phone.softKey(1);
		long end = System.currentTimeMillis() + 5000;
		while (sent.size() < 8 && System.currentTimeMillis() < end)
			Thread.sleep(50);
		assertEquals("[OFFHOOK, key 5, key 5, key 5, key 1, key 0, key 0, key 0]", sent.toString());
	}

	/** A field of the object as its class declares it. */
	private static Object field(Object of, Class declaring, String name) throws Exception
	{
		java.lang.reflect.Field field = declaring.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(of);
	}

	@Test
	public void aDirectoryDrawsItsTitleTheNumberUnderEachNameAndItsPrompt() throws Exception
	{
		startCallAgent();
		open(0, 2);
		Object view = ((ComponentProxy) phone.frame().getSource()).getAction();
		assertEquals("People", ((TextItem) field(view, Widget.class, "title")).getText());
		Renderable row = ((ComponentProxy) phone.frame().getSource()).getItems()[1];
		assertEquals("5552000", field(((DelegatingWidget) row).getDrawable(), ChoiceItem.class, "title"));
		// Ready shows a while; then the prompt line shows the directory's prompt.
		final TextItem prompt = (TextItem) field(field(phone.services, Go4Application.class, "manager"), ScreenManager.class, "prompt");
		ServicesPhone.await(new Callable()
		{
			public Object call()
			{
				return Boolean.valueOf("Pick one".equals(prompt.getText()));
			}
		});
		assertEquals("Pick one", prompt.getText());
	}

	@Test
	public void aGraphicIsDrawnFromItsPixelsWhereItIsPlaced() throws Exception
	{
		open(1, 0);
		ServicesPhone.await(new Callable()
		{
			public Object call() throws Exception
			{
				return Boolean.valueOf(shown() instanceof StatusProvider);
			}
		});
		// The graphic's screen shows the image of its pixels at its place.
		assertTrue(((ComponentProxy) phone.frame().getSource()).getAction() instanceof StatusScreen);
		AppStatusInfo status = ((StatusProvider) shown()).getStatus();
		ImageResource image = (ImageResource) status.image;
		assertEquals(16, image.getSize().getWidth());
		assertEquals(4, image.getSize().getHeight());
		assertEquals(5, status.x);
		assertEquals(30, status.y);
		image.release();
		assertSame(MenuAction.CLOSE, phone.softKeyAction(3));

		// Exit goes back to the menu.
		phone.softKey(3);
		assertArrayEquals(new String[] { "People", "Logo" }, phone.rows());
	}

	/** The object the screen's view shows. */
	private Object shown() throws Exception
	{
		return ((DrawParams) ((ComponentBase2) phone.frame().getPageHandler()).getHost()).getValue();
	}
}
