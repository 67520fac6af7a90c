package cip.callagent;

/**
 * What the call info page shows of a call: its id, its status text and its calling and called
 * parties. The call keeps it up to date.
 */
final class CallInfo
{
	private CallId callId = CallId.EMPTY;
	private String status = "";
	private CallSnapshot parties = CallSnapshot.EMPTY;

	void setCallId(CallId callId)
	{
		this.callId = callId;
	}

	void setStatus(String status)
	{
		this.status = status;
	}

	void setParties(CallSnapshot parties)
	{
		this.parties = parties;
	}

	static CallId callIdOf(CallInfo info)
	{
		return info.callId;
	}

	static String statusOf(CallInfo info)
	{
		return info.status;
	}

	static CallSnapshot partiesOf(CallInfo info)
	{
		return info.parties;
	}
}
