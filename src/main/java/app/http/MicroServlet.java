/*
 * Base class for servlets: handle dispatches on the request type, 1 to processRequest and 3 to
 * processResponse. Any exception from either is written to the response as text with status 3, and
 * the response is finished, so the error is reported instead of propagated.
 */
package app.http;

import java.io.IOException;

/**
 * Provides servlet base functionality
 * <p>
 *
 *  @see HttpService
 */

public abstract class MicroServlet
{
	private String name;

	private RequestContext context;

	public String getName()
	{
		return this.name;
	}

    protected void setName(String name)
    {
      this.name = name;
    }

    protected void setContext(RequestContext context)
    {
      this.context = context;
    }

    public void handle(HttpRequest request, ResponseHandler response) throws IOException
    {
      int type = request.getType();
      try
      {
        switch (type)
        {
        case 1:
          processRequest(request, response);
          break;
        case 3:
          processResponse(request, response);
          break;
        // Any other type leaves the response untouched.
        default:
        }
      }
      catch (Exception e)
      {
        response.setStatus(3);
        response.openWriter().writeString(e.toString());
        response.finish();
      }
    }

    public abstract void processRequest(HttpRequest request, ResponseHandler response) throws IOException;

    public abstract void processResponse(HttpRequest request, ResponseHandler response) throws IOException;
}
