package cip.callagent;

import app.Feature;

import java.util.Vector;

/**
 * The call model: the calls of every line, and the features pressed on them.
 */
public final class CallAgent
{
	private static CallAgent instance = null;

	/**
	 * Calls in the order they were added; the last one is the current call.
	 */
	private final Vector calls = new Vector();

	private CallAgent()
	{
	}

	public static synchronized CallAgent getInstance()
	{
		if (instance == null)
		{
			instance = new CallAgent();
		}
		return instance;
	}

	/**
	 * A copy, so the caller may walk it while calls come and go.
	 */
	public CallHandle[] getCalls()
	{
		synchronized (calls)
		{
			CallHandle[] rv = new CallHandle[calls.size()];
			calls.copyInto(rv);
			return rv;
		}
	}

	/**
	 * A feature pressed with no call named goes to the current call; with no call it is dropped.
	 */
	public void featureInvoked(Feature feature, int flag)
	{
		Call current = null;
		synchronized (calls)
		{
			if (calls.size() > 0)
			{
				current = (Call) calls.lastElement();
			}
		}
		if (current != null)
		{
			current.featureInvoked(feature, flag);
		}
	}
}
