package cip.trace;

/**
 * Threading consideration:
 * <p>
 * The alarm() method is called synchronously on the thread
 * that invoked Tracer.publishAlarm().
 * <p>
 */

public interface AlarmHandler
{
	/**
	 * Return false to keep this alarm and all later ones queued; true dequeues it and logs it on
	 * the alarm channel.
	 */
	public boolean alarm(TraceMessage message);

}
