package app.http;

import java.util.Hashtable;

/**
 * Context a micro servlet is created with.
 * <p>
 *
 *  @see HttpService
 */

public class RequestContext
{
	private String contextPath;

	private Hashtable attributes;

	/**
	 * Attributes start empty; contextPath is kept as given.
	 */
	public RequestContext(String contextPath)
	{
		this.contextPath = contextPath;
    attributes       = new Hashtable();
	}
}
