package cip.callagent;

import app.Feature;

/**
 * One call on a line, as the call agent keeps it.
 */
public final class Call implements CallHandle
{
	private final int lineId;
	private final CallId callId;

	Call(int lineId, CallId callId)
	{
		this.lineId = lineId;
		this.callId = callId;
	}

	/**
	 * The 1-based line the call is on.
	 */
	public int getLineId()
	{
		return lineId;
	}

	CallId getCallId()
	{
		return callId;
	}

	/**
	 * A feature pressed on this call; flag is the action the key gave.
	 */
	public void featureInvoked(Feature feature, int flag)
	{
	}
}
