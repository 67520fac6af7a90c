package cip.sccp;

import app.sys.MessageSink2;
import app.sys.Module;
import app.sys.SysMessage;
import app.sys.SystemThread;
import app.sys.Timer;
import app.sys.TimerMessage;
import app.sys.TimerProvider;

import java.util.Vector;

/**
 * Holds the connection tasks, one per call agent of the server list, and runs their events in
 * order on one thread: replies read by the connections, closed connections and expired timers.
 * The owner is the task that registers with its call agent; the others stand by.
 */
final class TaskManager implements MessageSink2
{
	private static final int DEFAULT_TIMEOUT = 10000;

	private static TaskManager instance = null;

	private final Vector tasks = new Vector();

	/**
	 * Task, event and the connection the event concerns, in arrival order.
	 */
	private final Vector events = new Vector();

	private final TimerProvider.TimerHandle timerHandle;

	/**
	 * Held while a machine runs a step.
	 */
	final Object stepLock = new Object();

	private CmgrStateMachine current = null;

	private int owner = -1;

	private boolean lockout = false;

	private String statusMessage = "";

	private final SystemThread worker;

	private TaskManager(Module module)
	{
		worker = new SystemThread(module, "TaskManager")
		{
			protected void execute()
			{
				runEvents(this);
			}

			protected void stopWork()
			{
				synchronized (events)
				{
					events.notifyAll();
				}
			}
		};
		timerHandle = module == null ? null : (TimerProvider.TimerHandle) module.getManager().subscribe(this, TimerProvider.FAMILY);
	}

	static synchronized TaskManager createInstance(Module module)
	{
		instance = new TaskManager(module);
		return instance;
	}

	static synchronized TaskManager getInstance()
	{
		if (instance == null)
		{
			instance = new TaskManager(null);
		}
		return instance;
	}

	synchronized void addTask(CmgrStateMachine task)
	{
		tasks.addElement(task);
	}

	synchronized CmgrStateMachine getTask(int cmgrId)
	{
		for (int i = 0; i < tasks.size(); i++)
		{
			CmgrStateMachine task = (CmgrStateMachine) tasks.elementAt(i);
			if (task.cmgrId == cmgrId)
			{
				return task;
			}
		}
		return null;
	}

	synchronized CmgrStateMachine[] getTasks()
	{
		CmgrStateMachine[] rv = new CmgrStateMachine[tasks.size()];
		tasks.copyInto(rv);
		return rv;
	}

	/**
	 * Set by a machine while it runs a step.
	 */
	void setCurrent(CmgrStateMachine task)
	{
		current = task;
	}

	/**
	 * A timer that expires is handed to the task that holds it.
	 */
	Timer createTimer(String name, long delay, int count)
	{
		if (delay <= 0)
		{
			return new Timer(timerHandle, name);
		}
		return new Timer(timerHandle, delay, count, name);
	}

	int getDefaultTimeout()
	{
		return DEFAULT_TIMEOUT;
	}

	synchronized int getOwner()
	{
		return owner;
	}

	/**
	 * A new connection registers when no other task owns the registration, and stands by
	 * otherwise.
	 */
	synchronized void connectionOpened(CmgrStateMachine task)
	{
		if (owner == -1 || owner == task.cmgrId)
		{
			owner = task.cmgrId;
			post(task, CmgrStateMachine.eventOpened);
		}
		else
		{
			post(task, CmgrStateMachine.eventStandby);
		}
	}

	/**
	 * The running task gives up the registration; the first task standing by takes it over.
	 */
	synchronized void releaseOwner()
	{
		if (current == null || owner != current.cmgrId)
		{
			return;
		}
		owner = -1;
		for (int i = 0; i < tasks.size(); i++)
		{
			CmgrStateMachine task = (CmgrStateMachine) tasks.elementAt(i);
			if (task != current && task.currentState == CmgrStateMachine.stateStandby)
			{
				owner = task.cmgrId;
				post(task, CmgrStateMachine.eventOpened);
				break;
			}
		}
	}

	/**
	 * 0 while the phone is registered with a call agent of its list.
	 */
	synchronized int getState()
	{
		return owner != -1 ? 0 : 1;
	}

	int getSignal()
	{
		return owner;
	}

	void showPrompt(String text, int timeout, int priority)
	{
		System.out.println("SCCP: " + text);
	}

	synchronized void setStatusMessage(String text)
	{
		statusMessage = text;
	}

	synchronized String getStatusMessage()
	{
		return statusMessage;
	}

	synchronized void setLockout(boolean lockout)
	{
		this.lockout = lockout;
	}

	void post(CmgrStateMachine task, int event)
	{
		post(task, event, null);
	}

	/**
	 * An event that concerns one connection of the task is dropped when the task has let that
	 * connection go by the time the event's turn comes.
	 */
	void post(CmgrStateMachine task, int event, Object connection)
	{
		synchronized (events)
		{
			events.addElement(task);
			events.addElement(new Integer(event));
			events.addElement(connection);
			events.notifyAll();
		}
	}

	public void sinkMessage(SysMessage msg)
	{
		if (msg.getMessageId() != 1)
		{
			return;
		}
		Timer timer = TimerMessage.getTimer((TimerMessage) msg);
		CmgrStateMachine[] all = getTasks();
		for (int i = 0; i < all.length; i++)
		{
			ConManagerTask task = (ConManagerTask) all[i];
			if (timer == task.taskTimer || timer == task.tokenTimer)
			{
				post(task, CmgrStateMachine.eventTimeout);
			}
		}
	}

	void start()
	{
		worker.start();
	}

	void shutdown()
	{
		worker.shutdown();
	}

	private void runEvents(SystemThread thread)
	{
		while (thread.isRunning())
		{
			CmgrStateMachine task;
			int event;
			Object connection;
			synchronized (events)
			{
				while (events.size() == 0 && thread.isRunning())
				{
					try
					{
						events.wait();
					}
					catch (InterruptedException e)
					{
						return;
					}
				}
				if (events.size() == 0)
				{
					return;
				}
				task = (CmgrStateMachine) events.elementAt(0);
				event = ((Integer) events.elementAt(1)).intValue();
				connection = events.elementAt(2);
				events.removeElementAt(0);
				events.removeElementAt(0);
				events.removeElementAt(0);
			}
			if (connection == null || connection == task.getConnection())
			{
				task.handleEvent(event);
			}
		}
	}
}
