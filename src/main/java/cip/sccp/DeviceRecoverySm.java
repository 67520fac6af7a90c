/*
 * Runs device recovery as a table-driven state machine. execute4 finds the row for the current
 * state and the incoming event, moves to that row's next state, and calls the row's abstract
 * action. The event that action returns drives the next lookup. Each nested table class holds rows
 * of event, next state and function, and stateTable indexes these tables by state number, so its
 * order must match the state constants. Subclasses supply the actions as well as execute and
 * stopWork. The fields state3, currentEvent, previousState and previousEvent hold the machine's
 * progress between calls.
 */
package cip.sccp;

import app.sys.SystemThread;
import cip.trace.Tracer;

public abstract class DeviceRecoverySm extends SystemThread {
	protected int t = 0;

	// states
	public static final int stateAfterInit = 0;
	public static final int stateIdle = 1;
	public static final int statePriCheck = 2;
	public static final int stateFindPri = 3;
	public static final int stateSecCheck = 4;
	public static final int stateFindSec = 5;
	public static final int stateMakePriConnection = 6;
	public static final int statePriOptimize = 7;
	public static final int stateSecOptimize = 8;
	public static final int stateDimState = 9;

	// events
	public static final int eventOk = 0;
	public static final int eventPriCheck = 1;
	public static final int eventDevNotify = 2;
	public static final int eventFindPri = 3;
	public static final int eventSecCheck = 4;
	public static final int eventDone = 5;
	public static final int eventFindSec = 6;
	public static final int eventPriOptimize = 7;
	public static final int eventSecOptimize = 8;
	public static final int eventDimEvent = 9;

	// functions
	public static final int funcCheckPrimary = 0;
	public static final int funcCheckSecondary = 1;
	public static final int funcDevRecDone = 2;
	public static final int funcFindPrimary = 3;
	public static final int funcFindSecondary = 4;
	public static final int funcOptimizePrimary = 5;
	public static final int funcOptimizeSecondary = 6;
	public static final int funcDimFunc = 7;

	protected static Tracer logger = Tracer.getChannel("device.trace.sccp.DevRecSm",
			200);
	/**
	 * Current state number, starting at AfterInit; it is used as the index into stateTable.
	 */
	public int state3 = stateAfterInit;
	public int currentEvent = eventOk;
	/**
	 * Both start at the value 9 and are overwritten from state3 and currentEvent each time
	 * execute4 handles an event, even when that event then turns out to have no transition.
	 */
	public int previousState = stateDimState;
	public int previousEvent = eventDimEvent;

	private AfterInitState afterInitState = new AfterInitState();
	private IdleState idleState = new IdleState();
	private PriCheckState priCheckState = new PriCheckState();
	private FindPriState findPriState = new FindPriState();
	private SecCheckState secCheckState = new SecCheckState();
	private FindSecState findSecState = new FindSecState();
	private MakePriConnectionState makePriConnectionState = new MakePriConnectionState();
	private PriOptimizeState priOptimizeState = new PriOptimizeState();
	/**
	 * These fields must stay declared above stateTable, because instance initialisers run in
	 * textual order and a later declaration would leave a null entry in that array.
	 */
	private SecOptimizeState secOptimizeState = new SecOptimizeState();

	public abstract void execute();

	public abstract void stopWork();

	protected DeviceRecoverySm() {
		super(null, "Device Recovery");
	}

	/**
	 * Returns the row whose first entry equals event, or null. The scan stops at the first row
	 * with a larger event, so every table must keep its rows sorted by ascending event. For
	 * example, in IdleState event 2 passes row {1,…} and matches row {2,…}, while event 0 returns
	 * null at row 0. Both state and event are bounded by stateTable.length, which is 9.
	 */
	private final int[] findTransition(int state, int event) {
		if (state < 0 || state >= stateTable.length) {
			logger.warn("[DevRecSm]: State(" + state + ") is out of range");
			return null;
		} else if (event < 0 || event >= stateTable.length) {
			logger.warn("[DevRecSm]: Event(" + event + ") is out of range");
			return null;
		} else if (stateTable[state].rowCount() == 0) {
			logger.warn("[DevRecSm]: State: " + stateName(state) + " Has zero events");
			return null;
		}
		for (int i = 0; i < stateTable[state].rowCount(); i++) {
			int[] aRow = stateTable[state].row(i);
			if (aRow[0] == event) {
				return aRow;
			}
			if (event < aRow[0]) {
				return null;
			}
		}
		return null;
	}

	/**
	 * Only 0 through 9 are looked up, which matches the ten entries in eventNames; any other value
	 * gets the fallback text. stateName below works the same way.
	 */
	public String eventName(int e) {
		if (e >= 0 && e <= 9 && eventNames[e] != null) {
			return eventNames[e];
		}
		return "[Event Not Recognized]";
	}

	public String stateName(int s) {
		if (s >= 0 && s <= 9 && stateNames[s] != null) {
			return stateNames[s];
		}
		return "State Not Recognized";
	}

	/**
	 * Function numbers 0 through 7 match the eight entries in functionNames.
	 */
	public String functionName(int f) {
		if (f >= 0 && f <= 7 && functionNames[f] != null) {
			return functionNames[f];
		}
		return "Function Not Recognized";
	}

	/**
	 * Each action runs after state3 already holds the new state. It returns the next event for
	 * execute4, or 9 to end the loop.
	 */
	protected abstract int checkPrimary();

	protected abstract int checkSecondary();

	protected abstract int devRecDone();

	protected abstract int findPrimary();

	protected abstract int findSecondary();

	protected abstract int optimizePrimary();

	protected abstract int optimizeSecondary();

	/**
	 * Handles the given event and then every event the called actions return, until the value 9
	 * (stateDimState) comes back, and then returns true. It returns false at the first event with
	 * no row, leaving state3 unchanged. Example: in AfterInit, eventOk takes the row {Ok, Idle,
	 * DimFunc}, so state3 becomes Idle and the loop ends with true. In Idle, eventDevNotify moves
	 * to PriCheck and calls checkPrimary, and the event it returns is then looked up from
	 * PriCheck.
	 */
	public boolean execute4(int event) {
		while (true) {
			if (event != stateDimState) {
				if (logger.isLoggable(logger.getLevel()))
					logger.info("[DevRecSm]: execute(" + eventName(event) + ")");
				// These are saved before the lookup, so they hold the prior values even when the
				// event is then rejected.
				previousState = state3;
				previousEvent = currentEvent;
				int[] r = findTransition(previousState, event);

				if (r == null) {
					logger.warn("[DevRecSm]: Unhandled Event, State = " + stateName(state3)
							+ " Event = " + eventName(event));
					return false;
				} else {
					// The state changes before the action runs, so an action that reads state3
					// sees the target state.
					state3 = r[1];
					currentEvent = event;
					if (logger.isLoggable(logger.getLevel())) {
						logger.fine("[DevRecSm]: Function: " + functionName(r[2]));
					}
					switch (r[2]) {
					case funcCheckPrimary:
						event = checkPrimary();
						break;
					case funcCheckSecondary:
						event = checkSecondary();
						break;
					case funcDevRecDone:
						event = devRecDone();
						break;
					case funcFindPrimary:
						event = findPrimary();
						break;
					case funcFindSecondary:
						event = findSecondary();
						break;
					case funcOptimizePrimary:
						event = optimizePrimary();
						break;
					case funcOptimizeSecondary:
						event = optimizeSecondary();
						break;
					// Both funcDimFunc and an unknown function number end the loop without calling
					// any action.
					case funcDimFunc:
						event = stateDimState;
						break;
					default:
						event = stateDimState;
						break;
					}
				}
			} else
				break;
		}
		return true;
	}

	/**
	 * Indexed by state number; the tenth name belongs to the value 9, which has no table in
	 * stateTable.
	 */
	private static final String[] stateNames = { "AfterInit", "StateIdle",
			"StatePriCheck", "StateFindPri", "StateSecCheck", "StateFindSec",
			"StateMakePriConnection", "StatePriOptimize", "StateSecOptimize",
			"StateDIMState" };

	private static final String[] eventNames = { "Ok", "EventPriCheck",
			"EventDevNotify", "EventFindPri", "EventSecCheck", "EventDone",
			"EventFindSec", "EventPriOptimize", "EventSecOptimize", "EventDIMEvent" };

	private static final String[] functionNames = { "CheckPrimary",
			"CheckSecondary", "DevRecDone", "FindPrimary", "FindSecondary",
			"OptimizePrimary", "OptimizeSecondary", "FuncDIMFunc" };

	/**
	 * Only eventOk leaves the initial state; it moves to Idle without calling any action.
	 */
	class AfterInitState extends StateTable {
		private int[][] table = { { eventOk, stateIdle, funcDimFunc } };

		public int rowCount() {
			return table.length;
		}

		public int[] row(int r) {
			if (r < 0 || r >= table.length) {
				return null;
			}
			return table[r];
		}
	}

	/**
	 * From Idle, either a check request or a device notification starts the primary check.
	 */
	class IdleState extends StateTable {
		private int[][] table = { { eventPriCheck, statePriCheck, funcCheckPrimary },
				{ eventDevNotify, statePriCheck, funcCheckPrimary } };

		public int rowCount() {
			return table.length;
		}

		public int[] row(int r) {
			if (r < 0 || r >= table.length) {
				return null;
			}
			return table[r];
		}
	}

	/**
	 * After the primary check, the returned event selects the primary search, the secondary check,
	 * or completion back to Idle.
	 */
	class PriCheckState extends StateTable {
		private int[][] table = {
				{ eventFindPri, stateFindPri, funcFindPrimary },
				{ eventSecCheck, stateSecCheck, funcCheckSecondary },
				{ eventDone, stateIdle, funcDevRecDone } };

		public int rowCount() {
			return table.length;
		}

		public int[] row(int r) {
			if (r < 0 || r >= table.length) {
				return null;
			}
			return table[r];
		}
	}

	/**
	 * A device notification repeats the primary search while staying in the same state.
	 */
	class FindPriState extends StateTable {
		private int[][] table = { { eventDevNotify, stateFindPri, funcFindPrimary },
				{ eventSecCheck, stateSecCheck, funcCheckSecondary } };

		public int rowCount() {
			return table.length;
		}

		public int[] row(int r) {
			if (r < 0 || r >= table.length) {
				return null;
			}
			return table[r];
		}
	}

	/**
	 * From the secondary check, the returned event leads either to a secondary search or to
	 * primary optimisation in MakePriConnection.
	 */
	class SecCheckState extends StateTable {
		private int[][] table = { { eventFindSec, stateFindSec, funcFindSecondary },
				{ eventPriOptimize, stateMakePriConnection, funcOptimizePrimary } };

		public int rowCount() {
			return table.length;
		}

		public int[] row(int r) {
			if (r < 0 || r >= table.length) {
				return null;
			}
			return table[r];
		}
	}

	/**
	 * A notification repeats the secondary search, while eventPriOptimize moves on to PriOptimize.
	 */
	class FindSecState extends StateTable {
		private int[][] table = { { eventDevNotify, stateFindSec,
				funcFindSecondary },
				{ eventPriOptimize, statePriOptimize, funcOptimizePrimary } };

		public int rowCount() {
			return table.length;
		}

		public int[] row(int r) {
			if (r < 0 || r >= table.length) {
				return null;
			}
			return table[r];
		}
	}

	/**
	 * A notification reruns primary optimisation in place, and eventSecOptimize moves to secondary
	 * optimisation.
	 */
	class MakePriConnectionState extends StateTable {
		private int[][] table = {
				{ eventDevNotify, stateMakePriConnection, funcOptimizePrimary },
				{ eventSecOptimize, stateSecOptimize,
						funcOptimizeSecondary } };

		public int rowCount() {
			return table.length;
		}

		public int[] row(int r) {
			if (r < 0 || r >= table.length) {
				return null;
			}
			return table[r];
		}
	}

	class PriOptimizeState extends StateTable {
		private int[][] table = {
				{ eventDevNotify, statePriOptimize, funcOptimizePrimary },
				{ eventPriOptimize, stateMakePriConnection, funcOptimizePrimary },
				{ eventSecOptimize, stateSecOptimize,
						funcOptimizeSecondary } };

		public int rowCount() {
			return table.length;
		}

		public int[] row(int r) {
			if (r < 0 || r >= table.length) {
				return null;
			}
			return table[r];
		}
	}

	/**
	 * Secondary optimisation has a single exit: eventDone calls devRecDone and returns to Idle.
	 */
	class SecOptimizeState extends StateTable {
		private int[][] table = { { eventDone, stateIdle, funcDevRecDone } };

		public int rowCount() {
			return table.length;
		}

		public int[] row(int r) {
			if (r < 0 || r >= table.length) {
				return null;
			}
			return table[r];
		}
	}

	// state table
	private final StateTable stateTable[] = { afterInitState, idleState,
			priCheckState, findPriState, secCheckState, findSecState,
			makePriConnectionState, priOptimizeState, secOptimizeState };
}
