/*
 * Tests the system manager: boot, timers that fire, are cancelled or come in fire-time order, and
 * a module that refuses to preload. Each test starts on an empty store and ends with a shutdown.
 */
package app.sys;

import cip.props.IntegerProperty;
import cip.props.PropertyManager;
import cip.xml.XmlParser;

import java.io.File;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;

public class SystemManagerTest
{
	@Before
	public void useEmptyStore () throws Exception
	{
		// Creating and then deleting the temp file gives a unique path to a store that does not
		// exist yet, and clearing the defaults property keeps the tests from reading a defaults
		// file.
		File store = File.createTempFile ("phone", ".properties");
		store.delete ();
		System.setProperty ("device.properties.file", store.getPath ());
		System.clearProperty ("device.properties.defaults");
	}

	@After
	public void stop ()
	{
		SystemManager.shutdown ();
	}

	@Test
	public void bootLoadsTheModulesAndSetsTheSystemState ()
	{
		SystemManager.boot ();

		assertEquals (Module.stateLoaded, SystemManager.timerManager ().getState ());
		assertNotNull (SystemManager.getService (XmlParser.class).getInterface (XmlParser.class));
		assertEquals (3, ((IntegerProperty) SystemManager.getPropertyServices ()
			.getProperty ("device.system.systemstate")).getValue ());
	}

	@Test
	public void timerFiresAndCanBeCancelled () throws Exception
	{
		// These tests do not call boot, so they set fresh property services themselves before
		// starting the timer module.
		SystemManager.setPropertyServices (new PropertyManager ());
		assertTrue (SystemManager.start (new TimerManager (), "TimerManager", "system"));
		final Vector ids = new Vector ();
		TimerProvider.TimerHandle handle = new TimerProvider.TimerHandle (new MessageSink2 ()
		{
			public void sinkMessage (SysMessage m)
			{
				// The sink runs on the timer's thread, so the vector is locked, and notifyAll
				// wakes a next() that waits on it.
				synchronized (ids)
				{
					ids.addElement (new Short (m.getMessageId ()));
					ids.notifyAll ();
				}
			}
		});

		Timer fired = new Timer (handle, 20, 1, "fires");
		// A 20 ms timer delivers message id 1 and is no longer running. Cancelling a running 60 s
		// timer delivers id 2 at once.
		assertEquals (new Short ((short) 1), next (ids));
		assertFalse (fired.isRunning ());

		Timer cancelled = new Timer (handle, 60000, 1, "cancelled");
		assertTrue (cancelled.isRunning ());
		cancelled.cancel ();
		assertEquals (new Short ((short) 2), next (ids));
		assertFalse (cancelled.isRunning ());
	}

	@Test
	public void timersFireInTheOrderOfTheirFireTimes () throws Exception
	{
		SystemManager.setPropertyServices (new PropertyManager ());
		SystemManager.start (new TimerManager (), "TimerManager", "system");
		final Vector labels = new Vector ();
		TimerProvider.TimerHandle handle = new TimerProvider.TimerHandle (new MessageSink2 ()
		{
			public void sinkMessage (SysMessage m)
			{
				synchronized (labels)
				{
					labels.addElement (TimerMessage.getTimer ((TimerMessage) m).label);
					labels.notifyAll ();
				}
			}
		});

		// Created in the order 400, 100, 250, 300 ms, they must arrive sorted by fire time: 100,
		// 250, 300, 400.
		new Timer (handle, 400, 1, "400");
		new Timer (handle, 100, 1, "100");
		new Timer (handle, 250, 1, "250");
		new Timer (handle, 300, 1, "300");
		assertEquals ("100", next (labels));
		assertEquals ("250", next (labels));
		assertEquals ("300", next (labels));
		assertEquals ("400", next (labels));
	}

	private static Object next (Vector ids) throws InterruptedException
	{
		synchronized (ids)
		{
			// Waits up to 5 s in 100 ms slices. wait releases the lock so the sink can add. If
			// nothing came, the test fails; otherwise the oldest entry is taken off.
			long end = System.currentTimeMillis () + 5000;
			while (ids.isEmpty () && System.currentTimeMillis () < end)
			{
				ids.wait (100);
			}
			assertFalse ("no timer message", ids.isEmpty ());
			Object id = ids.firstElement ();
			ids.removeElementAt (0);
			return id;
		}
	}

	@Test
	public void moduleWhoseOnPreloadFailsEndsStopped ()
	{
		SystemManager.setPropertyServices (new PropertyManager ());
		Module failing = new Module ()
		{
			protected boolean onPreload ()
			{
				return false;
			}
		};

		// When onPreload answers false, start returns false and the module ends in stateStopped
		// rather than half loaded.
		assertFalse (SystemManager.start (failing, "failing", "test"));
		assertEquals (Module.stateStopped, failing.getState ());
	}
}
