/*
 * Runs a worker thread that takes push requests from a bounded queue and handles them one at a
 * time. An execute object fans out to the URI listeners registered in UriRegistry, and their
 * results are gathered in a PendingUriRequest that PushService can time out. Any other XML object
 * is answered at once, either as an error or through the handler that XmlPushRegistry finds, and
 * its listener is notified. A request with no data is skipped, which is how the empty request from
 * stopWork wakes the loop without work.
 */
package cip.push;

import app.sys.HasInterfaces;
import app.sys.SystemManager;
import app.sys.SystemThread;
import cip.collections.util.BlockingQueue;
import cip.xml.XmlErrorObject;
import cip.xml.XmlExecuteObject;
import cip.xml.XmlBaseObject;

public class PushQueueThread extends SystemThread
{
	private BlockingQueue queue;
	private HasInterfaces serviceHandle;
	private s service;
	private final int QUEUE_SIZE = 10;
	public PushQueueThread()
	{
		super(null, "PushThread");
		// The queue is built before start() so the running loop never sees it null.
		queue = new BlockingQueue("PushThread", QUEUE_SIZE, QUEUE_SIZE, this);
		start();
	}
	public void execute()
	{
		while(isRunning()) 
		{
			// An InterruptedException from take is ignored and the loop then rechecks isRunning.
			try
			{
				PushRequest dispatchRequest = (PushRequest)queue.take();
				if(dispatchRequest != null)
					handleRequest(dispatchRequest);
			}
			catch(InterruptedException e) { }
		}
	}
	protected void handleRequest(PushRequest dispatchRequest)
	{
		// Requests without data, such as the one stopWork queues, are dropped here.
		if(dispatchRequest.getRequest() == null)
			return;
		// The push service is looked up on the first real request and cached in these two fields.
		if(serviceHandle == null)
		{
			serviceHandle = SystemManager.getService(serviceClass == null ? (serviceClass = loadClass("cip.push.s")) : serviceClass);
			service = (s)serviceHandle.getInterface(serviceClass == null ? (serviceClass = loadClass("cip.push.s")) : serviceClass);
		}
		XmlBaseObject xmlObject = dispatchRequest.getRequest().getXmlObject();
		// Only the exact XmlExecuteObject class takes this path, because equals is used; a
		// subclass falls through to handleXml.
		if(xmlObject.getClass().equals(xmlExecuteClass == null ? (xmlExecuteClass = loadClass("cip.xml.XmlExecuteObject")) : xmlExecuteClass))
		{
			XmlExecuteObject exObject = (XmlExecuteObject)xmlObject;
			int count = exObject.getExecuteItemCount();
			String uri = new String();
			// The pending record is added, which also arms its timer, before any listener fires,
			// so results sent back through PushService.deliverResponse find it in the list.
			PendingUriRequest pendingRequest = new PendingUriRequest(dispatchRequest, count);
			PushService.addPending(pendingRequest);
			for(int j = 0; j < count; j++)
			{
				uri = exObject.getExecuteItem(j).text;
				UriRegistration registration = UriRegistry.lookup(uri);
				// A URI fires only if it is registered and either public or the request is
				// trusted; otherwise it records status 6 with "URI not found".
				if(registration != null && (registration.publicUri == true || dispatchRequest.getRequest().trusted))
				{
					// URIs starting with http: use the indexed call with the item's key, and
					// others use the plain call. A listener exception records status 6 for that
					// URI.
					if(uri.startsWith("http:"))
					{
						try
						{
							registration.fireWithIndex(pendingRequest, uri, exObject.getExecuteItem(j).key);
						}
						catch(Exception e)
						{
							e.printStackTrace();
							pendingRequest.recordResult(uri, "URI Exception", 6);
						}
						continue;
					}
					try
					{
						registration.fire(pendingRequest, uri);
					}
					catch(Exception e)
					{
						e.printStackTrace();
						pendingRequest.recordResult(uri, "URI Exception", 6);
					}
					continue;
				}
				pendingRequest.recordResult(uri, "URI not found", 6);
			}
			// With no items, one status-6 result is recorded; with expectedCount 0 it finishes the
			// request at once.
			if(count == 0)
				pendingRequest.recordResult("Execute object is empty", "null", 6);
		} else
		{
			handleXml(xmlObject, dispatchRequest);
		}
	}
	private void handleXml(XmlBaseObject xmlObject, PushRequest dispatchRequest)
	{
		PushResponse response = dispatchRequest.getResponse();
		// Error objects skip handler lookup: the error is stored so toXmlString renders it, and
		// the request finishes with priority 1.
		if(xmlObject.getClass().equals(xmlErrorClass == null ? (xmlErrorClass = loadClass("cip.xml.XmlErrorObject")) : xmlErrorClass))
		{
			response.setError((XmlErrorObject)xmlObject);
			dispatchRequest.setPriority(1);
			dispatchRequest.setStatus(3);
			dispatchRequest.getListener().receive(dispatchRequest);
			return;
		}
		// A missing handler still records success; only an exception from dispatch records status
		// 6. Either way the request ends with priority 0 and status 3.
		XmlHandlerRegistration handler = XmlPushRegistry.findHandler(xmlObject);
		try
		{
			if(handler != null)
				handler.dispatch(xmlObject);
			response.addItem(0, xmlObject.toString(), "success", String.valueOf(0));
		}
		catch(Exception e)
		{
			System.out.println(e.toString());
			response.addItem(0, xmlObject.toString(), "ERROR ", String.valueOf(6));
		}
		dispatchRequest.setPriority(0);
		dispatchRequest.setStatus(3);
		dispatchRequest.getListener().receive(dispatchRequest);
	}
	protected void stopWork()
	{
		// an empty request wakes the thread so it can stop
		enqueue(new PushRequest(null, null, null));
	}
	protected void cleanup()
	{
		super.cleanup();
	}
	/**
	 * An interruption during put is swallowed, so the caller gets no signal.
	 */
	public void enqueue(PushRequest newRequest)
	{
		try
		{
			queue.put(newRequest);
		}
		catch(InterruptedException e) { }
	}
	/**
	 * Class objects are resolved by name on first use and cached in these fields.
	 */
	static Class serviceClass;
	static Class xmlErrorClass;
	static Class xmlExecuteClass;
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
