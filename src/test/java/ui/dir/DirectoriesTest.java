package ui.dir;

import app.Feature;
import app.KeyPressEvent;
import app.comp.Renderable;
import app.sys.SystemManager;
import cip.callagent.AddressPair;
import cip.callagent.CallEventListener;
import cip.callagent.CallFeature;
import cip.callagent.CallFeaturesProperty;
import cip.callagent.CallHistoryProperty;
import cip.callagent.CallId;
import cip.callagent.CallId2;
import cip.callagent.CallState;
import cip.callagent.CallType;
import cip.callagent.Precedence;
import cip.callagent.SecurityLevel;
import cip.callagent.TypedCallId;
import cip.pages.DelegatingWidget;

import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * The call histories as a user goes through them: calls the call agent records, the directories
 * key, the menu of the lists, a list, and its soft keys.
 */
public class DirectoriesTest
{
	private DirectoriesPhone phone;

	/** What the call agent asks the call-control link to send, in order. */
	private final Vector sent = new Vector();

	@Before
	public void boot() throws Exception
	{
		phone = new DirectoriesPhone();
		phone.agent.subscribe(new CallEventListener()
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
		// A call rung and not answered, then one placed to Bob.
		CallId missed = new TypedCallId(1, 1001);
		state(missed, CallState.RINGIN);
		phone.agent.callInfo(missed, CallType.INBOUND, new AddressPair("5551000", "Alice"), new AddressPair("2001", "Desk"),
			new AddressPair("5551000", "Alice"), AddressPair.EMPTY, CallId2.fromValue(1), SecurityLevel.UNKNOWN);
		state(missed, CallState.INACTIVE);
		CallId placed = new TypedCallId(1, 1002);
		state(placed, CallState.OFFHOOK);
		phone.agent.callInfo(placed, CallType.OUTBOUND, new AddressPair("2001", "Desk"), new AddressPair("5552000", "Bob"),
			new AddressPair("5552000", "Bob"), AddressPair.EMPTY, CallId2.fromValue(2), SecurityLevel.UNKNOWN);
		state(placed, CallState.CONNECTED);
		state(placed, CallState.INACTIVE);
	}

	@After
	public void stop()
	{
		phone.stop();
	}

	private void state(CallId id, CallState state)
	{
		phone.agent.callState(id, state, true, Precedence.ROUTINE);
	}

	private static CallHistoryProperty history(String name)
	{
		return (CallHistoryProperty) SystemManager.getPropertyServices().getProperty(name);
	}

	/** The label of the row and the number under it. */
	private String row(int index)
	{
		DelegatingWidget row = (DelegatingWidget) phone.directories.getRows()[index];
		return row.getSettings().getLabel() + " / " + ((ItemDescriptor) row.value).value;
	}

	@Test
	public void eachListShowsTheCallsOfItsHistory() throws Exception
	{
		phone.press("fn2");
		assertTrue(phone.directories.getTopPage() instanceof MenuScreen);
		assertEquals(3, phone.directories.getRows().length);

		phone.press("select");
		assertTrue(phone.directories.getTopPage() instanceof CallHistoryScreen);
		Renderable[] rows = phone.directories.getRows();
		assertEquals(1, rows.length);
		assertEquals("From Alice / 5551000", row(0));
		// The time of the call focused is on the prompt line.
		assertTrue(DirectoriesPhone.prompt(), DirectoriesPhone.prompt().startsWith("Today at "));

		phone.press("left down select");
		assertEquals(0, phone.directories.getRows().length);

		phone.press("left down select");
		assertEquals(1, phone.directories.getRows().length);
		assertEquals("To Bob / 5552000", row(0));
	}

	@Test
	public void callFromAnEntryDialsItsNumber() throws Exception
	{
		// Call is offered while call features are: with the speaker enabled, on hook too.
		((CallFeaturesProperty) SystemManager.getPropertyServices().getProperty(CallFeaturesProperty.ENABLED_PROPERTY))
			.setSpeakerEnabled(true);
		phone.press("fn2 select");
		sent.removeAllElements();
		phone.press("soft1");
		long end = System.currentTimeMillis() + 5000;
		while (sent.size() < 8 && System.currentTimeMillis() < end)
			Thread.sleep(50);
		assertEquals("[OFFHOOK, key 5, key 5, key 5, key 1, key 0, key 0, key 0]", sent.toString());
		// The directories leave the screen to the call.
		assertEquals(0, phone.directories.getScreenCount());
		assertFalse(phone.directories.isForeground());
	}

	@Test
	public void exitLeavesTheMenuWithoutADirectoriesUrl() throws Exception
	{
		phone.press("fn2");
		assertEquals(1, phone.directories.getScreenCount());
		phone.press("soft3");
		assertEquals(0, phone.directories.getScreenCount());
	}

	@Test
	public void clearEmptiesTheLists() throws Exception
	{
		phone.press("fn2 soft2");
		assertEquals("Call history cleared", DirectoriesPhone.prompt());
		assertEquals(0, history(CallHistoryProperty.MISSED).getNumberCalls());
		assertEquals(0, history(CallHistoryProperty.RECEIVED).getNumberCalls());
		assertEquals(0, history(CallHistoryProperty.PLACED).getNumberCalls());

		phone.press("select");
		assertEquals(0, phone.directories.getRows().length);
	}
}
