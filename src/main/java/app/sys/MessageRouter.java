package app.sys;

import java.util.Hashtable;

/**
 * Message manager that dispatches SysMessages to the sinks that subscribed
 * to them through proxies.
 */
public class MessageRouter
	implements
		MessageSink2
{
	private static final int INITIAL_CAPACITY = 19;

	// This manager's name
	private final String name;

	private final MessageSink mailbox;
	private final Hashtable handlers = new Hashtable (INITIAL_CAPACITY);

	public MessageRouter (Module module, String name, int threadLimit, int priority, boolean usesUnmarshaller)
	{
		this.name = name + " MQManager";
		mailbox = new MessageSink (module, name, this, threadLimit, priority, usesUnmarshaller);
	}

	public MessageRouter (Module module, String name, int priority)
	{
		this.name = name + " MQManager";

		// Allocate an event dispatcher in which the event notifications
		// for this manager will be delivered.
		mailbox = new MessageSink (this, SystemManager.queueFor (priority));
	}

	public Proxy subscribe (MessageSink2 sink, MessageFamily family)
	{
		Proxy proxy = family.createProxy (mailbox);
		// Proxies are the keys. findSink looks up a message's payload, so a message reaches a sink
		// only when its payload is the proxy that sink subscribed with.
		handlers.put (proxy, sink);

		return proxy;
	}

	public void unsubscribe (Proxy proxy)
	{
		handlers.remove (proxy);
		proxy.release ();
	}

	private MessageSink2 findSink (SysMessage msg)
	{
		return (MessageSink2) handlers.get (msg.getPayload ());
	}

	public void sinkMessage (SysMessage msg)
	{
		MessageSink2 next = findSink (msg);

		if (next != null)
		{
			next.sinkMessage (msg);
		}
		else
		{
			// No target was found, so discard this message.
			msg.release ();
		}
	}

	public void shutdown ()
	{
		// After this, findSink returns null for every message until something subscribes again.
		handlers.clear ();
		mailbox.detach ();
	}
}
