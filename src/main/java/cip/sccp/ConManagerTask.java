/*
 * Drives one SCCP connection to a call agent through the state machine inherited from
 * CmgrStateMachine. The constructor starts the machine with event 0. The protected action methods
 * open, register, heartbeat, request tokens, unregister and reset, and each returns an integer
 * code for the machine to act on. afterStep restarts the single state timer for the new state and
 * publishes an operational state to this agent's entry in the ccmlist property. Retry, token and
 * failure counters persist across calls, and ownership of the shared TaskManager is taken
 * elsewhere and released here on resets.
 */
package cip.sccp;

import cip.callagent.CallAgentListProperty;
import cip.l10n.Phrases;
import cip.props.IntegerProperty;
import cip.props.PropertyException;
import cip.props.PropertyManagerServices;
import app.sys.SystemManager;
import app.sys.Timer;
import cip.trace.StatusMessage;
import cip.trace.Tracer;

final class ConManagerTask
	extends CmgrStateMachine
{

	/* ConManagerTask is the state machine for one SCCP connection
	 * to a call agent.
	 */
	protected final PropertyManagerServices properties;
	protected final TaskManager taskManager;

	// Connection state.
	private final int unsetValue = -1;
	protected boolean connected = false;
	protected boolean lockedOut = false;
	protected int retryCount = 0;
	/**
	 * requestToken sets this to 4 and each heartbeatTimeout decrements it, so four timeouts bring
	 * it to 0 and the next checkTokenCount returns 10 and unsets it.
	 */
	protected int tokenCount = unsetValue;

	// Configuration info.
	protected int responseTimeout = unsetValue;
	protected int defaultTimeout = unsetValue;
	protected String ccmAddress = null;
	protected String remoteAddress;
	protected int port = 0;

	protected int mode;
	protected SccpConnection connection = null;

	// Failure count.
	protected int failureCount = 0;

	// Restart count.
	protected int restartCount = 0;

	// Count for token retry.
	protected int tokenRetryCount = 0;
	protected Timer taskTimer;  // state timer.
	protected Timer tokenTimer;  // token timer.
	protected int initiator;

    /**
     * The ccmlist entry matching ccmAddress; disconnect and afterStep write its operational state
     * (0 to 3).
     */
    private CallAgentListProperty.CallAgentListItem ccmListItem;
    /**
     * Used only for the state 3 timeout, which scales with the number of other valid agents.
     */
    private int validListSize;
	// Set up the task and start the machine.
	public ConManagerTask(int cmgrId, String remoteAddress,
			String ccmAddress, int port, int initiator, int mode) {
		this.taskManager = TaskManager.getInstance();
		this.cmgrId = cmgrId;
		this.remoteAddress = remoteAddress;
		this.ccmAddress = ccmAddress;
		this.port = port;
		this.initiator = initiator;
		this.mode = mode;
		
		properties = SystemManager.getPropertyServices();
		// One state timer per task, named with the id, e.g. "ConManagerTask(2)"; afterStep
		// restarts or cancels it.
		taskTimer = taskManager
				.createTimer(String.valueOf(new StringBuffer("ConManagerTask(").append(cmgrId).append(")")),
				-1L, -1);
		// A failed property lookup is only printed, and construction continues.
		try {
		    CallAgentListProperty ccmList = (CallAgentListProperty)
		                SystemManager.getPropertyServices().getProperty("device.settings.ccmlist");
		    ccmListItem = ccmList.getListItem(this.ccmAddress);
		    validListSize = ccmList.getValidListSize();
		} catch (PropertyException e) {
		    System.out.println(e);
		    e.printStackTrace();
		}
		// resetState runs after taskTimer exists because it cancels that timer, and before
		// initState so the first event sees cleared counters.
		resetState(); // reset instance variables.
		initState();
	}//ConManagerTask
	
	public SccpConnection getConnection() 
	{
		return connection;
	}

	// Reset the connection failure count.
	protected void resetFailureCount() {
		failureCount = 0;
	}

	// Send an Unregister if we're in a state that allows
	// us to send it.
	protected void unregisterAndStop() {
		// Unregister is only sent from states 12 or 15, but the connection is torn down in every
		// case.
		if (isUnregisteringState())
			sendUnregister();
		disconnect();
	}

	// Get ready to reconnect by resetting variables and closing the connection.
	private synchronized  void disconnect() {
		resetState(); // reset instance variables.
        // Publishing 0 here takes effect on every reset path, since resetConnection, regRejReset
        // and handleFailureRetry all pass through disconnect.
        ccmListItem.setOperState(0);
		if (connection != null) {
			connection.shutdown();
			// Dropping the reference makes the send helpers return false until openConnection
			// builds a new connection.
			connection = null;
		}
	}//disconnect


	/**
	 * Clears per-connection state and both timers; failureCount, restartCount and tokenRetryCount
	 * are left alone.
	 */
	private void resetState() {
		connected = false;
		lockedOut = false;
		retryCount = 0;
		tokenCount = unsetValue;
		cancelTaskTimer();
		cancelTokenTimer();
	}//resetState
	
	protected boolean isAwaitingResponse() {
		if (currentState == 8 ||
				currentState == 11)
			return true;
		else
			return false;
	}

	protected boolean isActiveState() {
		if (currentState == 7 ||
				currentState == 9 ||
				currentState == 8 ||
				currentState == 11 ||
				currentState == 17 ||
				currentState == 2 ||
				currentState == 14)
			return true;
		else return false;
	}//isActiveState

	protected boolean isTimeoutState(){
		if(currentState == 10)
			return true;
		else 
			return false;
	
	}
	
	/**
	 * State 15 counts both as a retry state and, through isUnregisteringState, as unregistering.
	 */
	protected boolean isRetryState() {
		if (currentState == 6 ||
				currentState == 15 ||
				currentState == 16 ||
				isUnregisteringState())
			return true;
		else return false;
	}

	/**
	 * The heartbeat is a flush of pending output; with no connection it returns false, and callers
	 * turn that into 8.
	 */
	private boolean sendHeartbeat() {	
		if (connection != null) {
			connection.flushOutput();
			return true;
		} else return false;
	}

	private boolean sendUnregister() {	
		if (connection != null) {
			System.out.println(" -->Send Unregister ");
			connection.sendRelease();
			System.out.println(" <--Send Unregister ");
			return true;
		}else return false;
	}

	protected boolean isInitialState() {
		if (currentState == 1)
			return true;
		else 
			return false;
	}
	
	// Returns true if Unregistering
	protected boolean isUnregisteringState() {
		if( currentState == 12 ||
				currentState == 15)
			return true;
		else 
			return false;
	}//isUnregisteringState

	// Kickstart the state machine.
	private void initState() {
		handleEvent(0);
	}//initState
	
	protected int  wfConnectWait(){
		return 21;
	}//wfConnectWait

	// Counts restarts; gives up after 4.
	protected int  regRejReset(){
		disconnect();
		taskManager.releaseOwner();
		restartCount++;
		if (restartCount >= 4)
			return 4;
		else return 21;
	}//regRejReset


	// Cancel the task timer.
	private void cancelTaskTimer() {
		if (taskTimer.isRunning()) 
		{
			taskTimer.cancel();
		}
	}

	// Sets the state timer and reports the agent state after each step.
	protected void afterStep() {
		int timeout;

		switch (currentState) {
		case 1:
			timeout = -1;
			break;
		case 2:
		case 17:
			timeout = 15000 ;  //  15 seconds
			break;		
		case 3:
			// Example: with 3 valid agents the wait is 15000 * 2 = 30000 ms; a size of 1 or 0
			// gives a non-positive value, so 15000 is used.
			timeout = 15000 * (validListSize - 1);
			if (timeout <= 0) 
				timeout = 15000; 
			break;
		case 5:
			timeout = 60000; // 1 min.
			break;
		
		case 10:
			timeout = 600000; // 10 min.
			break;
		case 14:
			timeout = 60000; // 1 min.
			break;
		
		// these cases use the default timeout value
		case 6:
		case 7:
		case 8:
		case 9:
		case 11:
		case 13:
			
			// Fetched from the task manager once, then cached for later steps.
			if (defaultTimeout == -1)
				defaultTimeout = taskManager.getDefaultTimeout();
			timeout = defaultTimeout;
			break;
		case 12:
		case 15:
			// Unless set elsewhere, the response timeout becomes a fixed 10000 ms on first use.
			if (responseTimeout == -1)
				responseTimeout = 10000;
			timeout = responseTimeout;
			break;
		case 16:
			timeout = 10000;
			break;
		default:
			timeout = 10000;
			break;
		}//switch

		// A non-positive timeout, as in state 1, stops the timer instead of restarting it.
		if (timeout > 0) {
				taskTimer.restart(timeout,1);
		}
		 else cancelTaskTimer(); // not running any timer

		 // Non-initiator tasks report 2 while unregistering, 1 for active states other than 2, 3
		 // in state 10, and 0 when initial or in connect wait; any other state leaves the value
		 // unchanged. Initiator tasks report only 2 or 0.
		 if(initiator != 1)
		{  
			 if( isUnregisteringState())
			 {
				 ccmListItem.setOperState(2);
			 }
			 else if( isActiveState())
			 {
				 if (currentState != 2)
				 {
					 ccmListItem.setOperState(1);
				 }
			 }
			 else if( isTimeoutState())
			 {
				 ccmListItem.setOperState(3);
			 }
			 else if (isInitialState() || currentState == CmgrStateMachine.stateConnectWait)
			 {
				 ccmListItem.setOperState(0);
			 }
		}else{
			if(this.isUnregisteringState())
				ccmListItem.setOperState(2);
			else
				ccmListItem.setOperState(0);			 		 
		}
		 
	}//afterStep


	// Disconnect and release the task manager.
	protected int resetConnection() {
		disconnect();
		taskManager.releaseOwner();
		return 21;
	}//resetConnection


	/**
	 * A running token timer is rescheduled rather than replaced; otherwise a new timer fires once
	 * after maxDelay.
	 */
	protected void startTokenTimer(long maxDelay) {
		if (tokenTimer != null && tokenTimer.isRunning())
			tokenTimer.reschedule(maxDelay);
		else tokenTimer = taskManager
			.createTimer("ConManagerTask -- setTokenTimer",
			maxDelay, 1);
			tokenRetryCount = 0; // reset the token retry counter.
	}//startTokenTimer


	protected void cancelTokenTimer() {
		if (tokenTimer != null && tokenTimer.isRunning())
			tokenTimer.cancel();
		// A null timer is what lets requestToken send another token query.
		tokenTimer = null; // no one is using this timer.
	}


	protected int resetTokenState() {
		retryCount = 0;
		tokenRetryCount = 0;
		tokenCount = unsetValue;
		cancelTokenTimer();
		taskManager.releaseOwner();
		return 21;
	}//resetTokenState


	/**
	 * When already connected it returns 8 without sending; otherwise token state is cleared before
	 * the register goes out.
	 */
	protected int register() {
		if (connected)
			return 8;
		retryCount = 0;
		tokenCount = unsetValue;
		cancelTokenTimer();
		if (!sendRegister())
			return 8;
		else
			return 21;
	}//register


	private boolean sendRegister(){
		if (connection != null) {
			System.out.println(" -->Send Register ");
			connection.sendSetup(cmgrId);
			System.out.println(" <--Send Register ");
			return true;		
		}	
		return false;
	}//sendRegister


	protected int requestToken() {
		// A query is sent only while no token timer exists; each attempt bumps tokenRetryCount for
		// checkTokenRetries.
		if (tokenTimer == null) {
			tokenRetryCount++;
			tokenCount = 4;
			if (!sendToken())
				return 8;
		}
		return 21;
	}
	
	private boolean sendToken() {
		if (connection != null) {
			System.out.println(" -->Send token ");
			connection.sendQuery(cmgrId);
			System.out.println(" <--Send token ");
			return true;		
		}	else 
			return false;
	}//sendToken


	protected int checkTokenRetries() {
		// Example: four requests without an intervening reset leave the count at 4, which is over
		// 3, so 10 is returned and the count restarts at 0.
		if (tokenRetryCount > 3) {
			tokenRetryCount = 0;
			return 10;
		}
		else return 21;
	}

	protected int heartbeatTimeout() {// send Heartbeat when timeout.
		// An unset count stays at -1 instead of drifting negative.
		if (tokenCount != unsetValue)
			tokenCount--;
		if (!sendHeartbeat())
			return 8;
		int owner = taskManager.getOwner();
		// Returns 17 whenever this task is not the current owner, including when there is no owner
		// at all.
		if (owner == -1 || owner != cmgrId)
			return 17;
		else return 21;
	}//heartbeatTimeout


	// Make the connection.
	protected int openConnection() {
		// Opening needs no live connection, an address, and a positive port; otherwise it returns
		// 8.
		if (!connected && ccmAddress != null && port > 0) {
			// Initiator tasks defer to an owner with an equal or lower id: owner 1 with cmgrId 2
			// returns 8, while owner 3 with cmgrId 2 proceeds.
			if (initiator == 1 &&
					taskManager.getOwner() != -1 &&
					taskManager.getOwner() <= cmgrId)
					return 8; // try later
			if (initiator == 1 && taskManager
					.getOwner() == -1)
			{
				taskManager.showPrompt(Phrases.getPhrase(670),
								1000,
								0);
			}
			System.out.println(" --> new SccpConnection open ");
			//  Create connection here.
			connection = new SccpConnection(CcApi.getInstance(), mode);
			// The connection is started and handed the task manager's signal before open is
			// called.
			connection.start();
			connection.sendSignal(taskManager.getSignal());
			// The port travels as a short; the connection reads it back unsigned.
			connection.open(remoteAddress, (short)port, cmgrId);
			System.out.println(" <-- new SccpConnection -- open ");
			return 21;
		} else return 8;
	}//openConnection
	
	private void setLastResetCause(int resetCause) {
	    try {
			// Failure to record the cause is ignored, so the reset still goes ahead.
			IntegerProperty lastResetCauseProperty = (IntegerProperty)properties
					.getProperty("device.status.lastresetcause2");
			lastResetCauseProperty.setValue(resetCause);
		} catch (PropertyException pe) {
		}

    }//setLastResetCause	
	
	protected int closeAndReset() {
		return resetConnection();
	}//closeAndReset


	protected int registeredLockout() {

		// Detaches the shared CcApi from any connection and marks the manager locked out, yet
		// still unregisters over this task's own connection, which is still held here.
		cancelTokenTimer();
		System.out.println("\n\n\n**** Registered Lockout ***\n\n");
		taskManager.setStatusMessage(Phrases.getPhrase(343));
		taskManager.setLockout(true);
		CcApi.getInstance().setConnection((SccpConnection) null);

		CcApi.getInstance().resetRequest(
				3);
		Tracer.trace(new StatusMessage(17, 2));

		if (!sendUnregister())
			return 8;
		else return 21;
	}


	protected int heartbeat() {
		if (!sendHeartbeat()) return 8;
		else return 21;
	}


	protected int resetAndCheckTokenCount() {
		retryCount = 0;
		return checkTokenCount();
	}//resetAndCheckTokenCount


	protected int reregister() {
		return register();
	}//reregister


	protected int unregister() {
		cancelTokenTimer();

		retryCount = 0;
		sendUnregister();
		return 21;
	}//unregister


	protected int checkTokenCount() {
		retryCount = 0;
		if (tokenCount == 0) {
			tokenCount = unsetValue;
			return 10;
		}
		else return 21;
	}//checkTokenCount


	protected int retryHeartbeat() {
		// Example: the first two calls send a heartbeat, and the third returns 13 without sending.
		if (++retryCount >= 3)
			return 13;
		if (!sendHeartbeat())
			return 8;
		else return 21;
	}//retryHeartbeat


	protected int resendRegister() {
		if (!sendRegister())
			return 8; // no connection.
		else return 21;
	}//resendRegister


	protected int clearFailures() {
		failureCount = 0;
		taskManager.releaseOwner();
		return 21;
	}//clearFailures


	/**
	 * The failure is counted after disconnecting and releasing ownership; 4 is returned only once
	 * four failures have accumulated and no task owns the manager, otherwise 3.
	 */
	private int handleFailureRetry() {
		disconnect();
		taskManager.releaseOwner();
		failureCount++;
		if (failureCount >= 4 &&
			taskManager.getOwner() == -1)
			return 4;
		else return 3;
	}//handleFailureRetry


	protected int connectFailed() {
		return handleFailureRetry();
	}


	protected int connectionLost() {
		return handleFailureRetry();
	}


	protected int failAndReset() {
		// Records 516 as the last reset cause before the normal reset path.
		setLastResetCause(516);
		return resetConnection();
	}


	protected int resetRetryCount() {
		retryCount = 0;
		return 21;
	}//resetRetryCount


	protected int countRetry() {
		if (++retryCount >= 3)
			return 13;
		else return 21;
	}


	protected int abortAndReset() {
		return resetConnection();
	}


	protected int resetCounters() {
		retryCount = 0;
		tokenRetryCount = 0;
		taskManager.releaseOwner();
		return 21;
	}//resetCounters


	protected int releaseIfIdle() {
		// While locked out or connected it keeps ownership and returns 12.
		if (lockedOut || connected)
			return 12;
		else {
			taskManager.releaseOwner();
			return 21;
		}
	}//releaseIfIdle


	protected int retryUnregister() {
		// Allows one resend at most: retryCount going 0 to 1 sends, a later call returns 8, and a
		// locked-out task returns 8 at once.
		if (!lockedOut && ++retryCount <= 1) {
			if (!sendUnregister())
				return 8; // no connection.
			else return 21;
		} 
		else return 8;
	}//retryUnregister

	protected int  retryHeartbeatOrReset(){
		// Unlike retryHeartbeat, the third attempt resets the connection itself and reports 8
		// rather than 13.
		if (++this.retryCount >= 3) {
			resetConnection();
			return 8;
		} 
		else {
			if (!sendHeartbeat())
				return 8;
			else return 21;
		}
	}//retryHeartbeatOrReset

}//ConManagerTask
