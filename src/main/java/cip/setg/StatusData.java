package cip.setg;

/**
 * What a STATUS entry shows: the name of the trace property whose lines are listed.
 */
final class StatusData
{
	final String traceId;

	StatusData(String traceId)
	{
		this.traceId = traceId;
	}
}
