/*
 * Carries one push request between the queue, the handlers and the listener: the request data, the
 * response being filled, the receiver to notify, and mutable status and priority.
 */
package cip.push;

public class PushRequest
{
	private PushRequestData request;
	private PushResponse response;
	private PushRequestReceiver listener;
	private int status;
	private int priority;
	public PushRequest(PushRequestData aRequest, PushResponse aResponse, PushRequestReceiver receiver)
	{
		request = aRequest;
		response = aResponse;
		listener = receiver;
		// New requests start at priority 6 and status 0; handling sets status 3.
		priority = 6;
		status = 0;
	}
	public int getPriority()
	{
		return priority;
	}
	public int getStatus()
	{
		return status;
	}
	public PushRequestData getRequest()
	{
		return request;
	}
	public PushResponse getResponse()
	{
		return response;
	}
	public PushRequestReceiver getListener()
	{
		return listener;
	}
	public void setStatus(int value)
	{
		status = value;
	}
	public void setPriority(int value)
	{
		priority = value;
	}
}
