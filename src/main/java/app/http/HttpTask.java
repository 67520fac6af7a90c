package app.http;

import app.sys.Module;

/**
 * Module that owns the HTTP service and runs it on its own thread. The service is created with
 * the module, so it exists before MicroServletContainer loads.
 */
public final class HttpTask extends Module {
    private final HttpService service;
    private HttpTaskThread thread;

    public HttpTask() {
        service = new HttpService();
    }

    static HttpService getHttpService(final HttpTask owner) {
        return owner.service;
    }

    protected boolean onLoad() {
        thread = new HttpTaskThread(this, this, "HttpTask");
        thread.start();
        return true;
    }

    protected void onUnload() {
        // Stopping the thread takes the service out of server mode and stops it.
        thread.shutdown();
        super.onUnload();
    }
}
