/*
 * Collects the per-URI results of one push request into its response, indexed in arrival order.
 * When expectedCount results have arrived, the request gets status 3, leaves PushService's pending
 * list and is handed to its listener, once only.
 */
package cip.push;

public class PendingUriRequest
{
	private PushRequest request;
	private int expectedCount;
	private int completedCount = 0;
	private boolean finished = false;
	public PendingUriRequest(PushRequest someRequest, int expected)
	{
		request = someRequest;
		expectedCount = expected;
	}
	private void finish()
	{
		finished = true;
		PushService.removePending(this);
		request.setStatus(3);

		if(request.getListener() != null)
			request.getListener().receive(request);
	}
	public void recordResult(String aUri, String aMessage, int status)
	{
		if(finished)
			return;
		request.getResponse().addItem(completedCount++, aUri, aMessage, String.valueOf(status));
		// With expectedCount 0 the first result finishes the request; results arriving after the
		// request has finished are ignored.
		if(completedCount >= expectedCount)
			finish();
	}
	protected void timeOut()
	{
		// Fills each slot not yet recorded with status 5, so the last call finishes the request.
		// With 3 expected and 1 recorded, slots 1 and 2 are filled.
		for(int i = completedCount; i < expectedCount; i++) {
			PushTrace.trace.info("Timed out: " + i);
			recordResult(new String("URI: " + i), " Timed out", 5);
			}
			
	}
}
