/*
 * Drives one call agent connection through its registration life: connecting, registering,
 * keep-alive, standby with token requests, unregistering, and the wait states after failures.
 * handleEvent takes the task manager's step lock, finds the single row for the current state and
 * event, commits the next state, and then runs that row's action. The event the action returns
 * starts the next round. Subclasses supply every action, plus afterStep and the connection. The
 * message callbacks at the end never step the machine themselves; they post events through the
 * task manager. DeviceRecovery reads currentState and cmgrId directly to find the registered task
 * and the standby tasks.
 */
package cip.sccp;

import cip.props.LongProperty;
import cip.props.Property;
import cip.trace.Tracer;

/**
 * Table-driven registration state machine of one call agent connection. Each row is {state,
 * event, next state, function}; handleEvent switches to the next state, runs the function and
 * feeds the event it returns back in, until a function returns eventNone. The replies of the call
 * agent reach the machine as the registration handler of its connection's messages.
 */
abstract class CmgrStateMachine
{
	// states
	static final int stateInit = 0;
	static final int stateIdle = 1;
	static final int stateConnecting = 2;
	static final int stateConnectWait = 3;
	/**
	 * No state has the value 4, so the numbering jumps from 3 to 5. stateNames keeps an empty
	 * entry at index 4 so that each state value still indexes its own name.
	 */
	static final int stateRetryWait = 5;
	static final int stateRetry = 6;
	static final int stateRegistering = 7;
	static final int stateRegisterRetry = 8;
	static final int stateKeepAlive = 9;
	static final int stateLockout = 10;
	static final int stateTokenWait = 11;
	static final int stateRegistered = 12;
	static final int stateTokenRetry = 13;
	static final int stateStandby = 14;
	static final int stateUnregistering = 15;
	static final int stateRejected = 16;

	// events
	static final int eventStart = 0;
	static final int eventOpened = 1;
	static final int eventStandby = 2;
	static final int eventFailed = 3;
	static final int eventGiveUp = 4;
	static final int eventTimeout = 5;
	static final int eventRegisterAck = 6;
	static final int eventRegisterReject = 7;
	static final int eventNoConnection = 8;
	static final int eventKeepAliveAck = 9;
	static final int eventTokenExpired = 10;
	static final int eventTokenAck = 11;
	static final int eventBusy = 12;
	static final int eventRetriesDone = 13;
	static final int eventTokenReject = 14;
	static final int eventUnregisterAck = 15;
	static final int eventReset = 16;
	static final int eventNotOwner = 17;
	static final int eventUnregister = 18;
	static final int eventClosed = 19;
	/**
	 * This is the sentinel that ends the loop in handleEvent, and actions return it when they have
	 * no follow-up event. No event uses the value 20.
	 */
	static final int eventNone = 21;

	// functions
	static final int funcNone = 0;
	static final int funcOpenConnection = 1;
	static final int funcRegister = 2;
	static final int funcResendRegister = 3;
	static final int funcCountRetry = 4;
	static final int funcResetRetryCount = 5;
	static final int funcHeartbeat = 6;
	static final int funcRetryHeartbeat = 7;
	static final int funcHeartbeatTimeout = 8;
	static final int funcConnectFailed = 9;
	static final int funcConnectionLost = 10;
	static final int funcWaitConnect = 11;
	static final int funcClearFailures = 12;
	static final int funcResetConnection = 13;
	static final int funcRejectReset = 14;
	static final int funcFailAndReset = 15;
	static final int funcRequestToken = 16;
	static final int funcCheckTokenRetries = 17;
	static final int funcResetTokenState = 18;
	static final int funcUnregister = 19;
	static final int funcRetryUnregister = 20;
	static final int funcResetCounters = 21;

	/**
	 * findTransition returns the first row that matches both the state and the event, and no state
	 * and event pair appears twice here. A pair that is absent is ignored and leaves the state as
	 * it is. For example, stateRegistering with eventTimeout moves to stateRegisterRetry and runs
	 * countRetry. If that returns eventRetriesDone, the next round matches the stateRegisterRetry
	 * row and moves to stateConnectWait with connectionLost. stateInit and stateIdle accept only
	 * eventStart.
	 */
	private static final int[][] table = {
		{ stateInit, eventStart, stateConnecting, funcOpenConnection },
		{ stateIdle, eventStart, stateConnecting, funcOpenConnection },

		{ stateConnecting, eventOpened, stateRegistering, funcRegister },
		{ stateConnecting, eventStandby, stateStandby, funcHeartbeat },
		{ stateConnecting, eventTimeout, stateConnectWait, funcConnectFailed },
		{ stateConnecting, eventNoConnection, stateRetry, funcResetConnection },
		{ stateConnecting, eventClosed, stateConnectWait, funcConnectFailed },

		{ stateConnectWait, eventFailed, stateConnectWait, funcWaitConnect },
		{ stateConnectWait, eventGiveUp, stateRetryWait, funcNone },
		{ stateConnectWait, eventTimeout, stateConnecting, funcOpenConnection },

		{ stateRetryWait, eventTimeout, stateRetry, funcClearFailures },

		{ stateRetry, eventTimeout, stateConnecting, funcOpenConnection },

		{ stateRegistering, eventTimeout, stateRegisterRetry, funcCountRetry },
		{ stateRegistering, eventRegisterAck, stateRegistered, funcResetRetryCount },
		{ stateRegistering, eventRegisterReject, stateRejected, funcRejectReset },
		{ stateRegistering, eventNoConnection, stateRetry, funcResetConnection },
		{ stateRegistering, eventReset, stateIdle, funcFailAndReset },
		{ stateRegistering, eventClosed, stateConnectWait, funcConnectionLost },

		{ stateRegisterRetry, eventTimeout, stateRegistering, funcResendRegister },
		{ stateRegisterRetry, eventRegisterAck, stateRegistered, funcResetRetryCount },
		{ stateRegisterRetry, eventRegisterReject, stateRejected, funcRejectReset },
		{ stateRegisterRetry, eventNoConnection, stateRetry, funcResetConnection },
		{ stateRegisterRetry, eventRetriesDone, stateConnectWait, funcConnectionLost },
		{ stateRegisterRetry, eventClosed, stateConnectWait, funcConnectionLost },

		{ stateKeepAlive, eventTimeout, stateKeepAlive, funcRetryHeartbeat },
		{ stateKeepAlive, eventNoConnection, stateRetry, funcResetConnection },
		{ stateKeepAlive, eventKeepAliveAck, stateRegistered, funcResetRetryCount },
		{ stateKeepAlive, eventRetriesDone, stateConnectWait, funcConnectionLost },
		{ stateKeepAlive, eventReset, stateIdle, funcFailAndReset },
		{ stateKeepAlive, eventClosed, stateConnectWait, funcConnectionLost },

		{ stateLockout, eventTimeout, stateRetry, funcResetCounters },

		{ stateTokenWait, eventTimeout, stateTokenRetry, funcCheckTokenRetries },
		{ stateTokenWait, eventNoConnection, stateRetry, funcResetConnection },
		{ stateTokenWait, eventTokenAck, stateRegistering, funcRegister },
		{ stateTokenWait, eventTokenReject, stateStandby, funcResetTokenState },
		{ stateTokenWait, eventClosed, stateConnectWait, funcConnectionLost },

		{ stateRegistered, eventTimeout, stateKeepAlive, funcHeartbeat },
		{ stateRegistered, eventNoConnection, stateRetry, funcResetConnection },
		{ stateRegistered, eventKeepAliveAck, stateRegistered, funcResetRetryCount },
		{ stateRegistered, eventReset, stateIdle, funcFailAndReset },
		{ stateRegistered, eventClosed, stateConnectWait, funcConnectionLost },
		{ stateRegistered, eventUnregister, stateUnregistering, funcUnregister },

		{ stateTokenRetry, eventTimeout, stateTokenWait, funcRequestToken },
		{ stateTokenRetry, eventTokenExpired, stateStandby, funcResetTokenState },
		{ stateTokenRetry, eventClosed, stateConnectWait, funcConnectionLost },

		{ stateStandby, eventOpened, stateTokenWait, funcRequestToken },
		{ stateStandby, eventTimeout, stateStandby, funcHeartbeatTimeout },
		{ stateStandby, eventNoConnection, stateRetry, funcResetConnection },
		{ stateStandby, eventKeepAliveAck, stateStandby, funcNone },
		{ stateStandby, eventNotOwner, stateStandby, funcNone },
		{ stateStandby, eventClosed, stateConnectWait, funcConnectionLost },

		{ stateUnregistering, eventTimeout, stateUnregistering, funcRetryUnregister },
		{ stateUnregistering, eventNoConnection, stateIdle, funcResetConnection },
		{ stateUnregistering, eventUnregisterAck, stateIdle, funcResetConnection },
		{ stateUnregistering, eventClosed, stateIdle, funcResetConnection },

		{ stateRejected, eventTimeout, stateConnecting, funcOpenConnection },
		{ stateRejected, eventGiveUp, stateLockout, funcNone },
	};

	/**
	 * This array is indexed by state value, so its order must follow the state constants,
	 * including the blank at 4.
	 */
	private static final String[] stateNames = { "Init", "Idle", "Connecting", "ConnectWait", "",
			"RetryWait", "Retry", "Registering", "RegisterRetry", "KeepAlive", "Lockout", "TokenWait",
			"Registered", "TokenRetry", "Standby", "Unregistering", "Rejected" };

	protected static Tracer logger = Tracer.getChannel("device.trace.sccp.CmgrSm", 200);

	/**
	 * No row leads back to stateInit. Once the first event moves the machine on, handleEvent no
	 * longer calls addTask for it. An event that stateInit does not accept leaves the machine in
	 * stateInit, so addTask runs again on the next event.
	 */
	protected int currentState = stateInit;
	/**
	 * This id tags every log line. DeviceRecovery compares it to rank tasks, treating lower ids as
	 * earlier in the server list.
	 */
	protected int cmgrId;

	/**
	 * Runs the event and every event the functions return. Machines share one lock, so one step
	 * of one machine runs at a time. The first event makes the machine known to the task manager.
	 */
	protected void handleEvent(int event)
	{
		TaskManager manager = TaskManager.getInstance();
		// The lock belongs to the shared TaskManager, so steps of all machines are serialized, not
		// just the steps of this one.
		synchronized (manager.stepLock)
		{
			if (currentState == stateInit)
			{
				manager.addTask(this);
			}
			// This marks which machine is stepping for the length of the chain. It is cleared only
			// after the loop ends.
			manager.setCurrent(this);
			while (event != eventNone)
			{
				int[] row = findTransition(currentState, event);
				if (row == null)
				{
					// An unmatched event ends the whole chain at once, even partway through, and
					// leaves the state unchanged.
					logger.info("[CmgrSm " + cmgrId + "]: event " + event + " ignored in state " + stateName(currentState));
					break;
				}
				logger.info("[CmgrSm " + cmgrId + "]: " + stateName(currentState) + " event " + event + " -> " + stateName(row[2]));
				// The state is committed before the action runs, so the action and afterStep
				// already see the new state.
				currentState = row[2];
				// The returned event is looked up against the state just committed. That lets one
				// call run several transitions in a row.
				event = runFunction(row[3]);
				// This is called once per transition, still inside the lock.
				afterStep();
			}
			manager.setCurrent(null);
		}
	}

	/**
	 * Values outside the array come back as their number. State 4 gives an empty name.
	 */
	static String stateName(int state)
	{
		return state >= 0 && state < stateNames.length ? stateNames[state] : String.valueOf(state);
	}

	/**
	 * This is a linear scan of the table. It returns the shared row array itself, or null when no
	 * row matches.
	 */
	private static int[] findTransition(int state, int event)
	{
		for (int i = 0; i < table.length; i++)
		{
			if (table[i][0] == state && table[i][1] == event)
			{
				return table[i];
			}
		}
		return null;
	}

	/**
	 * This maps a function code to its action. funcNone and any code without a case return
	 * eventNone, which stops the chain.
	 */
	private int runFunction(int function)
	{
		switch (function)
		{
		case funcOpenConnection:
			return openConnection();
		case funcRegister:
			return register();
		case funcResendRegister:
			return resendRegister();
		case funcCountRetry:
			return countRetry();
		case funcResetRetryCount:
			return resetRetryCount();
		case funcHeartbeat:
			return heartbeat();
		case funcRetryHeartbeat:
			return retryHeartbeat();
		case funcHeartbeatTimeout:
			return heartbeatTimeout();
		case funcConnectFailed:
			return connectFailed();
		case funcConnectionLost:
			return connectionLost();
		case funcWaitConnect:
			return wfConnectWait();
		case funcClearFailures:
			return clearFailures();
		case funcResetConnection:
			return resetConnection();
		case funcRejectReset:
			return regRejReset();
		case funcFailAndReset:
			return failAndReset();
		case funcRequestToken:
			return requestToken();
		case funcCheckTokenRetries:
			return checkTokenRetries();
		case funcResetTokenState:
			return resetTokenState();
		case funcUnregister:
			return unregister();
		case funcRetryUnregister:
			return retryUnregister();
		case funcResetCounters:
			return resetCounters();
		default:
			return eventNone;
		}
	}

	/**
	 * registerAck hands this connection to CcApi once registration succeeds.
	 */
	abstract SccpConnection getConnection();

	/**
	 * Runs after every action within the same step lock. It runs even when the action returned
	 * eventNone.
	 */
	protected abstract void afterStep();

	/**
	 * Each action below returns the next event to feed back through the table, or eventNone to
	 * stop.
	 */
	protected abstract int openConnection();

	protected abstract int register();

	protected abstract int resendRegister();

	protected abstract int countRetry();

	protected abstract int resetRetryCount();

	protected abstract int heartbeat();

	protected abstract int retryHeartbeat();

	protected abstract int heartbeatTimeout();

	protected abstract int connectFailed();

	protected abstract int connectionLost();

	protected abstract int wfConnectWait();

	protected abstract int clearFailures();

	protected abstract int resetConnection();

	protected abstract int regRejReset();

	protected abstract int failAndReset();

	protected abstract int requestToken();

	protected abstract int checkTokenRetries();

	protected abstract int resetTokenState();

	protected abstract int unregister();

	protected abstract int retryUnregister();

	protected abstract int resetCounters();

	/**
	 * The first handler of a new connection: the socket is open. The task manager decides whether
	 * this machine registers or stands by.
	 */
	void unhandledMessage(int messageId)
	{
		// The table is not consulted here. The task manager picks the follow-up event, and
		// messageId plays no part.
		TaskManager.getInstance().connectionOpened(this);
	}

	void registerAck(int messageId, int keepAlive, int protocolVersion, String dateTemplate)
	{
		System.out.println("SCCP(" + cmgrId + ") registered, protocol version " + protocolVersion);
		// The call API gets the connection, the status line is cleared and the connected time is
		// stamped, all before the event is posted. Anything reacting to eventRegisterAck therefore
		// sees them already set.
		CcApi.getInstance().setConnection(getConnection());
		TaskManager.getInstance().setStatusMessage("");
		((LongProperty) Property.getProperty("device.status.connectedtime")).setValue(System.currentTimeMillis());
		// Only states stateRegistering and stateRegisterRetry have a row for eventRegisterAck. In
		// other states the posted event is ignored.
		TaskManager.getInstance().post(this, eventRegisterAck);
	}

	void registerReject(int messageId, String text)
	{
		System.out.println("SCCP(" + cmgrId + ") registration rejected: " + text);
		// The rejection text stays on the status line until a later registerAck clears it.
		TaskManager.getInstance().setStatusMessage(text);
		TaskManager.getInstance().post(this, eventRegisterReject);
	}

	void keepAliveAck(int messageId)
	{
		TaskManager.getInstance().post(this, eventKeepAliveAck);
	}

	void registerTokenAck(int messageId)
	{
		TaskManager.getInstance().post(this, eventTokenAck);
	}

	void registerTokenReject(int messageId, int waitTime)
	{
		TaskManager.getInstance().post(this, eventTokenReject);
	}

	void unregisterAck(int messageId, int status)
	{
		TaskManager.getInstance().post(this, eventUnregisterAck);
	}

	void reset(int messageId, int resetType)
	{
		// eventReset moves stateRegistering, stateKeepAlive and stateRegistered to stateIdle
		// through failAndReset; other states ignore it. The call API reset request is made
		// regardless of the state.
		TaskManager.getInstance().post(this, eventReset);
		CcApi.getInstance().resetRequest(resetType);
	}

	void version(int messageId, String text)
	{
		// This is only printed and does not post an event.
		System.out.println("SCCP(" + cmgrId + ") server version " + text);
	}
}
