package app;

import app.sys.SystemManager;
import app.sys.TestPhone;
import app.sys.TimerManager;
import cip.props.IntegerProperty;
import cip.props.ManifestParser;
import cip.display.r2d.DisplayTask;
import cip.xml.XmlFramerParserService;

import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;

public class ApplicationSwitchingTest
{
	/** What the applications and the task bar heard, in order. */
	private final Vector heard = new Vector();

	private FireboxApplicationManager manager;
	private TestApplication a;
	private TestApplication b;
	private TestApplication c;

	private final class TestApplication extends Application
	{
		protected void onStart(AppWindowItem handle)
		{
			hear("start " + getName());
			super.onStart(handle);
		}

		protected void onEvent(AppWindowItem handle, int event)
		{
			hear("leave " + getName());
			super.onEvent(handle, event);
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

	private final class TaskBarRecorder implements TaskBarOps
	{
		public void addItem(AppWindowItem e)
		{
			hear("bar add " + e.getApplication().getName());
		}

		public void removeItem(AppWindowItem e)
		{
			hear("bar remove " + e.getApplication().getName());
		}

		public void changeActive(AppWindowItem from, AppWindowItem to)
		{
			hear("bar " + (from == null ? "none" : from.getApplication().getName()) + " -> " + to.getApplication().getName());
		}

		public void setFocused(AppWindowItem e, boolean focused)
		{
		}

		public void setShown(AppWindowItem e, int shown)
		{
		}

		public void dispose()
		{
		}
	}

	private void hear(String what)
	{
		synchronized (heard)
		{
			heard.addElement(what);
			heard.notifyAll();
		}
	}

	/**
	 * Waits until as many things are heard as expected and checks that they are the expected ones.
	 * The applications hear on their own threads, so what they hear may come before or after what
	 * the task bar hears in the same switch; only the order among the expected ones marked first
	 * is checked. Answers what was heard and starts anew.
	 */
	private Vector awaitHeard(String[] first, String[] rest) throws InterruptedException
	{
		long end = System.currentTimeMillis() + 5000;
		synchronized (heard)
		{
			while (heard.size() < first.length + rest.length && System.currentTimeMillis() < end)
			{
				heard.wait(100);
			}
			Vector all = (Vector) heard.clone();
			heard.removeAllElements();

			assertEquals(all.toString(), first.length + rest.length, all.size());
			for (int i = 0; i < first.length; i++)
			{
				assertEquals(all.toString(), first[i], all.elementAt(i));
			}
			for (int i = 0; i < rest.length; i++)
			{
				assertTrue(all.toString(), all.indexOf(rest[i]) >= first.length);
			}
			return all;
		}
	}

	private String order()
	{
		Application[] apps = manager.getApplications();
		StringBuffer names = new StringBuffer();
		for (int i = 0; i < apps.length; i++)
		{
			names.append(apps[i].getName());
		}
		return names.toString();
	}

	@Before
	public void startManager() throws Exception
	{
		TestPhone.newStore();
		SystemManager.start(new TimerManager(), "TimerManager", "system");
		SystemManager.start(new XmlFramerParserService(), "xmlparser", "system");
		new ManifestParser("system.xml", false);
		new ManifestParser("display.xml", false);
		SystemManager.start(new DisplayTask(), "display", "system");
		manager = new FireboxApplicationManager();
		assertTrue(SystemManager.start(manager, "appmanager", "system"));
		((h) SystemManager.getService(h.class).getInterface(h.class)).addTaskBar(new TaskBarRecorder());

		a = new TestApplication();
		b = new TestApplication();
		c = new TestApplication();
		assertTrue(SystemManager.start(a, "A", "application"));
		assertTrue(SystemManager.start(b, "B", "application"));
		assertTrue(SystemManager.start(c, "C", "application"));
		awaitHeard(new String[] { "bar add A", "bar add B", "bar add C" }, new String[0]);
	}

	@After
	public void stop()
	{
		SystemManager.shutdown();
	}

	private void setSystemState(int state) throws Exception
	{
		((IntegerProperty) SystemManager.getPropertyServices().getProperty("device.system.systemstate")).setValue(state);
	}

	@Test
	public void switchesWaitForSystemStateThreeThenFollowFocusAndMoves() throws Exception
	{
		// Before state 3 only the last request is kept.
		b.focus();
		a.focus();
		TestPhone.settle();
		assertNull(manager.getActiveApplication());
		assertEquals("ABC", order());

		setSystemState(3);
		awaitHeard(new String[0], new String[] { "bar none -> A", "start A" });
		assertSame(a, manager.getActiveApplication());
		assertTrue(a.isForeground());

		// B comes to the front only once A has let go.
		b.focus();
		awaitHeard(new String[] { "leave A" }, new String[] { "bar A -> B", "start B" });
		assertSame(b, manager.getActiveApplication());
		assertEquals("BAC", order());
		assertTrue(b.isHandleActive());
		assertFalse(a.isHandleActive());

		// Moving the front application to the bottom brings the next one forward.
		b.activate();
		awaitHeard(new String[] { "leave B" }, new String[] { "bar B -> A", "start A" });
		assertEquals("ACB", order());
		assertSame(a, manager.getActiveApplication());

		// Without moveToBottom the front application swaps with the second one.
		a.setActive(false);
		awaitHeard(new String[] { "leave A" }, new String[] { "bar A -> C", "start C" });
		assertEquals("CAB", order());
	}

	@Test
	public void anUnloadedApplicationLeavesTheTaskBarAndTheNextOneComesForward() throws Exception
	{
		setSystemState(3);
		c.focus();
		awaitHeard(new String[0], new String[] { "bar none -> C", "start C" });
		assertEquals("CAB", order());

		c.unload();
		awaitHeard(new String[0], new String[] { "bar none -> A", "bar remove C", "start A" });
		assertEquals("AB", order());
		assertSame(a, manager.getActiveApplication());
	}
}
