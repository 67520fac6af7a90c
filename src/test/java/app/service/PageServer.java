package app.service;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A web server on 127.0.0.1 serving the XML service objects the tests put in it.
 */
public final class PageServer
{
	/** The pages served, by path; any other path answers 404. */
	public final Hashtable pages = new Hashtable();

	/** The paths and queries asked for, in order. */
	public final Vector requests = new Vector();

	private final HttpServer server;

	public PageServer() throws Exception
	{
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler()
		{
			public void handle(HttpExchange exchange) throws java.io.IOException
			{
				String path = exchange.getRequestURI().getPath();
				String query = exchange.getRequestURI().getRawQuery();
				requests.addElement(query != null ? path + "?" + query : path);
				String page = (String) pages.get(path);
				byte[] body = page != null ? page.getBytes("UTF-8") : new byte[0];
				exchange.getResponseHeaders().set("Content-Type", "text/xml");
				exchange.sendResponseHeaders(page != null ? 200 : 404, page != null ? body.length : -1);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
	}

	public void stop()
	{
		server.stop(0);
	}

	/** The URL of a path on the web server. */
	public String url(String path)
	{
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}
}
