/*
 * A loadable module that publishes the push service. Messages of its family are decoded into
 * enqueue or deliverResponse calls; enqueued requests go to a PushQueueThread, and URI results are
 * routed back to the matching pending record. Pending records live in a shared static list, and
 * each gets a timer when added. If a record is still listed when its timer fires, its missing
 * results are filled in as timeouts. onPreload sets the timer handle that addPending passes to
 * each Timer.
 */
package cip.push;

import app.sys.ExtendedMessage;
import app.sys.SysMessage;
import app.sys.MessageSink2;
import app.sys.Module;
import app.sys.ServiceDescriptor;
import app.sys.SystemManager;
import app.sys.Timer;
import app.sys.TimerMessage;
import app.sys.TimerProvider;

import java.util.Vector;

public class PushService extends Module implements s, TimerProvider
{
	private s serviceInterface;
	private final PushQueueThread pushThread = new PushQueueThread();
	/**
	 * Static and shared by every instance; addPending adds entries, and they are removed when a
	 * request finishes or on unload.
	 */
	protected static Vector pendingRequests = new Vector();
	static private TimerProvider.TimerHandle timerHandle;
	static private final int PENDING_TIMEOUT = 10000;
	public void timerFired(Timer t)
	{
		PendingUriRequest request = (PendingUriRequest)t.getAttachment();
		// A finished request has already left the list, so its late timer does nothing.
		if(pendingRequests.contains(request))
			request.timeOut();
	}
	public void timerCanceled(Timer t)
	{
	}
	protected static void removePending(PendingUriRequest r)
	{
		pendingRequests.removeElement(r);
		PushTrace.trace.info("Pending Elements: " + pendingRequests.size());
	}
	protected static void addPending(PendingUriRequest r)
	{
		pendingRequests.addElement(r);
		// Each timer carries its pending record as its attachment, which timerFired reads back.
		new Timer(timerHandle,  
					PENDING_TIMEOUT, 1,r,
					"PushService.addRequestPending");
		PushTrace.trace.info("Number of pending URI's: " + pendingRequests.size());
	}
	public void deliverResponse(final PendingUriRequest request, final String aUri, final int status, final String aMessage)
	{
		// Results are recorded only for a record still pending, matched by identity; results for
		// finished or unknown records are dropped.
		for(int i=0; i<pendingRequests.size(); i++)
		{
			PendingUriRequest pending = (PendingUriRequest)pendingRequests.elementAt(i);
			if(pending == request)
			{
				pending.recordResult(aUri, aMessage, status);
				break;
			}
		}
	}	
	public void enqueue(PushRequest req)
	{
		pushThread.enqueue(req);
	}
	protected void onUnload()
	{
		super.onUnload();
		SystemManager.unregister(serviceClass == null ? (serviceClass = loadClass("cip.push.s")) : serviceClass);
		// Clearing the list makes timers that fire after unload find nothing to time out.
		pendingRequests.removeAllElements();
		pushThread.shutdown();
		UriRegistry.reset();
		XmlPushRegistry.clearRegistry();
	}
	protected boolean onPreload()
	{
		boolean flag = super.onPreload();
		if(flag)
		{
			// The object returned by subscribe is kept as serviceInterface, which getInterface
			// hands out for the push service class. Incoming messages are applied to this module.
			serviceInterface = (s)getManager().subscribe(new MessageSink2() {
				private final s serviceHandle = PushService.this;

				public void sinkMessage(SysMessage msg)
				{
					dispatchMessage(serviceHandle, msg);
				}

				// Other families are ignored. Id 1 carries a PushRequest; id 2 unpacks four values
				// in the order PushServiceProxy.deliverResponse packs them.
				public static void dispatchMessage(s service, SysMessage msg)
				{
					if(msg.getFamily().getID() == s.FAMILY.getID())
					{
						ExtendedMessage extMsg = (ExtendedMessage)msg;
						switch(msg.getMessageId())
						{

							case 1:
								service.enqueue((PushRequest)extMsg.getP1());
								break;

							case 2:
							service.deliverResponse((PendingUriRequest)extMsg.getP1(),
									(String)extMsg.getP2(),
									((Integer)extMsg.getP3()).intValue(),
									(String)extMsg.getP4());
								break;

							default:
								break;
						}
					}
				}
			}
, s.FAMILY);
			// After this, SystemManager.getService returns this module for the push service class,
			// which PushQueueThread and XmlPushRegistry rely on.
			SystemManager.register(serviceClass == null ? (serviceClass = loadClass("cip.push.s")) : serviceClass, this);
			timerHandle = (TimerProvider.TimerHandle)super.getManager().subscribe(new MessageSink2() {
				public void sinkMessage(SysMessage msg)
				{
					// Id 1 is a firing, id 2 a cancellation.
					if(msg.getMessageId() == 1)
						timerFired(TimerMessage.getTimer((TimerMessage)msg));
					else if(msg.getMessageId() == 2)
						timerCanceled(TimerMessage.getTimer((TimerMessage)msg));
				}
			}, TimerProvider.FAMILY);
		}
		return flag;
	}
	public ServiceDescriptor getInterface(Class aClass)
	{
		Object obj = null;
		// The push service class gets the subscribed interface; every other class is passed to
		// Module.
		if(aClass.equals(serviceClass == null ? (serviceClass = loadClass("cip.push.s")) : serviceClass))
			obj = serviceInterface;
		else
			obj = super.getInterface(aClass);
		return ((ServiceDescriptor) (obj));
	}
	static Class serviceClass;
	static Class loadClass( final String className )
	{
		try
		{
			return Class.forName( className );
		}
		catch( ClassNotFoundException e )
		{
			throw new NoClassDefFoundError( e.getMessage() );
		}
	}
}
