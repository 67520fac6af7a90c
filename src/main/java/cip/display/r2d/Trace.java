/*
 * Holds the package's trace channel, configured once when the class loads: INFO level, echoed to
 * the console, with the level, timestamp and name prefixes turned off.
 */
package cip.display.r2d;

import cip.trace.Level;
import cip.trace.Tracer;

final class Trace
{
    static final boolean TRACE_ENABLED = true;
    
    private static final String TRACE_NAME = "device.trace.g3.r2d";
    private static final int TRACE_ID = 2000;

    static final Level traceLevel = Level.INFO;
    
	static final cip.trace.Tracer logger = Tracer.getChannel(TRACE_NAME,TRACE_ID);
	
	static
	{
		logger.setLevel( traceLevel );
		logger.setEchoToConsole( true);

		logger.setIncludeLevel( false );	
		logger.setIncludeTimestamp( false );
		logger.setIncludeName( false );	
	}
    
	static final short CODE_A = 2304;
	static final short CODE_B = 2304;
	static final int EVENT_ONE = 9013;		
	static final int EVENT_TWO = 9014;
}
