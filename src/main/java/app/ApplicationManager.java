/*
 * Keeps the ordered list of application window handles, index 0 being the active front, and
 * switches between them in two steps. switchApplication records the outgoing handle as pending and
 * the incoming one as next, then notifies both listeners; onApplicationActivated completes the
 * switch by moving next to the front, making it active, starting it and calling bindHandles, while
 * onApplicationDeactivated cancels it. While the system state is not running, switches are only
 * recorded and get replayed when it becomes running.
 */
package app;

import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.props.PropertyException;
import app.sys.DeviceListener;
import app.sys.Module;
import app.sys.Resource;
import app.sys.SystemManager;

import java.util.Vector;

public abstract class ApplicationManager extends Module implements DeviceListener, ApplicationControl {

    /**
     * New handles are appended, a completed switch moves its target to index 0, and
     * moveApplication pushes entries down.
     */
    private final Vector windows = new Vector();
    private AppWindowItem activeHandle = null;
    /**
     * Handle being switched away from; null means none pending, but also matches a switch whose
     * outgoing handle was null.
     */
    private AppWindowItem pendingHandle = null;
    /**
     * Target of the current or deferred switch, kept so the state listener can replay it.
     */
    private AppWindowItem nextHandle = null;
    /**
     * Taken before the windows monitor wherever both are held, keeping one lock order.
     */
    private final Object lock = new Object();
    private IntegerProperty stateProperty;
    private Resource idlePhoneResource;

    protected boolean usesQueue() {
        return false;
    }

    protected int getThreadLimit() {
        return AppConstants.THREAD_LIMIT;
    }

    protected int getDefaultPriority() {
        return 9;
    }

    /**
     * Registers as the system's manager only if the parent preload succeeds, but creates and adds
     * the idle phone resource either way.
     */
    protected boolean onPreload() {
        boolean result = super.onPreload();

        if (result) {
            SystemManager.setApplicationManager(this);
        }

        // create the application idle phone resource.
        idlePhoneResource = new Resource("application.idlephone", false);
        SystemManager.addResource(idlePhoneResource);
        
        return result;
    }

    /**
     * If the state property can't be read, stateProperty stays null and systemState keeps its
     * value (0 at first), so switches run only if that equals SYSTEM_STATE_RUNNING.
     */
    protected boolean onLoad() {
        // enable application idle phone resource.
        idlePhoneResource.setEnabled(true);
        
        try {
            stateProperty = (IntegerProperty) (SystemManager.getPropertyServices()).getProperty("device.system.systemstate");
            systemState = stateProperty.getValue();
            stateProperty.addListener(stateListener);
        } catch (PropertyException ex) {
            // Nothing to do here ...
        }

        return true;
    }

    protected void onUnload() {
        if (stateProperty != null) {
            stateProperty.removeListener(stateListener);
        }
        SystemManager.removeResource(idlePhoneResource);
        // unregister as the system's application manager
        SystemManager.setApplicationManager(null);
        super.onUnload();
    }

    public void onStarted(Module module) {
    }

    public void onStopped(Module module) {
    }

    public void onPaused(Module module) {
    }

    public void onResumed(Module module) {
    }

    /**
     * The cast holds for modules registered by createApplicationHandle, the only place this
     * manager listens on a module. If the failed handle was active, the first remaining handle (or
     * null) is switched to from null, so the failed app gets no event; clearing pendingHandle
     * first lets a running system complete that switch at once.
     */
    public void onFailed(Module module) {
        synchronized (getLock()) {
            synchronized (windows) {
                AppWindowItem handle = ((Application) module).getHandle();
                windows.removeElement(handle);

                if (handle == activeHandle) {
                    AppWindowItem next;

                    if (windows.isEmpty()) {
                        next = null;
                    } else {
                        next = (AppWindowItem) windows.firstElement();
                    }

                    pendingHandle = null;
                    switchApplication(null, next, 1);
                }
                handle.release();
            }
        }
    }

    /**
     * Index -1 does nothing; index 0 switches only when nothing is active. Beyond 0, activate true
     * always switches; with false, index - 1 must be 0: index 1 gives 0 and switches, index 2
     * gives 1 and does nothing. The list is reordered when the switch completes.
     */
    public void activateApplication(Application app, boolean activate, int priority) {
        AppWindowItem next = app.getHandle();

        synchronized (getLock()) {
            synchronized (windows) {
                int index = windows.indexOf(next);

                if (index == 0 && activeHandle == null) {
                    switchApplication(null, next, priority);
                } else if (index > 0) {
                    if ((activate ? 0 : index - 1) == 0) {
                        switchApplication(activeHandle, next, priority);
                    }
                }
            }
        }
    }

    /**
     * Example with [A, B, C] and A: index 0, max 2; removal gives [B, C], then false inserts at 1
     * giving [B, A, C] and true at 2 giving [B, C, A]. A left the front, so B is switched to
     * unless A is pending. A last or unlisted handle does not move.
     */
    public void moveApplication(Application app, boolean moveToBottom) {
        AppWindowItem current = app.getHandle();

        synchronized (getLock()) {
            synchronized (windows) {
                int index = windows.indexOf(current);
                int max = windows.size() - 1;

                if (index > -1 && index < max) {
                    windows.removeElementAt(index);

                    int newIndex;
                    if (moveToBottom) {
                        newIndex = max;
                    } else {
                        newIndex = index + 1;
                    }

                    windows.insertElementAt(current, newIndex);

                    if (index == 0 && current != pendingHandle) {
                        switchApplication(current, (AppWindowItem) windows.elementAt(0), 1);
                    }
                }
            }
        }
    }

    protected final Object getLock() {
        return lock;
    }

    /**
     * Calls with any handle other than the pending one are ignored. bindHandles receives the
     * outgoing and incoming handles before pendingHandle is cleared.
     */
    void onApplicationActivated(AppWindowItem handle) {
        synchronized (getLock()) {
            if (handle == pendingHandle) {
                int index = windows.indexOf(nextHandle);

                if (index > 0) {
                    windows.removeElementAt(index);
                    windows.insertElementAt(nextHandle, 0);
                }

                activeHandle = nextHandle;

                if (nextHandle != null) {
                    nextHandle.getListener().onStart(nextHandle);
                    bindHandles(pendingHandle, nextHandle);
                }
                
                pendingHandle = null;
            }
        }
    }

    /**
     * Only a call with the pending handle cancels; activeHandle is left unchanged.
     */
    void onApplicationDeactivated(AppWindowItem handle) {
        synchronized (getLock()) {
            if (handle == pendingHandle) {

                if (nextHandle != null) {
                    nextHandle.getListener().onStop(nextHandle);
                    nextHandle = null;
                }

                pendingHandle = null;
            }
        }
    }

    // system state listener
    private IPropertyListener stateListener = new IPropertyListener() {
        private final ApplicationManager manager = ApplicationManager.this;

        // On a change from non-running to running, systemState is updated before the deferred
        // switch is replayed, since switchApplication checks it and would otherwise just record
        // the target again. The replay goes from the active handle to the last recorded
        // nextHandle.
        public void propertyChanged(Property property) {
            IntegerProperty stateProperty = (IntegerProperty)property;

            if (ApplicationManager.getSystemState(manager) != SystemManager.SYSTEM_STATE_RUNNING && stateProperty.getValue() == SystemManager.SYSTEM_STATE_RUNNING) {
                ApplicationManager.setSystemState(manager, ApplicationManager.getStateProperty(manager).getValue());
                ApplicationManager.setStateProperty(manager, stateProperty);
                ApplicationManager.switchHandles(manager, ApplicationManager.getActiveHandle(manager), ApplicationManager.getNextHandle(manager), 1);
            } else {
                ApplicationManager.setSystemState(manager, ApplicationManager.getStateProperty(manager).getValue());
                ApplicationManager.setStateProperty(manager, stateProperty);
            }
        }

        public void propertyRemoved(Property property) {
        }

        public void propertyAdded(Property property) {
        }

    };

    /**
     * Outside the running state only the target is kept, so later requests overwrite earlier ones
     * and the outgoing handle is dropped. When running, pendingHandle is set only if none is
     * pending, so a chained request keeps the first outgoing handle; a null outgoing handle
     * completes at once only if nothing was pending.
     */
    private void switchApplication(AppWindowItem from, AppWindowItem to, int priority) {
        if (systemState != SystemManager.SYSTEM_STATE_RUNNING) {
            // delay the switch until the system state is 3
            nextHandle = to;
        } else if (systemState == SystemManager.SYSTEM_STATE_RUNNING) {
            synchronized (getLock()) {
                if (pendingHandle == null) {
                    pendingHandle = from;
                }

                nextHandle = to;

                if (to != null) {
                    to.getListener().onPendingStart(to);
                }

                if (from != null) {
                    from.getListener().onEvent(from, priority);
                } else {
                    onApplicationActivated(null);
                }
            }
        }
    }

    /**
     * Copies under the windows monitor so callers iterate a front-to-back snapshot.
     */
    AppWindowItem[] getApplicationHandles() {
        synchronized (windows) {
            AppWindowItem entries[] = new AppWindowItem[windows.size()];
            windows.copyInto(entries);
            return entries;
        }
    }

    public Application[] getApplications() {
        AppWindowItem handles[] = getApplicationHandles();
        int count = handles.length;
        Application applications[] = new Application[count];

        for (int i = 0; i < count; i++) {
            applications[i] = handles[i].getApplication();
        }

        return applications;
    }

    public final Application getActiveApplication() {
        AppWindowItem handle = getActiveHandle();
        return handle != null ? handle.getApplication() : null;
    }

    protected final AppWindowItem getActiveHandle() {
        return activeHandle;
    }

    /**
     * New handles go to the end and are not activated here; listening on the module is what later
     * routes onFailed for this app.
     */
    AppWindowItem createApplicationHandle(Application application, TaskBarListener taskbarlistener, FeatureListener2 featurelistener) {
        AppWindowItem handle = createHandle(application, taskbarlistener, featurelistener);

        synchronized (windows) {
            application.addModuleListener(this);
            windows.addElement(handle);
        }

        return handle;
    }

    protected abstract AppWindowItem createHandle(Application app, TaskBarListener taskbarlistener, FeatureListener2 featurelistener);

    /**
     * Called on completion with the outgoing handle, possibly null, and a non-null incoming one.
     */
    protected abstract void bindHandles(AppWindowItem from, AppWindowItem to);

    static Class classForName(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException classnotfoundexception) {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

    private int systemState;

    /**
     * These static accessors give the anonymous state listener access to private state and
     * switchApplication.
     */
    static int getSystemState(ApplicationManager manager) {
        return manager.systemState;
    }

    static int setSystemState(ApplicationManager manager, int i) {
        return manager.systemState = i;
    }

    static IntegerProperty getStateProperty(ApplicationManager manager) {
        return manager.stateProperty;
    }

    static IntegerProperty setStateProperty(ApplicationManager manager, IntegerProperty p) {
        return manager.stateProperty = p;
    }

    static void switchHandles(ApplicationManager manager, AppWindowItem from, AppWindowItem to, int i) {
        manager.switchApplication(from, to, i);
    }

    static AppWindowItem getActiveHandle(ApplicationManager manager) {
        return manager.activeHandle;
    }

    static AppWindowItem getNextHandle(ApplicationManager manager) {
        return manager.nextHandle;
    }

}
