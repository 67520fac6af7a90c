/*
 * Drives the call agent as the call-control link would, with callState, callInfo and
 * callDialedNumber, and presses features with featureInvoked. A listener records in sent what the
 * agent hands on for the link. Each test checks the call's state, that record and the call history
 * written when the call goes INACTIVE. The agent and sent are shared by all tests, so each test
 * ends its call.
 */
package cip.callagent;

import app.Feature;
import app.KeyPressEvent;
import app.MessageQueueService;
import app.sys.SystemManager;
import app.sys.TestPhone;
import app.sys.TimerManager;
import cip.props.ManifestParser;
import cip.xml.XmlFramerParserService;

import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * Calls as the call agent module follows them: the call-control link reports lines, call states
 * and call info (CallEvents and c, as the link's handlers call them), and what is pressed on a
 * call reaches the link's listener.
 */
public class CallFlowTest
{
	/**
	 * Started once for the class; because each test ends with INACTIVE, the next one begins with
	 * no calls, which call() relies on.
	 */
	private static CallAgent agent;

	/** What the link would send to the server, in order. */
	private static final Vector sent = new Vector();

	@BeforeClass
	public static void boot() throws Exception
	{
		TestPhone.newStore();
		SystemManager.start(new TimerManager(), "TimerManager", "system");
		SystemManager.start(new XmlFramerParserService(), "xmlparser", "system");
		new ManifestParser("system.xml", false);
		new ManifestParser("device.xml", false);
		new ManifestParser("media.xml", false);
		SystemManager.start(new MessageQueueService(), "messagequeue", "system");
		agent = new CallAgent();
		assertTrue(SystemManager.start(agent, "callagent", "system"));
		agent.subscribe(new CallEventListener()
		{
			public void callAnnounced(CallId id, KeyPressEvent key)
			{
				// Entries read "key <symbol> <call id value>" for a key and "<feature> <call id
				// value>" for a feature, e.g. "HOLD 1001".
				sent.addElement("key " + key.symbol + " " + id.getValue());
			}

			public void callChanged(CallId id, CallFeature feature)
			{
				sent.addElement(feature + " " + id.getValue());
			}

			public void featureChanged(Feature feature, int flag)
			{
			}
		});
		agent.newLineNotify(1, 0, "Desk", "2001", "2001", true, true, true, true, true);
	}

	@AfterClass
	public static void stop()
	{
		SystemManager.shutdown();
	}

	private static Call call()
	{
		// Asserts exactly one call is held, then takes it as the agent's Call.
		CallHandle[] calls = agent.getCalls();
		assertEquals(1, calls.length);
		return (Call) calls[0];
	}

	private static CallHistoryProperty.CallEntry last(String history) throws Exception
	{
		CallHistoryProperty.CallEntry[] calls = ((CallHistoryProperty) SystemManager.getPropertyServices().getProperty(history)).getCalls();
		// The call just ended is read from index 0, so the history must put the newest entry
		// first; an empty history throws ArrayIndexOutOfBoundsException.
		return calls[0];
	}

	private static void state(CallId id, CallState state)
	{
		// Every state change here passes true and routine precedence, so only the state varies
		// between steps.
		agent.callState(id, state, true, Precedence.ROUTINE);
	}

	@Test
	public void receivedCallIsAnsweredHeldResumedAndRecorded() throws Exception
	{
		CallId id = new TypedCallId(1, 1001);
		state(id, CallState.RINGIN);
		agent.callInfo(id, CallType.INBOUND, new AddressPair("5551000", "Alice"), new AddressPair("2001", "Desk"),
				new AddressPair("5551000", "Alice"), AddressPair.EMPTY, CallId2.fromValue(1), SecurityLevel.UNKNOWN);
		assertSame(CallState.RINGIN, call().getState());
		// Cleared after ringing so the comparison below holds only what was pressed on the call.
		sent.removeAllElements();
		agent.featureInvoked(CallFeature.ANSWER, 0);
		state(id, CallState.CONNECTED);
		agent.featureInvoked(CallFeature.HOLD, 0);
		state(id, CallState.LOCAL_HOLD);
		assertSame(CallState.LOCAL_HOLD, call().getState());
		agent.featureInvoked(CallFeature.RESUME, 0);
		state(id, CallState.CONNECTED);
		assertSame(CallState.CONNECTED, call().getState());
		// featureInvoked was given 0 each time, yet each entry carries 1001, the call then shown.
		assertEquals("[ANSWER 1001, HOLD 1001, RESUME 1001]", sent.toString());
		state(id, CallState.INACTIVE);
		assertEquals(0, agent.getCalls().length);
		assertEquals("Alice", last(CallHistoryProperty.RECEIVED).getCallerName());
	}

	@Test
	public void placedCallDialsAndIsRecorded() throws Exception
	{
		sent.removeAllElements();
		// OFFHOOK is pressed before any call exists and is recorded with value 0. Dialing "55"
		// then yields one key entry per digit on call 1002.
		agent.featureInvoked(CallFeature.OFFHOOK, 0);
		CallId id = new TypedCallId(1, 1002);
		state(id, CallState.OFFHOOK);
		agent.featureInvoked(new DialFeature("", 0, "55"), 0);
		assertEquals("[OFFHOOK 0, key 5 1002, key 5 1002]", sent.toString());
		// The dialed number and outbound info come before PROCEEDING and CONNECTED, as the link
		// reports a placed call; INACTIVE then records 55 as the called number in PLACED.
		agent.callDialedNumber(id, "55");
		agent.callInfo(id, CallType.OUTBOUND, new AddressPair("2001", "Desk"), new AddressPair("55", "Bob"),
				new AddressPair("55", "Bob"), AddressPair.EMPTY, CallId2.fromValue(2), SecurityLevel.UNKNOWN);
		state(id, CallState.PROCEEDING);
		state(id, CallState.CONNECTED);
		assertSame(CallState.CONNECTED, call().getState());
		state(id, CallState.INACTIVE);
		assertEquals("55", last(CallHistoryProperty.PLACED).getCalledNumber());
	}

	@Test
	public void unansweredCallIsMissed() throws Exception
	{
		CallId id = new TypedCallId(1, 1003);
		state(id, CallState.RINGIN);
		agent.callInfo(id, CallType.INBOUND, new AddressPair("5553000", "Carol"), new AddressPair("2001", "Desk"),
				new AddressPair("5553000", "Carol"), AddressPair.EMPTY, CallId2.fromValue(3), SecurityLevel.UNKNOWN);
		// RINGIN straight to INACTIVE with no ANSWER puts the call in MISSED, keeping the caller
		// number from callInfo.
		state(id, CallState.INACTIVE);
		assertEquals("5553000", last(CallHistoryProperty.MISSED).getCallerNumber());
	}
}
