/*
 * Module that routes servlet and CGI requests and keeps the HTTP service in step with device
 * properties. requestServlet groups servlets by the parent path of the requested path, loads the
 * servlet through the shared ServletTask and queues an HttpRequest carrying a ResponseHandler.
 * requestCgi wraps a request in a PushRequest whose response is a FileWriteTask and hands it to
 * the push service, and CgiCallback receives it back. onLoad registers servlets from the module's
 * parameters and subscribes ContainerPropertyListener to configuration properties; onUnload
 * removes those subscriptions and shuts the servlet engine down. All state lives in static fields
 * shared by every instance.
 */
package app.http;

import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.InvalidPropertyNameException;
import cip.props.NoSuchPropertyException;
import cip.props.StringListProperty;
import cip.props.StringProperty;
import cip.push.PushRequest;
import cip.push.PushRequestReceiver;
import cip.push.s;
import app.sys.Module;
import app.sys.SystemManager;
import cip.trace.Level;
import cip.trace.Tracer;

import java.util.Hashtable;

public final class MicroServletContainer extends Module {
    /**
     * The constructor passes the literal 5 to ServletTask, the same value as this constant.
     */
    private static final int POOL_SIZE = 5;
    private static final int MAX_IDLE_SECONDS = 15;
    /**
     * Created by the first constructor call that finds it null, and set back to null by onUnload.
     */
    private static ServletTask servletEngine;
    private static HttpService httpService;
    /**
     * Maps a parent path to the RequestContext shared by every servlet under that path.
     */
    private static Hashtable servletsByPath;
    /**
     * Maps names to the Session objects that findCgi returns.
     */
    private static Hashtable cgiByName;
    private static PushRequestReceiver cgiCallback;
    private static IPropertyListener propertyListener;
    protected static Tracer trace;
    protected static final boolean debugEnabled = false;
    /**
     * Class of the push service interface, resolved by name and cached on the first requestCgi
     * call.
     */
    static Class pushServiceApiClass;

    /**
     * The tracer, callback and listener are replaced on every construction, while the engine,
     * service and tables are created only when still null, so they survive repeated construction.
     */
    public MicroServletContainer() {
        trace = Tracer.getChannel("device.trace.http.MicroServletContainer");
        trace.setLevel(Level.INFO);
        cgiCallback = new CgiCallback();
        propertyListener = new ContainerPropertyListener();
        if (servletEngine == null) {
            servletEngine = new ServletTask(this, 5);
        }
        if (httpService == null) {
            // HttpService must already have been constructed, or this stays null and onLoad tries
            // again.
            httpService = HttpService.getInstance();
        }
        if (servletsByPath == null) {
            servletsByPath = new Hashtable();
        }
        if (cgiByName == null) {
            cgiByName = new Hashtable();
        }
    }

    /**
     * Returns the part of a path before its last slash, or / when there is no slash or only a
     * leading one: /a/b/page gives /a/b, /page gives /, and page gives /.
     */
    private static String parentPath(final String s) {
        final int lastIndex = s.lastIndexOf('/');
        String substring;
        if (lastIndex == -1 || lastIndex == 0) {
            substring = "/";
        } else {
            substring = s.substring(0, lastIndex);
        }
        return substring;
    }

    /**
     * Returns 1 when the request was queued and 0 when the servlet could not be loaded. s is the
     * path used both for grouping and for loading the servlet; n and s8 go to the ResponseHandler,
     * and n2 with s2 to s7 pass straight into HttpRequest.
     */
    static int requestServlet(final int n, final int n2, final String s, final String s2, final String s3, final String s4, final String s5, final String s6, final String s7, final String s8) {
        Object o = null;
        Object o2 = null;
        Object o3 = null;
        final String parentPath = parentPath(s);
        RequestContext requestContext;
        // The first request under a parent path creates its RequestContext and later ones reuse
        // it, so servlets in one directory share one context.
        if ((requestContext = (RequestContext) servletsByPath.get(parentPath)) == null) {
            requestContext = new RequestContext(parentPath);
            servletsByPath.put(parentPath, requestContext);
        }
        final MicroServlet servlet = servletEngine.getServlet(s, requestContext);
        if (servlet == null) {
            trace.log(Level.SEVERE, "not able to load servlet:" + s);
            return 0;
        }
        // The response handler is attached before enqueue, so it is already in place when the
        // engine picks the request up.
        final HttpRequest httpRequest = new HttpRequest(n2, s, s2, s3, s4, s5, s6, s7, requestContext, servlet);
        httpRequest.setResponseHandler(new ResponseHandler(n, s8, httpRequest));
        servletEngine.enqueue(httpRequest);
        return 1;
    }

    protected static Session findCgi(final String s) {
        return (Session) cgiByName.get(s);
    }

    /**
     * Queues a CGI request with the push service; s becomes the XmlLoader payload, and n with s2
     * build the FileWriteTask that CgiCallback gets back.
     */
    static void requestCgi(final int n, final String s, final String s2) {
        trace.setEchoToConsole(true);
        final XmlLoader requestPayload = new XmlLoader(s);
        // The push service is then looked up by its interface class through SystemManager, with
        // that Class cached in pushServiceApiClass on first use.
        final FileWriteTask response = new FileWriteTask(n, s2);
        ((s) SystemManager.getService((MicroServletContainer.pushServiceApiClass == null) ? (MicroServletContainer.pushServiceApiClass = loadClass("cip.push.s")) : MicroServletContainer.pushServiceApiClass).getInterface((MicroServletContainer.pushServiceApiClass == null) ? (MicroServletContainer.pushServiceApiClass = loadClass("cip.push.s")) : MicroServletContainer.pushServiceApiClass)).enqueue(new PushRequest(requestPayload, response, MicroServletContainer.cgiCallback));
    }

    /**
     * Always returns true; a missing or invalid authentication or proxy URL property sets that URL
     * to null, and the other properties only print their failure.
     */
    public boolean onLoad() {
        if (httpService == null) {
            httpService = HttpService.getInstance();
        }
        // The "servlets" parameter lists the pages as "uri=class name" entries.
        final StringListProperty servlets = (StringListProperty) getParam("servlets");
        // Each entry is split at its first '=' and both halves are trimmed, so "help = app.Help"
        // registers help with class app.Help; an entry without '=' makes substring throw
        // StringIndexOutOfBoundsException.
        if (servlets != null) {
            final String[] entries = servlets.getValue();
            for (int i = 0; i < entries.length; i++) {
                final int split = entries[i].indexOf('=');
                ServletRegistry.getInstance().register(entries[i].substring(0, split).trim(), entries[i].substring(split + 1).trim());
            }
        }
        try {
            // Each watched property is subscribed first and its current value applied after, so
            // later changes reach HttpService through ContainerPropertyListener.
            StringProperty stringProperty = (StringProperty) SystemManager.getPropertyServices().getProperty("device.settings.config.authenticationurl");
            stringProperty.addListener(MicroServletContainer.propertyListener);
            httpService.setAuthUrl(stringProperty.getValue());
        } catch (NoSuchPropertyException ex) {
            httpService.setAuthUrl(null);
        } catch (InvalidPropertyNameException ex2) {
            httpService.setAuthUrl(null);
        }
        try {
            StringProperty stringProperty;
            stringProperty = (StringProperty) SystemManager.getPropertyServices().getProperty("device.settings.config.proxyserverurl");
            stringProperty.addListener(MicroServletContainer.propertyListener);
            httpService.setProxyUrl(stringProperty.getValue());
        } catch (NoSuchPropertyException ex3) {
            httpService.setProxyUrl(null);
        } catch (InvalidPropertyNameException ex4) {
            httpService.setProxyUrl(null);
        }
        try {
            // The charset, language code and unicode flag are only subscribed and printed here;
            // HttpService receives them only when they change.
            StringProperty stringProperty = (StringProperty) SystemManager.getPropertyServices().getProperty("device.settings.config.localization.userlocale.charset");
            stringProperty.addListener(MicroServletContainer.propertyListener);
            System.out.println("USER_LOCALE_CHARSET:" + stringProperty.getValue());
        } catch (NoSuchPropertyException ex5) {
            System.out.println("USER_LOCALE_CHARSET:NoSuchPropertyException");
        } catch (InvalidPropertyNameException ex6) {
            System.out.println("USER_LOCALE_CHARSET:InvalidPropertyNameException");
        }
        try {
            StringProperty stringProperty = (StringProperty) SystemManager.getPropertyServices().getProperty("device.settings.config.localization.userlocale.languagecode");
            stringProperty.addListener(MicroServletContainer.propertyListener);
            System.out.println("USER_LOCALE_LANG_CODE:" + stringProperty.getValue());
        } catch (NoSuchPropertyException ex7) {
            System.out.println("USER_LOCALE_LANG_CODE:NoSuchPropertyException");
        } catch (InvalidPropertyNameException ex8) {
            System.out.println("USER_LOCALE_LANG_CODE:InvalidPropertyNameException");
        }
        try {
            BooleanProperty booleanProperty = (BooleanProperty) SystemManager.getPropertyServices().getProperty("device.callagent.unicodesupported");
            booleanProperty.addListener(MicroServletContainer.propertyListener);
            System.out.println("UNICODE_SUPPORTED:" + booleanProperty.getValue());
        } catch (NoSuchPropertyException ex9) {
            System.out.println("UNICODE_SUPPORTED:NoSuchPropertyException");
        } catch (InvalidPropertyNameException ex10) {
            System.out.println("UNICODE_SUPPORTED:InvalidPropertyNameException");
        }
        try {
            // The host name is read once and sent as the MAC id; no listener is added, so later
            // changes to it do not reach HttpService.
            httpService.setMacId(((StringProperty) SystemManager.getPropertyServices().getProperty("device.settings.network.hostname")).getValue());
        } catch (NoSuchPropertyException ex11) {
            httpService.setMacId(null);
        } catch (InvalidPropertyNameException ex12) {
            httpService.setMacId(null);
        }
        return true;
    }

    /**
     * Unsubscribes the same five properties onLoad watches, then shuts the engine down and clears
     * it, so a later constructor call creates a fresh engine.
     */
    protected void onUnload() {
        removePropertyListener("device.settings.config.authenticationurl");
        removePropertyListener("device.settings.config.proxyserverurl");
        removePropertyListener("device.settings.config.localization.userlocale.charset");
        removePropertyListener("device.settings.config.localization.userlocale.languagecode");
        removePropertyListener("device.callagent.unicodesupported");
        MicroServletContainer.servletEngine.shutdown();
        MicroServletContainer.servletEngine = null;
        super.onUnload();
    }

    /**
     * Missing or invalid property names are ignored, so unloading goes on for properties that
     * never existed.
     */
    private static void removePropertyListener(final String name) {
        try {
            SystemManager.getPropertyServices().getProperty(name).removeListener(MicroServletContainer.propertyListener);
        } catch (NoSuchPropertyException ex) {
        } catch (InvalidPropertyNameException ex2) {
        }
    }

    /**
     * Uses enqueueAsync where requestServlet uses enqueue; after onUnload the engine is null and
     * this throws NullPointerException until a new container is constructed.
     */
    public static void submitServlet(final HttpRequest httpRequest) {
        MicroServletContainer.servletEngine.enqueueAsync(httpRequest);
    }

    /**
     * Turns a missing class into NoClassDefFoundError, so callers need no checked exception
     * handling.
     */
    static Class loadClass(final String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    static HttpService getHttpService() {
        return MicroServletContainer.httpService;
    }
}
