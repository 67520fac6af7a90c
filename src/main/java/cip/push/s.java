package cip.push;

import app.sys.ExtendedMessage;
import app.sys.MessageFamily;
import app.sys.MessageSink2;
import app.sys.Proxy;
import app.sys.ServiceDescriptor;

// Push service interface; looked up by its class name "cip.push.s"
public interface s
	extends ServiceDescriptor
{
	public static final MessageFamily FAMILY = new MessageFamily() {
		public short getID()
		{
			// Equal to PUSH_SERVICE_ID.
			return PushTrace.PUSH_SERVICE_ALT_ID;
		}
		public Proxy createProxy(MessageSink2 sink)
		{
			return new PushServiceProxy(sink);
		}
	};

	public abstract void enqueue(PushRequest prequest);
	public abstract void deliverResponse(PendingUriRequest pendinguriRequest, String s, int i, String s1);

	public final class PushServiceProxy extends Proxy
		implements s
	{

		private static final short ENQUEUE_TYPE = 1;
		private static final short DELIVER_TYPE = 2;

		public void enqueue(PushRequest req)
		{
			MessageSink2 sink = getSink();
			// Message id 1 is ENQUEUE_TYPE, handled as case 1 by PushService.
			sink.sinkMessage(new ExtendedMessage(FAMILY, this, (short)1, req));
		}

		public void deliverResponse(PendingUriRequest req, String aUri, int status, String aMessage)
		{
			MessageSink2 sink = getSink();
			// Message id 2 is DELIVER_TYPE; the payload is the request, the URI, the boxed status
			// and the message, in that order.
			sink.sinkMessage(new ExtendedMessage(FAMILY, this, (short)2, req, aUri, new Integer(status), aMessage));
		}

		public PushServiceProxy(MessageSink2 sink)
		{
			super(sink);
		}
	}

}
