/*
 * Wraps the native HTTP layer in an object: each method forwards to a static native call in
 * NativeHttpTask, except the Accept-Charset value, which is built in Java from a stored charset
 * and a UTF-8 flag. The first instance constructed becomes the shared one returned by getInstance.
 */
package app.http;

public class HttpService {
    /**
     * This field and acceptCharset are the two inputs of updateAcceptCharset; each setter changes
     * one of them and recomputes the header.
     */
    private boolean acceptUtf8 = false;
    private String acceptCharset = "";
    private static HttpService instance;

    /**
     * Returns null until an HttpService has been constructed.
     */
    public static HttpService getInstance() {
        return instance;
    }

    /**
     * Only the first constructed instance is kept as the shared one; later instances still forward
     * calls but are not registered.
     */
    public HttpService() {
        if (instance == null) {
            instance = this;
        }
    }

    public void start() {
        // Starts the native layer with a pool size of 10, the same value as
        // NativeHttpTask.DEFAULT_POOL_SIZE.
        NativeHttpTask.init(10);
    }

    /**
     * Server mode goes to native code as 1 for true and 0 for false.
     */
    public void setServerMode(final boolean b) {
        if (b) {
            NativeHttpTask.changeHttpServerMode(1);
        } else {
            NativeHttpTask.changeHttpServerMode(0);
        }
    }

    public void stop() {
        NativeHttpTask.stop();
    }

    public int newRequestId() {
        return NativeHttpTask.allocateRequest();
    }

    public void releaseRequest(final int n) {
        NativeHttpTask.deallocateRequest(n);
    }

    public void cancelRequest(final int n) {
        NativeHttpTask.cancelRequestFromHttp(n);
    }

    public int submitRequest(final Object o, final int n, final int n2, final String s, final int n3, final String s2) {
        return NativeHttpTask.makeRequest(o, n, n2, s, n3, s2);
    }

    public void authenticate(final Object o, final int n, final int n2, final String s, final String s2) {
        NativeHttpTask.doAuthentication(o, n, n2, s, s2);
    }

    public int updateServlet(final int n, final int n2, final int n3, final int n4, final String[] array, final String[] array2) {
        return NativeHttpTask.updateServletRequest(n, n2, n3, n4, array, array2);
    }

    public int updateCgi(final int n, final int n2, final int n3) {
        return NativeHttpTask.updateCgiRequest(n, n2, n3);
    }

    public void setProxyUrl(final String s) {
        NativeHttpTask.updateProxyServerURL(s);
    }

    public void setAuthUrl(final String s) {
        NativeHttpTask.updateAuthenticationURL(s);
    }

    public void setLangCode(final String s) {
        NativeHttpTask.updateUserLocaleLangCode(s);
    }

    public void setAcceptHeader(final String s) {
        NativeHttpTask.setAcceptHeader(s);
    }

    public void setCustomHeaders(final String s) {
        NativeHttpTask.setCustomHttpHeaders(s);
    }

    public void setCharset(final String acceptCharset) {
        this.acceptCharset = acceptCharset;
        updateAcceptCharset();
    }

    public void setAcceptUtf8(final boolean acceptUtf8) {
        this.acceptUtf8 = acceptUtf8;
        updateAcceptCharset();
    }

    /**
     * With UTF-8 accepted and charset iso-8859-1 the value becomes utf-8,iso-8859-1;q=0.8, so the
     * local charset ranks below UTF-8; with a null or empty charset it is just utf-8. Without
     * UTF-8 the stored charset is sent as it is, null included.
     */
    private void updateAcceptCharset() {
        String s;
        if (acceptUtf8) {
            s = acceptCharset == null || acceptCharset.length() == 0 ? "utf-8" : "utf-8," + acceptCharset + ";q=0.8";
        } else {
            s = acceptCharset;
        }
        System.out.println("UPDATING ACCEPT-CHARSET:" + s);
        NativeHttpTask.updateUserLocaleCharSet(s);
    }

    public void setMacId(final String s) {
        NativeHttpTask.updateMacId(s);
    }

    public void setTos(final int n) {
        NativeHttpTask.changeTos(n);
    }
}
