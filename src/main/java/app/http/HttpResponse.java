package app.http;

import app.service.UriDispatcher;

/**
 * HttpResponse represents a response message from an HTTP client.
 * <p>
 *
 *  @see UriDispatcher
 *  @see HttpRequest
 */

public final class HttpResponse implements UriDispatcher
{
  /** Each request is processed by an HttpClientConnection. */
  public final HttpClientConnection connection;

  /** Index of request in HTTPService */
  final int index;

  /** represents the mime type of the response */
  private int mimeType;

  /** Represents the url of the request. */
  final String url;

  /** represents the status of the response */
  private int status;

  /** Represents the type of the response. */
  private int type;

  /** represents the contentType of the response */
  private String contentType;

 
  /** represents the maxAge of the response */
  private int maxAge;

  /** represents the refresh value of the response */
  private int refreshSeconds;

  /** represents the refresUrl of the response */
  private String refreshUrl;

  /** represents the xml result as string */
  private String result;

  /** timestamp when the response expires */
  private long expiresAt;
  
  private static final int TIMEOUT_MS = 30000;


  /**
   * CTor
   * @param connection client the response is destined for
   * @param index index of response
   */
  HttpResponse (HttpClientConnection connection, int index, String url)
  {
    this.connection = connection;
		this.index = index;
    this.url = url;
  }

  /**
   * Populate the response.
   */


	void populate(int mimeType, 
				  int status, 
				  int type, 
				  int refreshSeconds,
				  String contentType,
				  String refreshUrl, 
				  int maxAge, 
				  String filePath, 
				  long currentTime, 
				  long expiredTime)
	{

		// set the data
		this.mimeType = mimeType;
		this.status =  status ;
    this.type = type;
		this.contentType = contentType;
		this.maxAge = maxAge;
		this.refreshSeconds = refreshSeconds;
		this.refreshUrl = refreshUrl;

		// set the result
    result = cip.io.StoragePaths.SCRATCHPAD_PREFIX + filePath;
		
		// An expiredTime of zero means the response never expires. Otherwise the gap between
		// expiredTime and currentTime counts as seconds from the local clock. For example,
		// currentTime 100 and expiredTime 160 give now + 60000 ms.
		if (expiredTime == 0)
			expiresAt = 0;
		else
			expiresAt = (System.currentTimeMillis() + ((expiredTime - currentTime) * 1000));
			
	}
  
	
	public String getUrl()
	{
		return this.url;
	}

	public String getName()
	{
		return this.url;
	}

	/**
	 * Fetches uri on the connection this response came from.
	 */
	public void dispatch(String uri, String mimetype)
	{
		HttpClientTask.getInstance().submitRequest(connection, index, HttpClientConnection.KIND_NONE, uri, 0, mimetype);
	}
  

	/**
	 * Get the mime type.
	 * @return mime type of the request
	 */
	public int getMimeType()
	{
		return mimeType;
	}
	
	/**
	 * Get the status of the response.
	 */
	public int getStatus()
	{
		return (status);
	}

	public int getType()
	{
		return type;
	}


	/**
	 * has Refresh
	 */
	public boolean hasRefresh()
	{
		return (refreshSeconds != 0);
	}

	
	/**
	 * Get the refresh time in milliseconds
	 */
	public long getRefreshMillis()
	{
		// Converts seconds to milliseconds; for example, 5 gives 5000. Zero means no refresh, as
		// hasRefresh() tests.
		return (refreshSeconds * 1000);
	}
	

	public String getRefreshUrl()
	{
		return (refreshUrl);
	}
  
	public void replyAuthentication(String uid, String passwd)
	{
    // Hands this response to the owning connection so the credentials answer this particular
    // challenge.
    connection.replyAuthentication(this,uid,passwd);
	}
  
	public String getContentType()
	{
		return (contentType);
	}
  
	public boolean isExpired()
	{
		// An expiresAt of zero was set for responses without expiry, so they never report expired.
		if (expiresAt == 0)
			return false;
		else    	

			return System.currentTimeMillis() >= expiresAt;    
	}


	public String getResult()
	{
		return (result);
	}
  
	public boolean hasRefreshUrl()
	{
		// Needs a non-null refreshUrl. An empty string counts as having no refresh URL.
		return (!refreshUrl.equals(""));
	}
  

  public String toString()
  {
    StringBuffer buffer = new StringBuffer();

    buffer.append("Response ");
		buffer.append("\n");
    buffer.append("mime:").append(mimeType);
		buffer.append(" ");
    buffer.append("type:").append(type);		
		buffer.append(" ");
    buffer.append("refresh: ").append(refreshSeconds).append(":").append(refreshUrl);	
		buffer.append(" ");
    buffer.append("result:").append(result);		
		
    return (buffer.toString());
  }
}
