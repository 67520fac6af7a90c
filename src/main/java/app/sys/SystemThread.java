package app.sys;

import cip.collections.util.Trigger;
import cip.collections.util.UnrecoverableErrors;
import cip.io.IpAddresses;
import cip.trace.Level;
import cip.trace.Tracer;

public abstract class SystemThread
	extends Thread
{
	private static int counter;
	private static Object idLock = new Object ();
	private final Module owner;
	private final String threadName;
	private final int id;
	private final Trigger stopFlag = new Trigger ();

	// State Constants
	private static final int STATE_IDLE     =  0;
	private static final int STATE_RUNNING  =  1;
	private static final int STATE_STOPPED  =  2;

	private int state = STATE_IDLE;

	private Waiter blocker;

	// Tracer
	private static Tracer trace = Tracer.getChannel ("device.trace.system.systemthread", 100);
	static
	{
		trace.setIncludeName (false);
		trace.setEchoToConsole (false);
		trace.setIncludeLevel (true);
		trace.setIncludeTimestamp (true);
		trace.setScroll (true);
		trace.setLevel (Level.INFO);
	}

	public SystemThread (Module owner, String name)
	{
		this.owner = owner;

		synchronized (idLock)
		{
			// The counter is static and guarded by idLock, so every SystemThread gets a distinct
			// id. For example, name "worker" with id 4 gives "worker(4)[...]" followed by Thread's
			// own text.
			id = counter ++;
		}

		threadName = String.valueOf (name != null ? name : "SystemThread") +
					"(" + id + ")" + "[" + super.toString ()  + "]";
	}

	public final boolean isRunning ()
	{
		return (state == STATE_RUNNING);
	}

	public final void run ()
	{
		try
		{
			if (owner != null)
			{
				// The thread registers first, and the outer finally always unregisters it, even
				// when onInitialize throws or returns false.
				owner.registerThread (this);
			}

			trace.info (this + ": initializing");

			if (onInitialize ())
			{
				try
				{
					boolean shouldRun = false;

					synchronized (this)
					{
						// Only a thread still in STATE_IDLE goes on to run, so execute runs at
						// most once per thread.
						if (state != STATE_IDLE)
						{
							trace.info (this + ": already shut down; not going to run");
						}
						else
						{
							state = STATE_RUNNING;
							shouldRun = true;
						}
					}

					if (shouldRun)
					{
						trace.info (this + ": running");

						IpAddresses.setCurrentThreadName (this.threadName);

						this.execute ();
					}
				}
				catch (Throwable t)
				{
					t.printStackTrace ();
					// The throwable is always printed. It is rethrown only when
					// UnrecoverableErrors decides it must be, and cleanup runs either way.
					UnrecoverableErrors.rethrowIfUnrecoverable (t, this.toString ());
				}
				finally
				{
					cleanup ();
				}
			}
		}
		finally
		{
			if (stopFlag.tryConsume ())
			{
				state = STATE_STOPPED;
			}

			if (owner != null)
			{
				owner.unregisterThread (this);
			}
		}

		trace.info (this + ": exiting");
	}

	/**
	 * Asks the thread to shutdown.
	 */
	public final void shutdown ()
	{
		if (stopFlag.tryConsume ())
		{
			boolean wasRunning = false;

			synchronized (this)
			{
				if (state == STATE_RUNNING)
				{
					state = STATE_STOPPED;
					wasRunning = true;
				}
				else if (state == STATE_IDLE)
				{
					state = STATE_STOPPED;
				}
			}

			if (wasRunning)
			{
				synchronized (this)
				{
					// If we are blocked, wake up.
					if (blocker != null)
					{
						// Cancelling the Waiter lets a thread blocked in Waiter.await return with
						// a WaitInterruptedException.
						blocker.cancel ();
					}
				}

				//Stop the work that tihs thread is doing
				stopWork ();

				// A thread that joined itself would wait forever, so shutdown called from this
				// thread returns without joining.
				if (Thread.currentThread () != this)
				{
					// Wait for this thread to die.
					try
					{
						this.join ();
					}
					catch (InterruptedException ignore)
					{
					}
				}
			}
		}
	}

	public String toString ()
	{
		return threadName;
	}

	void setBlocker (Waiter waiter)
	{
		synchronized (this)
		{
			this.blocker = waiter;
		}
	}

	/**
	 * Template method that the subclass can override to perform
	 * application-specific initialization before work is actually done by
	 * the thread.
	 * @return whether or not the initialization was successful. In the
	 * case where initialization failed, <code> stopWork </code> will not
	 * be called.
	 */
	protected boolean onInitialize () {
		return true;
	}

	/**
	 * Function that the subclass should override to do general work.
	 */
	protected abstract void execute ();

	/**
	 * Function that the subclass should override to unblock itself and prepare for termination.
	 */
	protected abstract void stopWork ();

	/**
	 * Template method that the subclass can override to perform
	 * application-specific cleanup after work is done by the thread.
	 * <code> cleanup </code> is guaranteed to be called once for each call
	 * to <code> onInitialize </code> if onInitialize returns true.
	 */
	protected void cleanup () { }
}
