package app.sys;

/**
 * Anything that wants to participate in message-based
 * interaction must implement this interface.
 */
public interface MessageSink2
{
	/**
	 * Handles a message of some type. Always check the incoming
	 * message family and id before handling it.
	 */
	void sinkMessage (SysMessage msg);
}
