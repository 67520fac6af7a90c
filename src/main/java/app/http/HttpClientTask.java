package app.http;

import app.sys.Module;
import cip.trace.Tracer;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Module that keeps the client connections and submits their requests to the HTTP service.
 * The HTTPService library hands each finished response back through responseReceived.
 */
public final class HttpClientTask extends Module {
    static Tracer trace = Tracer.getChannel("device.trace.http.HttpClientTask");
    private static HttpClientTask instance;
    private final Hashtable connections = new Hashtable();
    private final Vector registered = new Vector();

    public HttpClientTask() {
        instance = this;
    }

    public static HttpClientTask getInstance() {
        return instance;
    }

    /**
     * Each connection holds one request slot of the service until it is closed.
     */
    public HttpClientConnection openConnection() {
        final HttpClientConnection connection = new HttpClientConnection(HttpService.getInstance().newRequestId());
        connections.put(new Integer(connection.connectionId), connection);
        return connection;
    }

    void submitRequest(final HttpClientConnection connection, final int id, final int kind, final String url, final int flags, final String accept) {
        if (!registered.contains(connection)) {
            registered.addElement(connection);
        }
        HttpService.getInstance().submitRequest(new HttpResponse(connection, id, url), id, kind, url, flags, accept);
    }

    void authenticate(final HttpResponse response, final int kind, final String uid, final String pwd) {
        HttpService.getInstance().authenticate(response, response.index, kind, uid, pwd);
    }

    /**
     * A response arriving after this is dropped.
     */
    void unregister(final HttpClientConnection connection) {
        registered.removeElement(connection);
    }

    void removeConnection(final int id) {
        connections.remove(new Integer(id));
    }

    static void responseReceived(final HttpResponse response, final boolean reply) {
        if (instance == null || !instance.registered.contains(response.connection)) {
            trace.log("response dropped: " + response.getUrl());
        } else if (reply) {
            response.connection.handleReply(response);
        } else {
            response.connection.handleResponse(response);
        }
    }
}
