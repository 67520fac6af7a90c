/*
 * Holds the trace channel shared by the push classes, set up in the static block to log at INFO
 * with no console echo, level, timestamp or name, plus numeric ids matching the push message
 * families.
 */
package cip.push;

import cip.trace.Level;
import cip.trace.Tracer;

class PushTrace
{
	protected static final boolean TRACE_ENABLED = true;
	protected static Tracer trace = Tracer.getChannel("device.trace.URIRegistry", 100, false);
	static final short PUSH_SERVICE_ID = 3584;
	static final short PUSH_SERVICE_ALT_ID = 3584;
	static final short PUSH_REQUEST_ID = 3585;
	static final short URI_ID = 3586;
	static final short XML_PUSH_ID = 3587;
	private PushTrace()
	{
	}
	static
	{
		trace.setEchoToConsole(false);
		trace.setLevel(Level.INFO);
		trace.setIncludeLevel(false);
		trace.setIncludeTimestamp(false);
		trace.setIncludeName(false);
	}
}
