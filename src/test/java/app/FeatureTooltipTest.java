/*
 * Each test gets a fresh store with the timer manager and the message queue service running,
 * builds a Message feature whose listeners count or record their calls, presses it or calls
 * showHelp, and checks the listener calls against the queue's notify text and box count. Pressing
 * a disabled feature calls no listener; it sets the notify text to phrase 341 and adds one box
 * until about three seconds have passed.
 */
package app;

import app.sys.SystemManager;
import app.sys.TestPhone;
import app.sys.TimerManager;
import cip.l10n.Phrases;

import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;

public class FeatureTooltipTest
{
	private MessageQueue queue;
	/**
	 * Counts listener calls. JUnit makes a new instance for each test, so each test starts at 0.
	 */
	private int invoked;

	@Before
	public void startQueue() throws Exception
	{
		TestPhone.newStore();
		SystemManager.start(new TimerManager(), "TimerManager", "system");
		assertTrue(SystemManager.start(new MessageQueueService(), "messagequeue", "system"));
		// The queue is found through its MessageQueue interface only after its service has
		// started.
		queue = (MessageQueue) SystemManager.getService(MessageQueue.class).getInterface(MessageQueue.class);
	}

	@After
	public void stop()
	{
		// Shutting down lets the next test's newStore and start calls begin from nothing.
		SystemManager.shutdown();
	}

	private Message newFeature(boolean enabled)
	{
		Message feature = new Message("Hold", enabled, 0, null);
		// Each listener call adds one to invoked, so the count shows whether a press reached the
		// listeners.
		feature.addFeatureListener(new FeatureListener2()
		{
			public void featureInvoked(Feature f, int invocation)
			{
				invoked++;
			}
		});
		return feature;
	}

	@Test
	public void aDisabledFeatureShowsItsTooltipForThreeSeconds() throws Exception
	{
		Message feature = newFeature(false);

		feature.onPress();
		assertEquals(0, invoked);
		assertEquals(Phrases.getPhrase(341), queue.getNotify());
		// The shown notice makes two boxes here; once it expires the queue is back to one.
		assertEquals(2, queue.getBoxes().length);

		Thread.sleep(2500);
		assertEquals(Phrases.getPhrase(341), queue.getNotify());

		// At 2.5 s the text is still shown. Polling for up to 2 s more lets it clear anywhere up
		// to about 4.5 s rather than at exactly 3 s.
		long end = System.currentTimeMillis() + 2000;
		while (queue.getNotify().length() > 0 && System.currentTimeMillis() < end)
		{
			Thread.sleep(50);
		}
		assertEquals("", queue.getNotify());
		assertEquals(1, queue.getBoxes().length);
	}

	@Test
	public void pressingAgainReplacesTheTooltipAndRestartsItsTime() throws Exception
	{
		Message feature = newFeature(false);

		feature.onPress();
		// The second press comes at 2 s. The check below runs at 3.5 s, which is past the first
		// press's 3 s but only 1.5 s after the second.
		Thread.sleep(2000);
		feature.onPress();
		// Still two boxes, not three, so the second notice replaces the first.
		assertEquals(2, queue.getBoxes().length);

		// The first tooltip's time has run out, the second one's has not.
		Thread.sleep(1500);
		assertEquals(Phrases.getPhrase(341), queue.getNotify());
	}

	@Test
	public void anEnabledFeatureRunsAndPostsNothing() throws Exception
	{
		Message feature = newFeature(true);

		feature.onPress();
		assertEquals(1, invoked);
		assertEquals("", queue.getNotify());

		// The same object, once disabled, takes the notice path: the count stays at 1.
		feature.setEnabled(false);
		feature.onPress();
		assertEquals(1, invoked);
		assertEquals(Phrases.getPhrase(341), queue.getNotify());
	}

	@Test
	public void onlyAFeatureFlaggedDisabledRunsItsDisabledAction() throws Exception
	{
		Message feature = newFeature(true);
		feature.showHelp(Feature.FLAG_DISABLED);
		assertEquals(0, invoked);
		// showHelp(FLAG_DISABLED) calls the listener only after FLAG_DISABLED is among the
		// feature's flags.
		feature.setFlags(Feature.FLAG_VISIBLE | Feature.FLAG_DISABLED);
		feature.showHelp(Feature.FLAG_DISABLED);
		assertEquals(1, invoked);
	}

	@Test
	public void aHoldableFeatureHeldPastTheHoldDelayRunsItsHoldAction() throws Exception
	{
		final Vector flags = new Vector();
		Message feature = new Message("Hold", Feature.FLAG_VISIBLE | Feature.FLAG_HOLDABLE, true, 0, null);
		feature.addFeatureListener(new FeatureListener2()
		{
			public void featureInvoked(Feature f, int invocation)
			{
				flags.addElement(Integer.valueOf(invocation));
			}
		});
		// the key goes down, and is still down after the 2 s hold delay
		feature.showHelp(Feature.FLAG_HIDDEN);
		Thread.sleep(2100);
		feature.showHelp(Feature.FLAG_HIDDEN);
		// Only the second call, 2.1 s after the first, is past the 2 s hold delay, so exactly one
		// invocation, FLAG_HOLDABLE, is recorded.
		assertEquals("[" + Feature.FLAG_HOLDABLE + "]", flags.toString());
	}
}
