/*
 * Declares the callback for a pushed XML object. Its message family (id 3587) supplies a proxy
 * that packs each xmlPushed call into a type-1 message carrying the object, for delivery through a
 * sink.
 */
package cip.push;

import app.sys.ExtendedMessage;
import app.sys.MessageFamily;
import app.sys.MessageSink2;
import app.sys.Proxy;
import app.sys.ServiceDescriptor;
import cip.xml.XmlBaseObject;

public interface XmlPushListener
	extends ServiceDescriptor
{
	public static final MessageFamily FAMILY = new MessageFamily() {
		public short getID()
		{
			return 3587;
		}
		public Proxy createProxy(MessageSink2 sink)
		{
			return new XmlPushListenerProxy(sink);
		}
	}
;

	public abstract void xmlPushed(XmlBaseObject xmlbaseobject);

	public final class XmlPushListenerProxy extends Proxy
		implements XmlPushListener
	{

		private static final short XML_PUSHED_TYPE = 1;

		public void xmlPushed(XmlBaseObject object)
		{
			MessageSink2 sink = getSink();
			// The literal 1 equals XML_PUSHED_TYPE.
			sink.sinkMessage(new ExtendedMessage(FAMILY, this, (short)1, object));
		}

		public XmlPushListenerProxy(MessageSink2 sink)
		{
			super(sink);
		}
	}

}
