/*
 * Maps XML object classes to handler registrations in one static table and routes pushed objects
 * to them. findHandler reduces an object to one of a fixed set of XML classes through instanceof
 * tests, then looks that class up, falling back to the XmlBaseObject entry. dispatch does not call
 * the handler itself. It wraps the object in a trusted request and enqueues it on the push
 * service; the worker thread then looks the handler up again, calls it and notifies
 * responseLogger.
 */
package cip.push;

import app.sys.HasInterfaces;
import app.sys.SystemManager;
import cip.xml.XmlDirectoryObject;
import cip.xml.XmlGraphicFileMenuObject;
import cip.xml.XmlGraphicFileObject;
import cip.xml.XmlGraphicMenuObject;
import cip.xml.XmlGraphicObject;
import cip.xml.XmlIconFileMenuObject;
import cip.xml.XmlIconMenuObject;
import cip.xml.XmlInputObject;
import cip.xml.XmlMenuObject;
import cip.xml.XmlStatusFileObject;
import cip.xml.XmlStatusObject;
import cip.xml.XmlTextObject;
import cip.xml.XmlBaseObject;

import java.util.Hashtable;

public class XmlPushRegistry
{
	/**
	 * Class keys map to XmlHandlerRegistration values, with at most one handler per class, the
	 * first one registered.
	 */
	private static Hashtable handlers = new Hashtable();
	/**
	 * Listener for requests started by dispatch; it only traces the URL of the response's item 0.
	 */
	private static PushRequestReceiver responseLogger = new PushRequestReceiver()

	{
		public void receive(PushRequest aRequest)
		{
			PushTrace.trace.info("Got response: " + aRequest.getResponse().response.getUrl(0));
		}
		
	}
;
	private XmlPushRegistry()
	{
	}
	public static void clearRegistry()
	{
		handlers.clear();
	}
	protected static void register(Class aClass, XmlHandlerRegistration aHandler)
	{
		// A duplicate registration is reported on the console and dropped, so the earlier handler
		// stays.
		if(handlers.containsKey(aClass))
			System.out.println("Xml Registry already contains ..." + aClass.toString());
		else
			handlers.put(aClass, aHandler);
	}
	/**
	 * Lookup uses the matched class, not the object's own class, so an entry keyed by an unlisted
	 * subclass is never found. Example: for an XmlTextObject with no XmlTextObject entry, the
	 * XmlBaseObject entry is used, or null if there is none.
	 */
	protected static XmlHandlerRegistration findHandler(XmlBaseObject anObj)
	{
		XmlHandlerRegistration result = null;
		Class cls;
		// The first matching test wins, so the menu kinds are tested before XmlMenuObject.
		if(anObj instanceof XmlTextObject)
			cls = textClass == null ? (textClass = loadClass("cip.xml.XmlTextObject")) : textClass;
		else if(anObj instanceof XmlStatusObject)
			cls = statusClass == null ? (statusClass = loadClass("cip.xml.XmlStatusObject")) : statusClass;
		else if(anObj instanceof XmlGraphicFileMenuObject)
			cls = graphicFileMenuClass == null ? (graphicFileMenuClass = loadClass("cip.xml.XmlGraphicFileMenuObject")) : graphicFileMenuClass;
		else if(anObj instanceof XmlGraphicFileObject)
			cls = graphicFileClass == null ? (graphicFileClass = loadClass("cip.xml.XmlGraphicFileObject")) : graphicFileClass;
		else if(anObj instanceof XmlGraphicMenuObject)
			cls = graphicMenuClass == null ? (graphicMenuClass = loadClass("cip.xml.XmlGraphicMenuObject")) : graphicMenuClass;
		else if(anObj instanceof XmlIconMenuObject)
			cls = iconMenuClass == null ? (iconMenuClass = loadClass("cip.xml.XmlIconMenuObject")) : iconMenuClass;
		else if(anObj instanceof XmlStatusFileObject)
			cls = statusFileClass == null ? (statusFileClass = loadClass("cip.xml.XmlStatusFileObject")) : statusFileClass;
		else if(anObj instanceof XmlIconFileMenuObject)
			cls = iconFileMenuClass == null ? (iconFileMenuClass = loadClass("cip.xml.XmlIconFileMenuObject")) : iconFileMenuClass;
		else if(anObj instanceof XmlMenuObject)
			cls = menuClass == null ? (menuClass = loadClass("cip.xml.XmlMenuObject")) : menuClass;
		else if(anObj instanceof XmlInputObject)
			cls = inputClass == null ? (inputClass = loadClass("cip.xml.XmlInputObject")) : inputClass;
		else if(anObj instanceof XmlGraphicObject)
			cls = graphicClass == null ? (graphicClass = loadClass("cip.xml.XmlGraphicObject")) : graphicClass;
		else if(anObj instanceof XmlDirectoryObject)
			cls = directoryClass == null ? (directoryClass = loadClass("cip.xml.XmlDirectoryObject")) : directoryClass;
		else
			cls = xmlClass == null ? (xmlClass = loadClass("cip.xml.XmlBaseObject")) : xmlClass;
		// Falls back to the handler registered for XmlBaseObject, and gives null when there is none.
		if(handlers.containsKey(cls))
			result = (XmlHandlerRegistration)handlers.get(cls);
		else
			result = (XmlHandlerRegistration)handlers.get(xmlClass == null ? (xmlClass = loadClass("cip.xml.XmlBaseObject")) : xmlClass);
		return result;
	}
	/**
	 * When no handler would accept the object, nothing is queued and no response is produced.
	 */
	public static void dispatch(XmlBaseObject anObj)
	{
		XmlHandlerRegistration theHandler = findHandler(anObj);
		if(theHandler == null)
		{
			PushTrace.trace.info(String.valueOf((new StringBuffer("Didn't execute ")).append(anObj.toString()).append(". No listener.")));
			return;
		}
		PushTrace.trace.info(String.valueOf((new StringBuffer("Executing ")).append(anObj.toString()).append(". ")));
		PushRequestData data = new PushRequestData(anObj, true);
		PushResponse response = new PushResponse(0);
		// The push service must already be registered with SystemManager, because it is looked up
		// on every call.
		HasInterfaces service = SystemManager.getService(serviceClass == null ? (serviceClass = loadClass("cip.push.s")) : serviceClass);
		s push = (s)service.getInterface(serviceClass == null ? (serviceClass = loadClass("cip.push.s")) : serviceClass);
		// Handling is asynchronous; this returns once the request is queued.
		push.enqueue(new PushRequest(data, response, responseLogger));
	}
	/**
	 * Example: if A registered XmlTextObject first and B's registration was rejected, B.unregister
	 * leaves A in place.
	 */
	protected static void unregister(XmlHandlerRegistration aHandler)
	{
		Class cls = aHandler.getXmlClass();
		// Removes the handler stored for the class only when it belongs to this
		// registration.
		if(handlers.get(cls) == aHandler)
			handlers.remove(cls);
	}
	/**
	 * Resolved by loadClass on first use and cached; a missing class raises NoClassDefFoundError.
	 */
	static Class serviceClass;
	static Class graphicFileMenuClass;
	static Class graphicFileClass;
	static Class graphicMenuClass;
	static Class iconMenuClass;
	static Class iconFileMenuClass;
	static Class inputClass;
	static Class graphicClass;
	static Class directoryClass;
	static Class menuClass;
	static Class xmlClass;
	static Class statusFileClass;
	static Class statusClass;
	static Class textClass;
	static Class loadClass(String s)
	{
		try
		{
			return Class.forName(s);
		}
		catch(ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
