/*
 * Declares the callback that receives a finished push request. Its message family supplies a proxy
 * that turns each receive call into a type-1 message carrying the request, so the callback runs
 * wherever the sink delivers it.
 */
package cip.push;

import app.sys.ExtendedMessage;
import app.sys.MessageFamily;
import app.sys.MessageSink2;
import app.sys.Proxy;
import app.sys.ServiceDescriptor;

public interface PushRequestReceiver
	extends ServiceDescriptor
{
	/**
	 * The family id 3585 equals PushTrace.PUSH_REQUEST_ID.
	 */
	public static final MessageFamily REQUEST_FAMILY = new MessageFamily() {
		public short getID()
		{
			return 3585;
		}
		public Proxy createProxy(MessageSink2 sink)
		{
			return new PushRequestProxy(sink);
		}
	};
	public static final int STATUS_OK = 0;
	public static final int STATUS_UNSET = -1;

	public abstract void receive(PushRequest pushrequest);

	public final class PushRequestProxy extends Proxy
		implements PushRequestReceiver
	{

		public static final short MESSAGE_TYPE = 1;

		public void receive(PushRequest aRequest)
		{
			MessageSink2 sink = getSink();
			sink.sinkMessage(new ExtendedMessage(REQUEST_FAMILY, this, (short)1, aRequest));
		}

		public PushRequestProxy(MessageSink2 sink)
		{
			super(sink);
		}
	}

}
