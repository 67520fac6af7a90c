/*
 * One-shot rendezvous. await waits on the latch until complete or fail signals it and returns true
 * only if no failure was recorded. A waiting SystemThread registers as blocker, so its shutdown
 * can cancel the wait.
 */
package app.sys;

import cip.collections.util.Condition;

public class Waiter
{
	private final Condition latch = new Condition ();
	private SystemThread waitingThread;
	private Throwable failure;
	private Object result;

	public boolean await ()
		throws WaitInterruptedException
	{
		Thread currentThread = Thread.currentThread ();

		if (currentThread instanceof SystemThread)
		{
			waitingThread = (SystemThread) currentThread;
			waitingThread.setBlocker (this);
		}

		if (!latch.await ())
		{
			throw new WaitInterruptedException ();
		}

		return (failure == null);
	}

	public void cancel ()
	{
		latch.interrupt ();
	}

	public void complete (Object result)
	{
		this.result = result;

		if (waitingThread != null)
		{
			waitingThread.setBlocker (null);
		}

		latch.signal ();
	}

	public void fail (Throwable t)
	{
		this.failure = t;

		if (waitingThread != null)
		{
			waitingThread.setBlocker (null);
		}

		latch.signal ();
	}

	public Object getResult ()
	{
		// A recorded failure takes precedence over any result.
		return (failure != null ? (Object) failure : result);
	}
}
