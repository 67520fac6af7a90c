/*
 * Represents one client connection, known by its id, that submits requests through the
 * HttpClientTask singleton and receives their results. Results arrive in handleResponse or
 * handleReply and are kept as the last response. They go to a registered listener or, when there
 * is none, are signalled by notifying the lock object. release cancels the request in the HTTP
 * service and wakes any waiter, and close also releases the request and removes the connection
 * from the task.
 */
package app.http;

/**
 * HttpClientConnection represents a connection from an HTTP client.
 * <p> 
 */


public final class HttpClientConnection
{
  public final static int KIND_NONE = 0;
  public final static int KIND_AUTH_REPLY = 1;

  /**
   * The service reference is static: the first connection sets it, and all connections share it.
   */
  private static HttpService service;
  private Object lock;
  private ResponseListener listener;
  private HttpResponse lastResponse;

  protected int connectionId;

  HttpClientConnection(int id)
  {
    if(service == null)
    {
      service = HttpService.getInstance();
    }
    lock = new Object();
    connectionId = id;
    listener = null;
  }
  
  public void register(ResponseListener listener, int kind, String requestUrl)
  {
    this.listener = listener;
    HttpClientTask.trace.log("registering: " + kind + " " + requestUrl);
    HttpClientTask.getInstance().submitRequest(this, connectionId, kind, requestUrl, 0, null);
  }
	
  public void replyAuthentication(HttpResponse response, String uid, String pwd)
  {
    HttpClientTask.trace.log("reply authentication challeng uid: " + uid);
    HttpClientTask.getInstance().authenticate(response, KIND_AUTH_REPLY, uid, pwd);
  }
  
  public void release()
  {
    HttpClientTask.getInstance().unregister(this);
    service.cancelRequest(connectionId);
    synchronized(lock)
    {
      lock.notify();
    }
  }

  /**
   * release runs first, so the request is cancelled and waiters are woken before the slot is
   * released and the connection dropped.
   */
  public void close()
  {
    release();
    service.releaseRequest(connectionId);
    HttpClientTask.getInstance().removeConnection(connectionId);
  }
  
  public void handleResponse(HttpResponse response)
  {
    if(response.getType() == 401)
    {
    }
    // Status 3 or 4 counts as success, both for this trace and for choosing onSuccess or onFailure
    // below.
    if(response.getStatus() == 3 || response.getStatus() == 4)
    {
      HttpClientTask.trace.log("HttpClientConnection::response success");
    }
    else
    {
      HttpClientTask.trace.log("HttpClientConnection::request failed");
    }
    this.lastResponse = response;
    if(listener == null)
    {
      synchronized(lock)
      {
        lock.notify();		
      }
    }
    else
    {
      if(response.getStatus() == 3 || response.getStatus() == 4)
      {
        listener.onSuccess(response);
      }
      else
      {
        listener.onFailure(response.getStatus());
      }							
    }				
  }

  public void handleReply(HttpResponse response)
  {
    this.lastResponse = response;
    if(listener == null)
    {
      synchronized(lock)
      {
        lock.notify();
      }
    }
    else
    {
      listener.onReply(response);
    }
  }
}
