package cip.trace;

/**
 * A basic JNI interface to the TraceServer native library.
 */


public final class JavaTracer {

	/* Initialization of the TraceServer library_____________________ */
	static 
	{
		// A load failure is only printed; the native methods then throw UnsatisfiedLinkError when
		// first called.
		try{
			System.loadLibrary("TraceServer");
		}
		catch (Throwable e){e.printStackTrace();}
	}

	public static int traceToFile(int level, String message){
		return FileTrace(level, message, false);
	}

	/* ____________________ Begin JNI FUNCTIONS ____________________ */
	public static native int FileTrace(int level, java.lang.String yMessage, boolean aAlwaysWrite);
	public static native int FlushFileTrace();
	public static native int UninitializeFileTrace();

	/**
	 * FileTraceSink sends NONE for OFF and for any level value it does not recognize.
	 */
	public static final int NONE = 0;
	public static final int SEVERE_MASK = 65536; //SEVERE
	public static final int BIT_131072 = 131072;
	public static final int BIT_262144 = 262144;
	public static final int WARNING_MASK = 524288; //WARNING
	public static final int INFO_MASK = 1048576; //INFO
	public static final int BIT_2097152 = 2097152;
	public static final int FINE_MASK = 4194304; // FINE
	public static final int ALL_MASK = 536805376; //ALL
}
