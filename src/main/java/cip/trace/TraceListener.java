package cip.trace;

/**
 * TraceListener is a service which determines the ultimate destination of
 * trace messages. When a listener is not installed, trace messages are
 * stored in the channel's trace property.
 *
 */
public interface TraceListener
{


	/**
	 * Receives the lower-cased channel name, the formatted line and Level.getValue() of the
	 * message.
	 */
	public void write(String channel, String message, int level);




} // interface
