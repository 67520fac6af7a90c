package cip.sccp;

/**
 * Device recovery over the connection tasks of the server list. Every t milliseconds it checks
 * that the phone is registered (primary) and whether a task stands by (secondary). While a task
 * earlier in the list than the registered one stands by, the registered one unregisters and the
 * one standing by takes the registration over; tasks that an unregistration left idle start
 * again, to stand by or wait for their turn.
 */
final class DeviceRecovery extends DeviceRecoverySm {
	private final TaskManager taskManager = TaskManager.getInstance();

	private final Object timer = new Object();

	DeviceRecovery() {
		t = taskManager.getDefaultTimeout();
	}

	public void execute() {
		execute4(eventOk);
		while (waitTimer()) {
			execute4(state3 == stateIdle ? eventPriCheck : eventDevNotify);
		}
	}

	private boolean waitTimer() {
		synchronized (timer) {
			try {
				if (isRunning())
					timer.wait(t);
			} catch (InterruptedException e) {
				return false;
			}
		}
		return isRunning();
	}

	public void stopWork() {
		synchronized (timer) {
			timer.notifyAll();
		}
	}

	/**
	 * The task the phone is registered through, null while it is registered with none.
	 */
	private CmgrStateMachine registered() {
		CmgrStateMachine task = taskManager.getTask(taskManager.getOwner());
		if (task != null && (task.currentState == CmgrStateMachine.stateRegistered
				|| task.currentState == CmgrStateMachine.stateKeepAlive))
			return task;
		return null;
	}

	/**
	 * The task earliest in the list that stands by, null when none does.
	 */
	private CmgrStateMachine standby() {
		CmgrStateMachine[] tasks = taskManager.getTasks();
		CmgrStateMachine found = null;
		for (int i = 0; i < tasks.length; i++) {
			if (tasks[i].currentState == CmgrStateMachine.stateStandby
					&& (found == null || tasks[i].cmgrId < found.cmgrId))
				found = tasks[i];
		}
		return found;
	}

	private void startIdle() {
		CmgrStateMachine[] tasks = taskManager.getTasks();
		for (int i = 0; i < tasks.length; i++) {
			if (tasks[i].currentState == CmgrStateMachine.stateIdle)
				taskManager.post(tasks[i], CmgrStateMachine.eventStart);
		}
	}

	/**
	 * With one server in the list there is nothing to recover to.
	 */
	protected int checkPrimary() {
		if (taskManager.getTasks().length < 2)
			return eventDone;
		return registered() != null ? eventSecCheck : eventFindPri;
	}

	/**
	 * The tasks retry on their own timers; this waits until one registers.
	 */
	protected int findPrimary() {
		return registered() != null ? eventSecCheck : eventDimEvent;
	}

	protected int checkSecondary() {
		return standby() != null ? eventPriOptimize : eventFindSec;
	}

	protected int findSecondary() {
		startIdle();
		return eventPriOptimize;
	}

	/**
	 * Waits while the registration moves to the task standing by.
	 */
	protected int optimizePrimary() {
		CmgrStateMachine owner = registered();
		CmgrStateMachine standby = standby();
		if (owner == null || standby == null || standby.cmgrId > owner.cmgrId)
			return eventSecOptimize;
		taskManager.post(owner, CmgrStateMachine.eventUnregister);
		return eventDimEvent;
	}

	protected int optimizeSecondary() {
		startIdle();
		return eventDone;
	}

	protected int devRecDone() {
		return eventDimEvent;
	}
}
