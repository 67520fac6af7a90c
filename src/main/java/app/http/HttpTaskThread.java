/*
 * Runs the HTTP service on a system thread: execute switches the owner's HttpService into server
 * mode and then starts it, and stopWork turns server mode off and then stops it.
 */
package app.http;

import app.sys.Module;
import app.sys.SystemThread;

class HttpTaskThread extends SystemThread {
    private final HttpTask owner;

    HttpTaskThread(final HttpTask owner, final Module module, final String s) {
        super(module, s);
        this.owner = owner;
    }

    protected boolean onInitialize() {
        return true;
    }

    protected void execute() {
        HttpTask.getHttpService(owner).setServerMode(true);
        HttpTask.getHttpService(owner).start();
    }

    protected void stopWork() {
        HttpTask.getHttpService(owner).setServerMode(false);
        HttpTask.getHttpService(owner).stop();
    }

    protected void cleanup() {
    }
}
