package cip.callagent;

import app.sys.MessageSink2;
import app.sys.Proxy;
import app.sys.SysListener;

/**
 * Listener of a call control session; CallAgentControl starts and stops a session with its proxy.
 */
public interface SessionListener extends SysListener
{
	/**
	 * The proxy a session is started and stopped with.
	 */
	final class SessionListenerProxy extends Proxy implements SessionListener
	{	public SessionListenerProxy(MessageSink2 sink) { super(sink); }
	}
}
