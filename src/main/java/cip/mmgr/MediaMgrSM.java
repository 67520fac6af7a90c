/*
 * Runs a table-driven state machine over four tabled states and leaves the real work to handlers
 * written in a subclass. A caller passes an event id to execute2. It finds the current state's row
 * for that event, records the new state and event, and then calls the handler that the row's
 * function id selects. Each handler returns another event id, which is fed back within the same
 * synchronized call until a handler returns 31 or an event has no row. Every lookup indexes by
 * number, so the id constants, the name arrays and the order of stateTables must stay aligned.
 */
package cip.mmgr;

import cip.trace.Level;
import cip.trace.Tracer;

public abstract class MediaMgrSM
{
	/**
	 * State ids index stateTables and stateNames; state 4 has a name but no table, so
	 * getStateTableEntry rejects it as out of range.
	 */
	public static final int StateOnHookState = 0;
	public static final int StateHandsetOffHookState = 1;
	public static final int StateHeadsetOffHookState = 2;
	public static final int StateSpeakerOffHookState = 3;
	public static final int StateDIMState = 4;
	/**
	 * Event ids form the first column of every table row and index eventNames; execute2 also
	 * treats 31, the value of EventDIMEvent, as the stop value, so a handler that returns it ends
	 * the chain.
	 */
	public static final int EventBrightEvent = 0;
	public static final int EventCameraEvent = 1;
	public static final int EventEndcallEvent = 2;
	public static final int EventStartcallEvent = 3;
	public static final int EventHeadsetEvent = 4;
	public static final int EventMuteEvent = 5;
	public static final int EventOffHookEvent = 6;
	public static final int EventOnHookEvent = 7;
	public static final int EventPanEvent = 8;
	public static final int EventSpeakerEvent = 9;
	public static final int EventTimeoutEvent = 10;
	public static final int EventVolDownEvent = 11;
	public static final int EventVolUpEvent = 12;
	public static final int EventZoomEvent = 13;
	public static final int EventDirectHandsetEvent = 14;
	public static final int EventDirectHeadsetEvent = 15;
	public static final int EventDirectSpeakerEvent = 16;
	public static final int EventGotRingerAccessEvent = 17;
	public static final int EventLostRingerAccessEvent = 18;
	public static final int EventAppGotFocusEvent = 19;
	public static final int EventAppLostFocusEvent = 20;
	public static final int EventServicesTxStartEvent = 21;
	public static final int EventServicesTxStopEvent = 22;
	public static final int EventServicesRxStartEvent = 23;
	public static final int EventServicesRxStopEvent = 24;
	public static final int EventICMPUnreachableEvent = 25;
	public static final int EventDSPStartedEvent = 26;
	public static final int EventSetSpeakerModeEvent = 27;
	public static final int EventSpeakerPathChangedEvent = 28;
	public static final int EventMicPathChangedEvent = 29;
	public static final int EventSetSpeakerModeOffEvent = 30;
	public static final int EventDIMEvent = 31;
	/**
	 * Function ids form the third column of every row and pick the case in execute2's switch;
	 * cases 0 to 82 each call the handler matching the constant of the same number.
	 */
	public static final int GotRingerAccessFunc = 0;
	public static final int HandsetAppGotFocusFunc = 1;
	public static final int HandsetAppLostFocusFunc = 2;
	public static final int HandsetOffHookBrightFunc = 3;
	public static final int HandsetOffHookCameraFunc = 4;
	public static final int HandsetOffHookDSPStartedFunc = 5;
	public static final int HandsetOffHookEndcallFunc = 6;
	public static final int HandsetOffHookHeadsetFunc = 7;
	public static final int HandsetOffHookIcmpUnreachFunc = 8;
	public static final int HandsetOffHookMuteFunc = 9;
	public static final int HandsetOffHookOnHookFunc = 10;
	public static final int HandsetOffHookPanFunc = 11;
	public static final int HandsetOffHookSpeakerFunc = 12;
	public static final int HandsetOffHookSrvRxStartFunc = 13;
	public static final int HandsetOffHookSrvRxStopFunc = 14;
	public static final int HandsetOffHookSrvTxStartFunc = 15;
	public static final int HandsetOffHookSrvTxStopFunc = 16;
	public static final int HandsetOffHookStartcallFunc = 17;
	public static final int HandsetOffHookTimeoutFunc = 18;
	public static final int HandsetOffHookVolDownFunc = 19;
	public static final int HandsetOffHookVolUpFunc = 20;
	public static final int HandsetOffHookZoomFunc = 21;
	public static final int HeadsetAppGotFocusFunc = 22;
	public static final int HeadsetAppLostFocusFunc = 23;
	public static final int HeadsetOffHookBrightFunc = 24;
	public static final int HeadsetOffHookCameraFunc = 25;
	public static final int HeadsetOffHookDSPStartedFunc = 26;
	public static final int HeadsetOffHookEndcallFunc = 27;
	public static final int HeadsetOffHookHeadsetFunc = 28;
	public static final int HeadsetOffHookIcmpUnreachFunc = 29;
	public static final int HeadsetOffHookMuteFunc = 30;
	public static final int HeadsetOffHookOffHookFunc = 31;
	public static final int HeadsetOffHookPanFunc = 32;
	public static final int HeadsetOffHookSpeakerFunc = 33;
	public static final int HeadsetOffHookSrvRxStartFunc = 34;
	public static final int HeadsetOffHookSrvRxStopFunc = 35;
	public static final int HeadsetOffHookSrvTxStartFunc = 36;
	public static final int HeadsetOffHookSrvTxStopFunc = 37;
	public static final int HeadsetOffHookStartcallFunc = 38;
	public static final int HeadsetOffHookTimeoutFunc = 39;
	public static final int HeadsetOffHookVolDownFunc = 40;
	public static final int HeadsetOffHookVolUpFunc = 41;
	public static final int HeadsetOffHookZoomFunc = 42;
	public static final int LostRingerAccessFunc = 43;
	public static final int OnHookDirectHandsetFunc = 44;
	public static final int OnHookDirectHeadsetFunc = 45;
	public static final int OnHookDirectSpeakerFunc = 46;
	public static final int OnHookHeadsetFunc = 47;
	public static final int OnHookIcmpUnreachFunc = 48;
	public static final int OnHookOffHookFunc = 49;
	public static final int OnHookOnHookFunc = 50;
	public static final int OnHookServicesRxStartFunc = 51;
	public static final int OnHookServicesTxStartFunc = 52;
	public static final int OnHookSetSpeakerModeFunc = 53;
	public static final int OnHookSpeakerFunc = 54;
	public static final int OnHookStartcallFunc = 55;
	public static final int OnHookTimeoutFunc = 56;
	public static final int OnHookVolDownFunc = 57;
	public static final int OnHookVolUpFunc = 58;
	public static final int SpeakerAppGotFocusFunc = 59;
	public static final int SpeakerAppLostFocusFunc = 60;
	public static final int SpeakerOffDirectHeadsetFunc = 61;
	public static final int SpeakerOffHookBrightFunc = 62;
	public static final int SpeakerOffHookCameraFunc = 63;
	public static final int SpeakerOffHookDSPStartedFunc = 64;
	public static final int SpeakerOffHookEndcallFunc = 65;
	public static final int SpeakerOffHookHeadsetFunc = 66;
	public static final int SpeakerOffHookIcmpUnreachFunc = 67;
	public static final int SpeakerOffHookModeOffFunc = 68;
	public static final int SpeakerOffHookMuteFunc = 69;
	public static final int SpeakerOffHookNewAudioPathFunc = 70;
	public static final int SpeakerOffHookOffHookFunc = 71;
	public static final int SpeakerOffHookPanFunc = 72;
	public static final int SpeakerOffHookSpeakerFunc = 73;
	public static final int SpeakerOffHookSrvRxStartFunc = 74;
	public static final int SpeakerOffHookSrvRxStopFunc = 75;
	public static final int SpeakerOffHookSrvTxStartFunc = 76;
	public static final int SpeakerOffHookSrvTxStopFunc = 77;
	public static final int SpeakerOffHookStartcallFunc = 78;
	public static final int SpeakerOffHookTimeoutFunc = 79;
	public static final int SpeakerOffHookVolDownFunc = 80;
	public static final int SpeakerOffHookVolUpFunc = 81;
	public static final int SpeakerOffHookZoomFunc = 82;
	/**
	 * No table row uses 83, and execute2 maps it straight to event 31 without calling any handler.
	 */
	public static final int FuncDIMFunc = 83;
	/**
	 * A single channel shared by every instance, set up once in the static initializer.
	 */
	protected static Tracer trace;
	/**
	 * Current state id; execute2 sets it from the matched row before calling the handler, so a
	 * handler already sees the state it leads to.
	 */
	public int state;
	/**
	 * Event that last matched a row; an unhandled event leaves it unchanged.
	 */
	public int event;
	/**
	 * State before the latest step, saved at the start of every step, even one that turns out
	 * unhandled.
	 */
	public int prevState;
	/**
	 * Value of event before the latest step, saved at the same moment as prevState.
	 */
	public int prevEvent;
	/**
	 * Each table object is built once per instance in the constructor and is reached through
	 * stateTables.
	 */
	private MediaMgrSM$StateOnHook stateOnHook;
	private MediaMgrSM$StateHandsetOffHook stateHandsetOffHook;
	private MediaMgrSM$StateHeadsetOffHook stateHeadsetOffHook;
	private MediaMgrSM$StateSpeakerOffHook stateSpeakerOffHook;
	/**
	 * Indexed by state id, so element order must match state constants 0 to 3.
	 */
	private MediaMgrSM$StateTable[] stateTables;
	/**
	 * Each name array is indexed by id, so entry order must match the constants above or trace
	 * lines show the wrong names.
	 */
	private static final String[] stateNames;
	private static final String[] eventNames;
	private static final String[] functionNames;

	/**
	 * Finds the {event, next state, function} row of the given state for the event.
	 * Rows are sorted by event, so the search stops at the first larger event.
	 */
	private final int[] getStateTableEntry(int stateId, int eventId)
	{
		// Only states 0 to 3 have tables, so state 4 ends here with an out-of-range warning and
		// null.
		if (stateId >= 0 && stateId < 4)
		{
			// Events 28 to 30 pass this check; execute2 stops on 31 before calling, so 31 never
			// reaches here from it, while negative ids or ids above 31 do and are logged.
			if (eventId >= 0 && eventId < 31)
			{
				// An empty table is logged and treated as having no row for any event.
				if (this.stateTables[stateId].size() == 0)
				{
					trace.warn(String.valueOf(String.valueOf((new StringBuffer("[MediaMgrSM]: State: ")).append(this.getStateName(stateId)).append(" Has zero events"))));
					return null;
				}
				else
				{
					int i;

					// Linear scan: in state 0, event 5 checks rows for events 3 and 4, then meets
					// 6, and returns null there because 5 < 6.
					for (i = 0; i < this.stateTables[stateId].size(); ++i)
					{
						int[] entry = this.stateTables[stateId].getEntry(i);

						if (entry[0] == eventId)
							return entry;

						// This early exit holds only while rows stay sorted by event; a row placed
						// after a larger event would never be reached.
						if (eventId < entry[0])
							return null;
					}

					// Reached when the event is larger than every row's event, for example event
					// 30 in state 0, whose last row is for event 27.
					return null;
				}
			}
			else
			{
				trace.warn(String.valueOf(String.valueOf((new StringBuffer("[MediaMgrSM]: Event(")).append(eventId).append(") is out of range"))));
				return null;
			}
		}
		else
		{
			trace.warn(String.valueOf(String.valueOf((new StringBuffer("[MediaMgrSM]: State(")).append(stateId).append(") is out of range"))));
			return null;
		}
	}

	public String getEventName(int eventId)
	{
		// Accepts 0 to 31, the full length of eventNames, including 31, which appears in no table;
		// anything else gives the fallback text.
		return eventId < 0 || eventId > 31 || eventNames[eventId] == null?"[Event Not Recognized]":eventNames[eventId];
	}

	public String getStateName(int stateId)
	{
		// Accepts 0 to 4, so state 4 gets a name even though it has no table.
		return stateId < 0 || stateId > 4 || stateNames[stateId] == null?"State Not Recognized":stateNames[stateId];
	}

	public String getFunctionName(int functionId)
	{
		// Accepts 0 to 83, matching functionNames; execute2 uses it only for trace output.
		return functionId < 0 || functionId > 83 || functionNames[functionId] == null?"Function Not Recognized":functionNames[functionId];
	}

	/**
	 * Each handler runs for the function id of the same name and returns the next event id: 31
	 * ends the call with true, while an id with no row in the new state, or one out of range,
	 * makes execute2 return false. This one is used for event 17 in states 0, 1 and 2, always
	 * keeping the state.
	 */
	protected abstract int gotRingerAccess();

	/**
	 * Events 19 and 20 have rows in the three off-hook tables, each keeping the current state, and
	 * none in the state 0 table.
	 */
	protected abstract int handsetAppGotFocus();

	protected abstract int handsetAppLostFocus();

	protected abstract int handsetOffHookBright();

	protected abstract int handsetOffHookCamera();

	protected abstract int handsetOffHookDSPStarted();

	protected abstract int handsetOffHookEndcall();

	/**
	 * Comes from row {4, 0, 7}, so state is already 0 and prevState is 1 when it runs.
	 */
	protected abstract int handsetOffHookHeadset();

	/**
	 * Event 25 has a row in all four tables, and every one keeps the current state.
	 */
	protected abstract int handsetOffHookIcmpUnreach();

	protected abstract int handsetOffHookMute();

	/**
	 * Comes from row {7, 0, 10}; state is 0 by the time it runs.
	 */
	protected abstract int handsetOffHookOnHook();

	protected abstract int handsetOffHookPan();

	/**
	 * Comes from row {9, 0, 12}, which sets state 0, not 3, before this runs.
	 */
	protected abstract int handsetOffHookSpeaker();

	protected abstract int handsetOffHookSrvRxStart();

	protected abstract int handsetOffHookSrvRxStop();

	protected abstract int handsetOffHookSrvTxStart();

	protected abstract int handsetOffHookSrvTxStop();

	protected abstract int handsetOffHookStartcall();

	protected abstract int handsetOffHookTimeout();

	protected abstract int handsetOffHookVolDown();

	protected abstract int handsetOffHookVolUp();

	protected abstract int handsetOffHookZoom();

	protected abstract int headsetAppGotFocus();

	protected abstract int headsetAppLostFocus();

	protected abstract int headsetOffHookBright();

	protected abstract int headsetOffHookCamera();

	protected abstract int headsetOffHookDSPStarted();

	protected abstract int headsetOffHookEndcall();

	/**
	 * Comes from row {4, 0, 28}; state is 0 and prevState is 2 when it runs.
	 */
	protected abstract int headsetOffHookHeadset();

	protected abstract int headsetOffHookIcmpUnreach();

	protected abstract int headsetOffHookMute();

	/**
	 * Comes from row {6, 0, 31}; state is already 0 when it runs.
	 */
	protected abstract int headsetOffHookOffHook();

	protected abstract int headsetOffHookPan();

	/**
	 * Comes from row {9, 0, 33}, which also sets state 0 before the call.
	 */
	protected abstract int headsetOffHookSpeaker();

	protected abstract int headsetOffHookSrvRxStart();

	protected abstract int headsetOffHookSrvRxStop();

	protected abstract int headsetOffHookSrvTxStart();

	protected abstract int headsetOffHookSrvTxStop();

	protected abstract int headsetOffHookStartcall();

	protected abstract int headsetOffHookTimeout();

	protected abstract int headsetOffHookVolDown();

	protected abstract int headsetOffHookVolUp();

	protected abstract int headsetOffHookZoom();

	/**
	 * Function 43 is the one handler used in all four tables, for event 18, and each of those rows
	 * keeps the current state.
	 */
	protected abstract int lostRingerAccess();

	/**
	 * Rows for events 14, 15 and 16 move state 0 straight to states 1, 2 and 3 before these three
	 * handlers run.
	 */
	protected abstract int onHookDirectHandset();

	protected abstract int onHookDirectHeadset();

	protected abstract int onHookDirectSpeaker();

	/**
	 * Event 4 moves state 0 to state 2 before this runs.
	 */
	protected abstract int onHookHeadset();

	protected abstract int onHookIcmpUnreach();

	/**
	 * Row {6, 1, 49}: state is 1 when it runs.
	 */
	protected abstract int onHookOffHook();

	protected abstract int onHookOnHook();

	protected abstract int onHookServicesRxStart();

	protected abstract int onHookServicesTxStart();

	/**
	 * Event 27 is handled only in state 0 and moves it to state 3.
	 */
	protected abstract int onHookSetSpeakerMode();

	/**
	 * Event 9 moves state 0 to state 3, as do events 3, 21 and 23 for the handlers below and
	 * above.
	 */
	protected abstract int onHookSpeaker();

	protected abstract int onHookStartcall();

	/**
	 * Events 10 to 12 keep state 0.
	 */
	protected abstract int onHookTimeout();

	protected abstract int onHookVolDown();

	protected abstract int onHookVolUp();

	protected abstract int speakerAppGotFocus();

	protected abstract int speakerAppLostFocus();

	/**
	 * Row {15, 0, 61} sets state 0, not 2, before this runs.
	 */
	protected abstract int speakerOffDirectHeadset();

	/**
	 * Speaker rows for events 2, 6, 9, 15, 22, 24, 26 and 30 all set state 0 before their handler
	 * runs; every other speaker row keeps state 3.
	 */
	protected abstract int speakerOffHookBright();

	protected abstract int speakerOffHookCamera();

	protected abstract int speakerOffHookDSPStarted();

	protected abstract int speakerOffHookEndcall();

	protected abstract int speakerOffHookHeadset();

	protected abstract int speakerOffHookIcmpUnreach();

	/**
	 * Row {30, 0, 68}: state is 0 when it runs.
	 */
	protected abstract int speakerOffHookModeOff();

	protected abstract int speakerOffHookMute();

	/**
	 * Both events 28 and 29 in state 3 reach this handler, and event already holds the one that
	 * arrived, so the handler can tell them apart.
	 */
	protected abstract int speakerOffHookNewAudioPath();

	protected abstract int speakerOffHookOffHook();

	protected abstract int speakerOffHookPan();

	protected abstract int speakerOffHookSpeaker();

	protected abstract int speakerOffHookSrvRxStart();

	protected abstract int speakerOffHookSrvRxStop();

	protected abstract int speakerOffHookSrvTxStart();

	/**
	 * In state 3, the stop events 22 and 24 return to state 0, while the start events 21 and 23
	 * keep state 3; in states 1 and 2 all four keep the state.
	 */
	protected abstract int speakerOffHookSrvTxStop();

	protected abstract int speakerOffHookStartcall();

	protected abstract int speakerOffHookTimeout();

	protected abstract int speakerOffHookVolDown();

	protected abstract int speakerOffHookVolUp();

	protected abstract int speakerOffHookZoom();

	/**
	 * Runs the event through the state tables; each handler returns the next event,
	 * and 31 ends the run. Returns false if an event has no entry in the current state.
	 */
	public synchronized boolean execute2(int newEvent)
	{
		boolean result;

		// Each pass handles one event; continue repeats the loop with the handler's returned
		// event, and leaving the labeled block leads only to the return.
		while (true)
		{
			dispatch:
			{
				// A first call with 31 returns true without touching state, event or the saved
				// previous values.
				if (newEvent != 31)
				{
					trace.info(String.valueOf(String.valueOf((new StringBuffer("[MediaMgrSM]: execute(")).append(this.getEventName(newEvent)).append(")"))));
					// Both are overwritten before the lookup, so after an unhandled event
					// prevState equals state, and prevEvent equals event, instead of holding the
					// last real transition.
					this.prevState = this.state;
					this.prevEvent = this.event;
					// Lookup uses the state just saved, which is the current state.
					int[] entry = this.getStateTableEntry(this.prevState, newEvent);

					if (entry != null)
					{
						// State and event change before the handler runs, so an exception thrown
						// by a handler leaves the new state in place.
						this.state = entry[1];
						this.event = newEvent;
						trace.info("[MediaMgrSM]: Function: ".concat(String.valueOf(String.valueOf(this.getFunctionName(entry[2])))));
						// Example: in state 0, event 6 finds row {6, 1, 49}, so state becomes 1,
						// case 49 calls onHookOffHook, and its return value is the next event.
						switch (entry[2])
						{
							case 0:
								newEvent = this.gotRingerAccess();
								break;
							case 1:
								newEvent = this.handsetAppGotFocus();
								break;
							case 2:
								newEvent = this.handsetAppLostFocus();
								break;
							case 3:
								newEvent = this.handsetOffHookBright();
								break;
							case 4:
								newEvent = this.handsetOffHookCamera();
								break;
							case 5:
								newEvent = this.handsetOffHookDSPStarted();
								break;
							case 6:
								newEvent = this.handsetOffHookEndcall();
								break;
							case 7:
								newEvent = this.handsetOffHookHeadset();
								break;
							case 8:
								newEvent = this.handsetOffHookIcmpUnreach();
								break;
							case 9:
								newEvent = this.handsetOffHookMute();
								break;
							case 10:
								newEvent = this.handsetOffHookOnHook();
								break;
							case 11:
								newEvent = this.handsetOffHookPan();
								break;
							case 12:
								newEvent = this.handsetOffHookSpeaker();
								break;
							case 13:
								newEvent = this.handsetOffHookSrvRxStart();
								break;
							case 14:
								newEvent = this.handsetOffHookSrvRxStop();
								break;
							case 15:
								newEvent = this.handsetOffHookSrvTxStart();
								break;
							case 16:
								newEvent = this.handsetOffHookSrvTxStop();
								break;
							case 17:
								newEvent = this.handsetOffHookStartcall();
								break;
							case 18:
								newEvent = this.handsetOffHookTimeout();
								break;
							case 19:
								newEvent = this.handsetOffHookVolDown();
								break;
							case 20:
								newEvent = this.handsetOffHookVolUp();
								break;
							case 21:
								newEvent = this.handsetOffHookZoom();
								break;
							case 22:
								newEvent = this.headsetAppGotFocus();
								break;
							case 23:
								newEvent = this.headsetAppLostFocus();
								break;
							case 24:
								newEvent = this.headsetOffHookBright();
								break;
							case 25:
								newEvent = this.headsetOffHookCamera();
								break;
							case 26:
								newEvent = this.headsetOffHookDSPStarted();
								break;
							case 27:
								newEvent = this.headsetOffHookEndcall();
								break;
							case 28:
								newEvent = this.headsetOffHookHeadset();
								break;
							case 29:
								newEvent = this.headsetOffHookIcmpUnreach();
								break;
							case 30:
								newEvent = this.headsetOffHookMute();
								break;
							case 31:
								newEvent = this.headsetOffHookOffHook();
								break;
							case 32:
								newEvent = this.headsetOffHookPan();
								break;
							case 33:
								newEvent = this.headsetOffHookSpeaker();
								break;
							case 34:
								newEvent = this.headsetOffHookSrvRxStart();
								break;
							case 35:
								newEvent = this.headsetOffHookSrvRxStop();
								break;
							case 36:
								newEvent = this.headsetOffHookSrvTxStart();
								break;
							case 37:
								newEvent = this.headsetOffHookSrvTxStop();
								break;
							case 38:
								newEvent = this.headsetOffHookStartcall();
								break;
							case 39:
								newEvent = this.headsetOffHookTimeout();
								break;
							case 40:
								newEvent = this.headsetOffHookVolDown();
								break;
							case 41:
								newEvent = this.headsetOffHookVolUp();
								break;
							case 42:
								newEvent = this.headsetOffHookZoom();
								break;
							case 43:
								newEvent = this.lostRingerAccess();
								break;
							case 44:
								newEvent = this.onHookDirectHandset();
								break;
							case 45:
								newEvent = this.onHookDirectHeadset();
								break;
							case 46:
								newEvent = this.onHookDirectSpeaker();
								break;
							case 47:
								newEvent = this.onHookHeadset();
								break;
							case 48:
								newEvent = this.onHookIcmpUnreach();
								break;
							case 49:
								newEvent = this.onHookOffHook();
								break;
							case 50:
								newEvent = this.onHookOnHook();
								break;
							case 51:
								newEvent = this.onHookServicesRxStart();
								break;
							case 52:
								newEvent = this.onHookServicesTxStart();
								break;
							case 53:
								newEvent = this.onHookSetSpeakerMode();
								break;
							case 54:
								newEvent = this.onHookSpeaker();
								break;
							case 55:
								newEvent = this.onHookStartcall();
								break;
							case 56:
								newEvent = this.onHookTimeout();
								break;
							case 57:
								newEvent = this.onHookVolDown();
								break;
							case 58:
								newEvent = this.onHookVolUp();
								break;
							case 59:
								newEvent = this.speakerAppGotFocus();
								break;
							case 60:
								newEvent = this.speakerAppLostFocus();
								break;
							case 61:
								newEvent = this.speakerOffDirectHeadset();
								break;
							case 62:
								newEvent = this.speakerOffHookBright();
								break;
							case 63:
								newEvent = this.speakerOffHookCamera();
								break;
							case 64:
								newEvent = this.speakerOffHookDSPStarted();
								break;
							case 65:
								newEvent = this.speakerOffHookEndcall();
								break;
							case 66:
								newEvent = this.speakerOffHookHeadset();
								break;
							case 67:
								newEvent = this.speakerOffHookIcmpUnreach();
								break;
							case 68:
								newEvent = this.speakerOffHookModeOff();
								break;
							case 69:
								newEvent = this.speakerOffHookMute();
								break;
							case 70:
								newEvent = this.speakerOffHookNewAudioPath();
								break;
							case 71:
								newEvent = this.speakerOffHookOffHook();
								break;
							case 72:
								newEvent = this.speakerOffHookPan();
								break;
							case 73:
								newEvent = this.speakerOffHookSpeaker();
								break;
							case 74:
								newEvent = this.speakerOffHookSrvRxStart();
								break;
							case 75:
								newEvent = this.speakerOffHookSrvRxStop();
								break;
							case 76:
								newEvent = this.speakerOffHookSrvTxStart();
								break;
							case 77:
								newEvent = this.speakerOffHookSrvTxStop();
								break;
							case 78:
								newEvent = this.speakerOffHookStartcall();
								break;
							case 79:
								newEvent = this.speakerOffHookTimeout();
								break;
							case 80:
								newEvent = this.speakerOffHookVolDown();
								break;
							case 81:
								newEvent = this.speakerOffHookVolUp();
								break;
							case 82:
								newEvent = this.speakerOffHookZoom();
								break;
							// Function 83, like any id with no case, ends the chain by turning
							// into event 31.
							case 83:
								newEvent = 31;
							default:
								newEvent = 31;
								break;
						}

						// Returns to the loop top with the handler's event; the chain goes on
						// until a handler gives 31 or an event has no row.
						continue;
					}

					// Reached only when the lookup gave null: state and event keep their values,
					// and the call returns false even if earlier events in the same chain were
					// handled.
					trace.warn(String.valueOf(String.valueOf((new StringBuffer("[MediaMgrSM]: Unhandled Event, State = ")).append(this.getStateName(this.state)).append(" Event = ").append(this.getEventName(newEvent)))));
					result = false;
				}
				else
					result = true;

				// Leaves the labeled block so the result is returned; only the continue above
				// repeats the loop.
				break dispatch;
			}

			return result;
		}
	}

	/**
	 * Every instance starts in state 0 with event 0, and its tables are built here with a null
	 * accessTag.
	 */
	public MediaMgrSM()
	{
		this.state = 0;
		this.event = 0;
		// 31 is not a state id, so getStateName(prevState) gives the fallback text until the first
		// step runs.
		this.prevState = 31;
		this.prevEvent = 31;
		this.stateOnHook = new MediaMgrSM$StateOnHook(this, null);
		this.stateHandsetOffHook = new MediaMgrSM$StateHandsetOffHook(this, null);
		this.stateHeadsetOffHook = new MediaMgrSM$StateHeadsetOffHook(this, null);
		this.stateSpeakerOffHook = new MediaMgrSM$StateSpeakerOffHook(this, null);
		// Order must follow the state constants: index 0 is StateOnHook, 1 handset, 2 headset and
		// 3 speaker.
		this.stateTables = new MediaMgrSM$StateTable[]
				{
					this.stateOnHook, this.stateHandsetOffHook, this.stateHeadsetOffHook, this.stateSpeakerOffHook
				};
	}

	/**
	 * Runs once when the class loads, before any constructor, so trace is ready for every lookup
	 * and step.
	 */
	static
	{
		// These settings go to the one static channel, so every instance logs through it at INFO.
		trace = Tracer.getChannel("device.trace.mediammanager.ModelSm", 100);
		trace.setEnabled(true);
		trace.setLevel(Level.INFO);
		trace.setIncludeLevel(false);
		trace.setIncludeName(false);
		trace.setIncludeTimestamp(true);
		// Five names for states 0 to 4, matching getStateName's bound.
		stateNames = new String[]
		{
			"StateOnHook", "StateHandsetOffHook", "StateHeadsetOffHook", "StateSpeakerOffHook", "StateDIMState"
		};
		// 32 names for events 0 to 31, matching getEventName's bound.
		eventNames = new String[]
		{
			"EventBright", "EventCamera", "EventEndcall", "EventStartcall", "EventHeadset", "EventMute", "EventOffHook", "EventOnHook", "EventPan", "EventSpeaker", "EventTimeout", "EventVolDown", "EventVolUp", "EventZoom", "EventDirectHandset", "EventDirectHeadset", "EventDirectSpeaker", "EventGotRingerAccess", "EventLostRingerAccess", "EventAppGotFocus", "EventAppLostFocus", "EventServicesTxStart", "EventServicesTxStop", "EventServicesRxStart", "EventServicesRxStop", "EventICMPUnreachable", "EventDSPStarted", "EventSetSpeakerMode", "EventSpeakerPathChanged", "EventMicPathChanged", "EventSetSpeakerModeOff", "EventDIMEvent"
		};
		// 84 names for functions 0 to 83, matching getFunctionName's bound.
		functionNames = new String[]
		{
			"GotRingerAccess", "HandsetAppGotFocus", "HandsetAppLostFocus", "HandsetOffHookBright", "HandsetOffHookCamera", "HandsetOffHookDSPStarted", "HandsetOffHookEndcall", "HandsetOffHookHeadset", "HandsetOffHookIcmpUnreach", "HandsetOffHookMute", "HandsetOffHookOnHook", "HandsetOffHookPan", "HandsetOffHookSpeaker", "HandsetOffHookSrvRxStart", "HandsetOffHookSrvRxStop", "HandsetOffHookSrvTxStart", "HandsetOffHookSrvTxStop", "HandsetOffHookStartcall", "HandsetOffHookTimeout", "HandsetOffHookVolDown", "HandsetOffHookVolUp", "HandsetOffHookZoom", "HeadsetAppGotFocus", "HeadsetAppLostFocus", "HeadsetOffHookBright", "HeadsetOffHookCamera", "HeadsetOffHookDSPStarted", "HeadsetOffHookEndcall", "HeadsetOffHookHeadset", "HeadsetOffHookIcmpUnreach", "HeadsetOffHookMute", "HeadsetOffHookOffHook", "HeadsetOffHookPan", "HeadsetOffHookSpeaker", "HeadsetOffHookSrvRxStart", "HeadsetOffHookSrvRxStop", "HeadsetOffHookSrvTxStart", "HeadsetOffHookSrvTxStop", "HeadsetOffHookStartcall", "HeadsetOffHookTimeout", "HeadsetOffHookVolDown", "HeadsetOffHookVolUp", "HeadsetOffHookZoom", "LostRingerAccess", "OnHookDirectHandset", "OnHookDirectHeadset", "OnHookDirectSpeaker", "OnHookHeadset", "OnHookIcmpUnreach", "OnHookOffHook", "OnHookOnHook", "OnHookServicesRxStart", "OnHookServicesTxStart", "OnHookSetSpeakerMode", "OnHookSpeaker", "OnHookStartcall", "OnHookTimeout", "OnHookVolDown", "OnHookVolUp", "SpeakerAppGotFocus", "SpeakerAppLostFocus", "SpeakerOffDirectHeadset", "SpeakerOffHookBright", "SpeakerOffHookCamera", "SpeakerOffHookDSPStarted", "SpeakerOffHookEndcall", "SpeakerOffHookHeadset", "SpeakerOffHookIcmpUnreach", "SpeakerOffHookModeOff", "SpeakerOffHookMute", "SpeakerOffHookNewAudioPath", "SpeakerOffHookOffHook", "SpeakerOffHookPan", "SpeakerOffHookSpeaker", "SpeakerOffHookSrvRxStart", "SpeakerOffHookSrvRxStop", "SpeakerOffHookSrvTxStart", "SpeakerOffHookSrvTxStop", "SpeakerOffHookStartcall", "SpeakerOffHookTimeout", "SpeakerOffHookVolDown", "SpeakerOffHookVolUp", "SpeakerOffHookZoom", "FuncDIMFunc"
		};
	}
}
