package app.sys;

/**
 * Base class from which all Proxies are derived. A proxy delivers the
 * events it is given to its sink.
 */
public class Proxy
	implements
		SysListener
{
	private final MessageSink2 sink;

	/**
	 * This does nothing here. MessageRouter.unsubscribe calls it after dropping the proxy's
	 * subscription.
	 */
	public void release ()
	{
	}

	public Proxy (MessageSink2 target)
	{
		sink = target;
	}

	public final MessageSink2 getSink ()
	{
		return sink;
	}
}
