/*
 * Package-private tracing defaults; Tracer starts every channel at DEFAULT_LEVEL, OFF, so nothing
 * passes isLoggable until setLevel.
 */
package cip.trace;

/**
 * Contains the defaults for the Tracer.
 */

public class TraceConstants
{
	private TraceConstants()
	{
	}

	static final boolean FLAG_1 = true;
	static final boolean FLAG_2 = true;
	static final boolean FLAG_3 = false;
	static final boolean FLAG_4 = false;
	static final boolean FLAG_5 = true;

	static final short DEFAULT_ALARM_LIMIT = 25;

	static final Level DEFAULT_LEVEL = Level.OFF;


}
