package app.service;

import java.util.Hashtable;

/**
 * The mode the service screens of one application share: how many presenters they host besides
 * their own views, such as the progress of a call they started. Screens of the same application
 * get the same mode.
 */
final class ServiceMode {

    private static final Hashtable modes = new Hashtable();

    private int controllers = 0;

    private ServiceMode() {
    }

    static synchronized ServiceMode forType(int type) {
        Integer key = new Integer(type);
        ServiceMode mode = (ServiceMode) modes.get(key);
        if (mode == null) {
            mode = new ServiceMode();
            modes.put(key, mode);
        }
        return mode;
    }

    /**
     * A presenter joined a screen.
     */
    synchronized void start() {
        controllers++;
    }

    /**
     * A presenter left its screen.
     */
    synchronized void stop() {
        if (controllers > 0) {
            controllers--;
        }
    }
}
