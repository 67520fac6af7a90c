/*
 * Declares two URI callbacks, plain and indexed, with a message family (id 3586) whose proxy packs
 * each call into a message for a sink. Type 1 carries the URI and the pending record; type 2 adds
 * the index, boxed as an Integer. UriRegistration calls the plain form for non-http URIs and the
 * indexed form, with the execute item's key, for http ones.
 */
package cip.push;

import app.sys.ExtendedMessage;
import app.sys.MessageFamily;
import app.sys.MessageSink2;
import app.sys.Proxy;
import app.sys.ServiceDescriptor;

// URI listener interface; looked up by its class name "cip.push.p"
public interface p
	extends ServiceDescriptor
{
	public static final MessageFamily FAMILY = new MessageFamily() {
		public short getID()
		{
			return 3586;
		}
		public Proxy createProxy(MessageSink2 sink)
		{
			return new UriListenerProxy(sink);
		}
	};

	public abstract void uriFired(String s, PendingUriRequest pendinguriRequest);
	public abstract void uriFired(String s, int i, PendingUriRequest pendinguriRequest);

	public final class UriListenerProxy extends Proxy
		implements p
	{
		private static final short URI_FIRED = 1;
		private static final short URI_FIRED_WITH_INDEX = 2;

		public void uriFired(String aUri, PendingUriRequest request)
		{
			MessageSink2 sink = getSink();
			sink.sinkMessage(new ExtendedMessage(FAMILY, this, (short)1, aUri, request));
		}

		public void uriFired(String aUri, int index, PendingUriRequest request)
		{
			MessageSink2 sink = getSink();
			// The payload order is URI, request, index, so a receiver finds the index third.
			sink.sinkMessage(new ExtendedMessage(FAMILY, this, (short)2, aUri, request, new Integer(index)));
		}

		public UriListenerProxy(MessageSink2 sink)
		{
			super(sink);
		}
	}

}
