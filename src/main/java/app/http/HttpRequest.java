/*
 * Builds a servlet request from the raw parts the HTTP service passes in. It records the known
 * headers that are present and derives the base path. For type 1 requests it parses the query
 * string into parameters. It also splits the cookie string into cookies and resolves the session
 * cookie to a Session through MicroServletContainer. The request carries its servlet and the
 * ResponseHandler that ServletTask uses to answer it, and markAsync switches it to type 4.
 */
package app.http;

import java.util.Hashtable;

/**
 * Represents an HTTP request handled by a micro servlet.
 * <p>
 *
 *  @see HttpService
 */

public class HttpRequest
{
  public static final String AUTH_CLIENT_CERT = "CLIENT_CERT";
  public static final String AUTH_FORM        = "FORM";
  public static final String AUTH_DIGEST      = "DIGEST";
  public static final String AUTH_BASIC       = "BASIC";

  public static final String SESSION_COOKIE   = "JSESSIONID";

  public static final String HEADER_HOST             = "Host";
  public static final String HEADER_CONTENT_LANGUAGE = "Content-Language";
  public static final String HEADER_REFERER          = "Referer";
  public static final String HEADER_USER_AGENT       = "User-Agent";

  /**
   * True when parseQuery found the query string malformed; it is set only for type 1 requests.
   */
  private boolean parseError;

  private String host;
  private String uri;
  private int    type;
  private String basePath;
  private String queryString;

  private Hashtable params;

  private Hashtable headers;

  private String contentLanguage;

  private Hashtable cookies;

  Session session;

  RequestContext auth;

  ResponseHandler responseHandler;

  MicroServlet servlet;

  public HttpRequest(int type, String orgUri, String host, String referrer, String agent, String language, String queryString, String cookies, RequestContext auth, MicroServlet servlet)
  {
    this.type            = type;
    this.uri             = orgUri;
    this.host            = host;
    this.contentLanguage = language;
    this.auth            = auth;
    this.session         = null;
    this.servlet         = servlet;
    this.headers         = new Hashtable();
    this.params          = new Hashtable();
    this.cookies         = new Hashtable();

    if (host != null)
      this.headers.put(HEADER_HOST, host);

    if (language != null)
      this.headers.put(HEADER_CONTENT_LANGUAGE, language);

    if (referrer != null)
      this.headers.put(HEADER_REFERER, referrer);

    if (agent != null)
      this.headers.put(HEADER_USER_AGENT, agent);

    // basePath is everything before the last '/', so "/a/b/c" gives "/a/b" and a uri without '/'
    // gives null; uri must not be null.
    int index = uri.lastIndexOf('/');
    if (index == -1)
      this.basePath = null;
    else
      this.basePath = uri.substring(0, index);

    // For type 1 the query is consumed into params and queryString stays null; any other type
    // keeps the raw string instead.
    if (type == 1)
    {
      this.parseError = parseQuery(params, queryString);
      this.queryString = null;
    }
    else
      this.queryString = queryString;


    // Each cookie ends at a space, and only the first '=' separates key from value. The value
    // runs up to the space without a trailing ';', so "a=1; b=2" stores "1" for a.
    if (cookies != null)
    {
      String key = null;
      String value = null;
      int start = 0;
      for (int i = 0; i < cookies.length(); i++)
      {
        if (cookies.charAt(i) == '=')
          {
            if (key == null)
              {
                key = cookies.substring(start, i);
                start = i + 1;
              }
          }
        if (cookies.charAt(i) == ' ')
          {
            value = cookies.substring(start, (i > start && cookies.charAt(i - 1) == ';') ? i - 1 : i);
            // The session cookie is not stored in cookies; its value looks up a session, which,
            // when found, is deactivated and touched. A segment without '=' leaves key null and is
            // dropped.
            if (key != null && key.compareTo(SESSION_COOKIE) == 0)
              {
                this.session = MicroServletContainer.findCgi(value);
                if (session != null)
                  {
                    session.deactivate();
                    session.touch();
                  }
              }
            else if (key != null)
              this.cookies.put(key, new NameValuePair(key, value));
            // Resetting after each space keeps a segment without '=' from pairing with a later
            // key, so "a b=1" stores only b.
            start = i + 1;
            key = null;
          }
      }
      // A last segment without '=' leaves key null and is dropped.
      if (key != null)
        {
          // The last cookie has no trailing space; a trailing ';' is dropped, so "x=1;" and
          // "x=1" both give "1".
          value = cookies.substring(start, cookies.endsWith(";") ? cookies.length() - 1 : cookies.length());
          if (key.compareTo(SESSION_COOKIE) == 0)
            {
              this.session = MicroServletContainer.findCgi(value);
              if (session != null)
                {
                  session.deactivate();
                  session.touch();
                }
            }
          else
            this.cookies.put(key, new NameValuePair(key, value));
        }
    }
  }

  /**
   * Splits "k=v&k2=v2" into params, returning true for a malformed string and false otherwise,
   * including for null. Unlike the cookie loop, every '=' resets the key, so "a=b=c" stores "c"
   * under "b".
   */
  private boolean parseQuery(Hashtable params, String queryString)
  {
    String key = null;
    String value = null;
    int start = 0;

    if (queryString != null)
    {
      for (int i = 0; i < queryString.length(); i++)
        {
          if (queryString.charAt(i) == '=')
            {
              key = queryString.substring(start, i);
              start = i + 1;
            }
          if (queryString.charAt(i) == '&')
            {
              // A pair without '=', as in "x&y=1", stops parsing at once; pairs before it stay in
              // params.
              if (key == null)
                return true;
              value = queryString.substring(start, i);
              start = i + 1;
              // A repeated key keeps only its last value.
              params.put(key, value);
              key = null;
            }
        }
      // An empty string, or one ending in '&' such as "a=1&", has no final key and reports an
      // error, though "a=1" is already stored.
      if (key == null)
        return true;
      value = queryString.substring(start, queryString.length());
      params.put(key, value);

    }
    return false;
  }

  public String getParameter(String name)
  {
    return (String) this.params.get(name);
  }

  public String getHost()
  {
    return host;
  }

  public void setResponseHandler(ResponseHandler handler)
  {
    this.responseHandler = handler;
  }

  public ResponseHandler getResponseHandler()
  {
    return this.responseHandler;
  }

  public MicroServlet getServlet()
  {
    return this.servlet;
  }

  public int getType()
  {
    return type;
  }

  /**
   * marks the request as asynchron and lets the response handler
   * skip its next completion
   */
  public void markAsync()
  {
    // Type 4 makes ServletTask skip handle and only finish the request when it is queued again.
    // The cancel makes the finish of the current run return without reporting. responseHandler
    // must already be set.
    type = 4;
    responseHandler.cancel();
  }
}
