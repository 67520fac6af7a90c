/*
 * Runs servlets on a system thread fed by a blocking queue. enqueue adds a request that already
 * has its servlet and ResponseHandler attached. execute takes requests one at a time, calls the
 * servlet and finishes the response, aborting it on any error. getServlet loads each registered
 * servlet class once by name and caches the instance.
 */
package app.http;

import app.sys.Module;
import app.sys.SystemThread;
import cip.trace.Level;
import cip.collections.util.BlockingQueue;

import java.io.IOException;
import java.util.Hashtable;

public class ServletTask extends SystemThread
{
	protected static int POOL_SIZE = 6;

	private int taskPriority;

	private Hashtable servletInstances;
	private ServletRegistry registry;
	private BlockingQueue taskQueue;

	public  ServletTask(Module module, int priority)
	{
		super(module, "MicroServletTask");
		taskPriority = priority;
		registry = ServletRegistry.getInstance();
		taskQueue = new BlockingQueue("MicroServletTaskMan", POOL_SIZE, POOL_SIZE, this);
		servletInstances = new Hashtable();

		// The thread starts in the constructor, so execute may begin before the constructor
		// returns.
		this.start();
	}

	public MicroServlet getServlet(String name, RequestContext auth)
	{
		MicroServlet servlet = null;
		// A cached instance is returned as is; the auth argument is applied only when a servlet is
		// first created.
		synchronized(servletInstances)
		{
			servlet = (MicroServlet)servletInstances.get(name);
			if (servlet != null)
				return (servlet);
		}
		String entry = registry.lookup(name);
		if (entry == null)
		{
			MicroServletContainer.trace.log("Servlet for " + name + " was not registered");
			return (null);
		}
		try
		{
			// The class needs a public no-argument constructor; load failures are logged and give
			// null.
			servlet = (MicroServlet)Class.forName(entry).newInstance();
			servlet.setName(name);
			servlet.setContext(auth);
			servletInstances.put(name, servlet);
		}
		catch(ClassNotFoundException e)
		{
			MicroServletContainer.trace.log("unable to load servlet for " + entry);
			servlet = null;
		}
		catch(InstantiationException e)
		{
			MicroServletContainer.trace.log("unable to load servlet for " + entry);
			servlet = null;
		}
		catch(IllegalAccessException e)
		{
			MicroServletContainer.trace.log("unable to load servlet for " + entry);
			servlet = null;
		}
		return (servlet);
	}

	public void execute()
	{
		HttpRequest request = null;
		ResponseHandler response = null;
		MicroServlet servlet = null;

		while(isRunning())
		{
			try
			{
				// A failed take moves on to the next iteration, so an interruption does not end
				// the loop while isRunning holds.
				request = (HttpRequest)taskQueue.take();
				response = request.getResponseHandler();
				servlet = request.getServlet();
			}
			catch(InterruptedException e)
			{
        e.printStackTrace();
				continue;
			} 
			catch(Exception e)
			{
				System.out.println("****" + e + "****");
				e.printStackTrace();
				continue;
			}
			catch ( Throwable e )
			{
				System.out.println("*************************************" );
				e.printStackTrace();
				System.out.println("*************************************" );
				continue;
			}

			try
			{
				// A request without a servlet is dropped with neither finish nor abort.
				if (servlet != null)
				{
					// asynchronous requests are only finished, not handled again
					if (request.getType() != 4)
					{
						servlet.handle(request, response);
					}
					// This runs even when handle already finished the response; the handler's
					// state then turns this call into a no-op. After markAsync it is likewise
					// skipped, and the request is finished when enqueueAsync queues it again.
					response.finish();
				}
			}
			catch(IOException e)
			{
				e.printStackTrace();
				// Any failure aborts the response, which reports failure for its slot.
				response.abort();
			}      
			catch(Exception e)
			{
				System.out.println("****" + e + "****");
				e.printStackTrace();
				response.abort();
			}
			catch ( Throwable e )
			{
				System.out.println("-------------------------------------" );
				e.printStackTrace();
				System.out.println("-------------------------------------" );
				response.abort();
			}
		}
		MicroServletContainer.trace.log(Level.INFO,"exiting MicroServletTask");
	}

	public void enqueue(HttpRequest request)
	{
		try
		{
			taskQueue.put(request);
		}
		catch(InterruptedException e)
		{
			e.printStackTrace();
			// An interrupted put means the request never runs, so its slot is answered with an
			// abort.
			request.getResponseHandler().abort();
		}
	}

	/**
	* enques the request on the taskQueue if the request is asynchron only
	*
	* @param request http request to enqueue
	*/
	public void enqueueAsync(HttpRequest request)
	{
		try
		{
			// Only requests already switched to type 4 by markAsync are queued; others are logged
			// and dropped.
			if (request.getType() == 4)
				taskQueue.put(request);
			else
				MicroServletContainer.trace.log(Level.SEVERE,"Trying to process non async servlet request");

		}
		catch(InterruptedException e)
		{
			e.printStackTrace();
			request.getResponseHandler().abort();
		}
	}


	protected void stopWork()
	{
		taskQueue.close();
	}
}
