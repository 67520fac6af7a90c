package cip.pages;

import app.AppWindowItem;
import app.Feature;
import app.FeatureRef;
import app.FireboxApplicationManager;
import app.MessageQueueService;
import app.comp.AbstractComponent;
import app.comp.ComponentApplication;
import app.comp.ComponentBase;
import app.comp.ComponentHandler;
import app.comp.ComponentItem;
import app.comp.ComponentProxy;
import app.comp.NamedComponent;
import app.comp.Presenter;
import app.comp.Renderable;
import app.comp.ValueStore;
import app.sys.SystemManager;
import app.sys.TestPhone;
import app.sys.TimerManager;
import cip.display.r2d.DisplayTask;
import cip.props.ManifestParser;
import cip.setg.ApplicationProvider;
import cip.xml.XmlFramerParserService;
import com.bravavex.hmvc.ViewEvent;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * A menu of the Settings style built from its MenuData by the MENU factory, hosted by an
 * application's ComponentBase: shown in the mode window, walked down entry by entry and an entry
 * opened with the OPEN soft key.
 */
public class MenuSelectionTest
{
	private MenuApplication application;
	private ComponentBase base;
	private Page page;

	private static final class MenuApplication extends ComponentApplication
	{
		void setController(ComponentBase controller)
		{
			this.controller = controller;
		}

		protected void restoreState(AppWindowItem item)
		{
		}

		protected void applyStateFlag(AppWindowItem item, boolean enable)
		{
		}

		protected void prepare()
		{
		}

		protected Object createMessageHandler()
		{
			return null;
		}

		public int getBundleId()
		{
			return 0;
		}
	}

	/**
	 * The application's own page, which the menu presenter is a child of.
	 */
	private static final class Page extends ComponentItem
	{
		Page()
		{
			super("Settings");
		}

		protected void initState()
		{
		}

		protected void releaseResources()
		{
		}

		protected void pauseMe()
		{
		}

		protected void resumeMe()
		{
		}

		protected void featureInvoked(Feature feature, int ordinal)
		{
		}
	}

	@Before
	public void boot() throws Exception
	{
		TestPhone.newStore();
		SystemManager.start(new TimerManager(), "TimerManager", "system");
		SystemManager.start(new XmlFramerParserService(), "xmlparser", "system");
		new ManifestParser("system.xml", false);
		new ManifestParser("display.xml", false);
		assertTrue(SystemManager.start(new DisplayTask(), "display", "system"));
		assertTrue(SystemManager.start(new MessageQueueService(), "messagequeue", "system"));
		assertTrue(SystemManager.start(new FireboxApplicationManager(), "appmanager", "system"));
		SystemManager.register(ValueStore.class, new Values());

		application = new MenuApplication();
		assertTrue(SystemManager.start(application, "Menus", "application"));
		page = new Page();
		base = new ComponentBase(page, new AbstractComponent(new ComponentProxy())
		{
			protected void onInitialize()
			{
			}
		}, new NamedComponent("host")
		{
		}, application, ApplicationProvider.INSTANCE)
		{
		};
		application.setController(base);
		base.onShow();
	}

	@After
	public void stop()
	{
		SystemManager.shutdown();
	}

	private static DelegatingWidget entry(String label, Object value, Class factory)
	{
		return new DelegatingWidget(label, value, factory, label, ApplicationProvider.INSTANCE);
	}

	@Test
	public void aMenuIsShownWalkedAndAnEntryOpened() throws Exception
	{
		MenuData network = new MenuData("Network");
		network.entries.addLast(entry("DHCP", null, ListFactory.class));
		MenuData settings = new MenuData("Settings");
		settings.entries.addLast(entry("Contrast", null, ListFactory.class));
		settings.entries.addLast(entry("Ring Type", null, ListFactory.class));
		settings.entries.addLast(entry("Network Configuration", new MenuDataWrapper(network, 0, 2), MenuScreen.class));

		// The menu's presenter, from the MENU factory, becomes a child of the application's page.
		DelegatingWidget menu = entry("Settings", new MenuDataWrapper(settings, 0, 2), MenuScreen.class);
		menu.setChildManager(base.getEventSink());
		menu.setParentComponent(page);
		Presenter presenter = menu.createPresenter(base.getEventSink());
		assertTrue(presenter.getPageHandler() instanceof MenuItemComponent);
		assertTrue(presenter.getViewHandler() instanceof FormPanel);
		assertSame(presenter.getViewHandler(), base.listener);

		// Its screen is attached and opened in the mode window through the presenter's source; the
		// view's 2097184 makes the component build its entries, which the screen lays out.
		ComponentHandler screen = presenter.getSource();
		screen.reset();
		screen.setEnabled(true);
		((FormPanel) presenter.getViewHandler()).dispatch(new ViewEvent(2097184, this, null));

		Renderable[] shown = ((ComponentProxy) screen).getItems();
		assertEquals(3, shown.length);
		for (int i = 0; i < shown.length; i++)
		{
			assertSame(settings.entries.get(i), shown[i]);
			assertTrue(((DelegatingWidget) shown[i]).getDrawable() instanceof MenuItemLayout);
			assertTrue(((DelegatingWidget) shown[i]).getDrawable().isPositioned());
		}

		// Walking down: each entry that takes the focus is the one the component activates, and
		// the OPEN soft key follows whether the entry is enabled.
		focus(shown, -1, 0);
		Feature open = softKey(0);
		assertEquals(MenuAction.OPEN, open.getData());
		assertEquals(MenuAction.CLOSE, softKey(2).getData());
		assertTrue(open.isEnabled());

		((DelegatingWidget) shown[1]).getSettings().setEnabled(false);
		focus(shown, 0, 1);
		assertFalse(softKey(0).isEnabled());

		focus(shown, 1, 2);
		open = softKey(0);
		assertTrue(open.isEnabled());

		// OPEN opens the focused entry: its own MENU presenter joins the application, its view
		// becomes the one the application shows, and its screen is tied to the entry's row.
		MenuItemComponent component = (MenuItemComponent) presenter.getPageHandler();
		component.getState().featureInvoked(open, 0);
		Presenter opened = ((DelegatingWidget) shown[2]).presenter(base.getEventSink());
		assertNotNull(opened);
		assertTrue(opened.getPageHandler() instanceof MenuItemComponent);
		assertSame(opened.getViewHandler(), base.listener);
		assertSame(((DelegatingWidget) shown[2]).getDrawable(), ((ComponentProxy) opened.getSource()).getData());
	}

	/**
	 * Moves the focus as a list moves its selection: the entry left is drawn again where it
	 * stands, the entry reached takes the focus where it stands.
	 */
	private static void focus(Renderable[] shown, int from, int to)
	{
		if (from >= 0)
		{
			shown[from].onDraw();
			shown[from].wrapAt(from, ((DelegatingWidget) shown[from]).getDrawable().copyDrawInfo());
		}
		shown[to].insertAt(to, ((DelegatingWidget) shown[to]).getDrawable().copyDrawInfo());
	}

	/**
	 * The feature at a soft key position of the application's window.
	 */
	private Feature softKey(int index)
	{
		return application.findFeature(new FeatureRef(index));
	}
}
