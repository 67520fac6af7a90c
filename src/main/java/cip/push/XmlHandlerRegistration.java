/*
 * Binds an XML object class to one XmlPushListener and registers this object in XmlPushRegistry
 * under that class. dispatch forwards an object to the listener. If the class already has a
 * handler, the registry keeps the earlier one.
 */
package cip.push;

import app.sys.SysListener;
import cip.xml.XmlBaseObject;

public final class XmlHandlerRegistration
{
	private final XmlPushListenerHolder listenerConnector = new XmlPushListenerHolder();
	private final Class xmlClass;
	public XmlHandlerRegistration(XmlPushListener aListener, Class anXmlClass)
	{
		listenerConnector.setListener(aListener);
		XmlPushRegistry.register(anXmlClass, this);
		xmlClass = anXmlClass;
	}
	/**
	 * Called from PushQueueThread.handleXml with the registration that findHandler chose.
	 */
	void dispatch(XmlBaseObject object)
	{
		listenerConnector.listener.xmlPushed(object);
	}
	public void unregister()
	{
		// Removes the entry for xmlClass when this registration holds it.
		XmlPushRegistry.unregister(this);
	}
	Class getXmlClass()
	{
		return xmlClass;
	}

	private static final class XmlPushListenerHolder
		implements XmlPushListenerConnector
	{

		protected XmlPushListener listener;

		public void setListener(XmlPushListener listener)
		{
			this.listener = listener;
		}
		/**
		 * addListener and setListener write the same field, so the latest call wins.
		 */
		public void addListener(SysListener service, Class serviceClass)
		{
			listener = (XmlPushListener)service;
		}
		public void removeListener(SysListener service, Class serviceClass)
		{
			listener = null;
		}

		private XmlPushListenerHolder()
		{
		}

	}

}
