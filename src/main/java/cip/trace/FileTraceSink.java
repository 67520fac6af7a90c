package cip.trace;

public class FileTraceSink implements TraceListener, AlarmHandler{
	/**
	 * Copied from Level at class load so write can compare plain ints.
	 */
	public static final int FINE_ID = Level.FINE.getValue();
	public static final int INFO_ID = Level.INFO.getValue();
	public static final int WARNING_ID = Level.WARNING.getValue();
	public static final int SEVERE_ID = Level.SEVERE.getValue();
	public static final int OFF_ID = Level.OFF.getValue();
	
	protected static FileTraceSink instance = null;
	
	/** Writes the message to the native trace file with the mask matching its level */
	public void write(String channel, String message, int level) {
		// Lines reach the file as "channel : message"; for example, level 2 on device.trace.all
		// gives "device.trace.all : x" with INFO_MASK.
		message = new String(channel+" : "+message);
		if (level == FINE_ID) JavaTracer.traceToFile(JavaTracer.FINE_MASK, message);
		else if (level == INFO_ID) JavaTracer.traceToFile(JavaTracer.INFO_MASK, message);
		else if (level == WARNING_ID) JavaTracer.traceToFile(JavaTracer.WARNING_MASK, message);
		else if (level == SEVERE_ID) JavaTracer.traceToFile(JavaTracer.SEVERE_MASK, message);
		else if (level == OFF_ID) JavaTracer.traceToFile(JavaTracer.NONE, message);
		else JavaTracer.traceToFile(JavaTracer.NONE, message);
	}
	
	/** Alarms always reach the file, whatever its mask; the alarm is then logged on the alarm channel */
	public boolean alarm(TraceMessage message) {
		JavaTracer.FileTrace(JavaTracer.SEVERE_MASK, "alarm : " + message.getText(), true);
		return true;
	}

	public void flush(){
		JavaTracer.FlushFileTrace();
	}

	/**
	 * Finalization timing is left to the garbage collector; flush() is the explicit path.
	 */
	protected void finalize() throws Throwable {
		JavaTracer.FlushFileTrace();
		instance = null;
	} // finalize()
	
	
} // class
