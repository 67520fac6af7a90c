/*
 * Base class for loaded applications: it ties each one to a window handle held by the system
 * ApplicationManager and turns task bar and feature messages into protected callbacks. onLoad has
 * the manager build the handle, subscribes two sinks that feed the private ApplicationSink,
 * registers with the ApplicationHook and reserves the idle phone resource; onUnload releases the
 * reservation and unregisters. A switch away from this app arrives as onEvent, and the app answers
 * it through releaseHandle or acquireHandle. Most handle operations do nothing until a handle has
 * been set.
 */
package app;

import cip.help.HelpLauncher;
import cip.help.HelpPresenter;
import cip.props.IntegerProperty;
import app.sys.ExtendedMessage;
import app.sys.MessageFamily;
import app.sys.MessageSink2;
import app.sys.Module;
import app.sys.Reservation;
import app.sys.Resource;
import app.sys.ResourceListener;
import app.sys.SysMessage;
import app.sys.SystemManager;

/**
 * Defines the core functionality required by all system applications.
 */
public abstract class Application extends Module implements HelpLauncher, ResourceListener {
    public static final int PRIORITY_NORMAL = 0;
    public static final int PRIORITY_HIGH = 1;
    public static final int PRIORITY_MAX = 100;
    public static final int STATE_STOPPED = 0;
    public static final int STATE_STARTED = 1;
    private static final String APP_ID_KEY = "appId";

    public static final int HELP_SHORT = 1;
    public static final int HELP_MORE = 2;

    /**
     * Assigned only through setHandle; the feature, content, suspend and priority methods check it
     * for null, so before that they do nothing or return null.
     */
    private AppWindowItem handle = null;
    /**
     * Stays 0 unless onPreload finds an IntegerProperty under the appId parameter.
     */
    private int appId = 0;
    /**
     * One forwarder shared by both global sinks, so task bar and feature messages reach this
     * instance's protected hooks.
     */
    private final ApplicationSink sink = new ApplicationSink();
    protected HelpPresenter helpListener;
    private boolean active = false;
    private boolean resumed = false;
    /**
     * Reserved in onLoad and released in onUnload; onVisibilityChanged uses it, so onStart and
     * onEvent must not run before onLoad.
     */
    protected Reservation idlePhoneResource;

    public final int getAppId() {
        return appId;
    }

    public final AppWindowItem getHandle() {
        return handle;
    }

    final void setHandle(AppWindowItem handle) {
        this.handle = handle;
    }

    public final void focus() {
        this.requestFocus(PRIORITY_HIGH);
    }

    /**
     * The hidden flag becomes the activate flag, so true acts like focus(); with false the manager
     * switches only if this handle is second in its list, or first with nothing active.
     */
    public final void setHidden(boolean hidden) {
        SystemManager.getApplicationManager().activateApplication(this, hidden, PRIORITY_HIGH);
    }

    /**
     * Nothing happens if the handle is not in the manager's list, or is already first while
     * another handle is active.
     */
    public final void requestFocus(int priority) {
        SystemManager.getApplicationManager().activateApplication(this, true, priority);
    }

    public final void activate() {
        setActive(true);
    }

    /**
     * Passed as moveToBottom: true sends this handle to the end of the manager's list, false moves
     * it one place down; leaving the front switches to the new front entry unless this handle is
     * pending.
     */
    public final void setActive(boolean active) {
        SystemManager.getApplicationManager().moveApplication(this, active);
    }

    /**
     * Lets the manager finish a switch away from this handle: if it is the pending handle, the
     * next handle becomes active and is started.
     */
    protected final void releaseHandle() {
        ApplicationManager appMgr = SystemManager.getApplicationManager();
        appMgr.onApplicationActivated(handle);
    }

    /**
     * Cancels a pending switch away from this handle: the manager stops the next handle and clears
     * pending and next, leaving the active handle unchanged.
     */
    protected final void acquireHandle() {
        ApplicationManager appMgr = SystemManager.getApplicationManager();
        appMgr.onApplicationDeactivated(handle);
    }

    /**
     * False when no manager is registered.
     */
    public final boolean isForeground() {
        ApplicationManager apps = SystemManager.getApplicationManager();

        if (apps == null) {
            return false;
        } else {
            return this == apps.getActiveApplication();
        }
    }

    public final boolean isHandleActive() {
        return handle != null ? handle.isActive() : false;
    }
                  
    public final void setSuspended(boolean suspend) {
        if (handle != null)
            handle.setSuspended(suspend);
    }

    public final void setPriority(int priority) {
        if (handle != null)
            handle.setPriority(priority);
    }

    public final void setFeatures(Feature[] features) {
        if (handle != null)
            handle.setFeatures(features);
    }

    public final Feature findFeature(KeyPressEvent event) {
        if (handle != null)
            return handle.findFeature(event);
        
        return null;
    }
    
    public final Feature findFeature(FeatureRef request) {
        if (handle != null)
            return handle.findFeature(request);
        
        return null;
    }	
    
    public final ContentEntry getResourceSet() {
        if (handle != null)
            return handle.currentContent();
        
        return null;
    }	

    public final void addResource(ContentEntry entry) {
        if (handle != null)
            handle.addContent(entry);
    }

    public final void addResource(ContentEntry entry, long mask) {
        if (handle != null)
            handle.addContent(entry, mask);
    }

    protected final void onPendingStart(AppWindowItem handle) {
    }

    protected void onStart(AppWindowItem handle) {
        this.onVisibilityChanged(true);
    }

    /**
     * Called when a switch away from this app begins; the default drops the reservation request
     * and answers at once through releaseHandle. An override must end in releaseHandle or
     * acquireHandle, or this handle stays pending and later switches keep it as their outgoing
     * handle.
     */
    protected void onEvent(AppWindowItem handle, int event) {
        this.onVisibilityChanged(false);
        releaseHandle();
    }

    protected void onStop(AppWindowItem handle) {
    }

    protected void featureInvoked(Feature feature, int invocation) {
    }

    protected boolean onPreload() {
        boolean result = super.onPreload();

        if (result) {
            try {
                // Another property type raises ClassCastException, which is swallowed, leaving
                // appId at 0.
                IntegerProperty appIdProp = (IntegerProperty) getParam(APP_ID_KEY);
                if (appIdProp != null) {
                    appId = appIdProp.getValue();
                }
            }
            catch (ClassCastException e) {
            }
        }

        return result;
    }

    /**
     * The manager builds the handle from both subscribed sinks; the handle it returns is not kept
     * here. The reserved resource is the one ApplicationManager.onPreload adds under the same
     * name. onApplicationLoad runs last and its result becomes the load result.
     */
    protected final boolean onLoad() {
        // create our app handle
        SystemManager.getApplicationManager().createApplicationHandle(this, (TaskBarListener) getManager().subscribe(getGlobalSink(TaskBarListener.FAMILY), TaskBarListener.FAMILY), (FeatureListener2) getManager().subscribe(getGlobalSink(FeatureListener2.FAMILY), FeatureListener2.FAMILY));
        ApplicationHook applicationapi = SystemManager.getApplicationHook();

        if (applicationapi != null) {
            applicationapi.registerApplication(this);
            // Resolves the help presenter class once into the static cache, then asks the help
            // service for that interface; without a hook this is skipped and helpListener stays
            // null.
            helpListener = (HelpPresenter)SystemManager.getService(helpPresenterClass == null ?
                    (helpPresenterClass = classForName("cip.help.HelpPresenter")) :
                        helpPresenterClass).getInterface(helpPresenterClass == null ?
                            (helpPresenterClass = classForName("cip.help.HelpPresenter")) :
                                helpPresenterClass);
        }

        // reserve the application idle phone resource.
        idlePhoneResource = SystemManager.getResource("application.idlephone").reserve(this, 15);
        
        return onApplicationLoad();
    }

    /**
     * Releases the reservation before unregistering, then calls onApplicationUnload, whose default
     * disposes the module.
     */
    protected final void onUnload() {
        // release app idle phone resource.
        idlePhoneResource.release();
        ApplicationHook applicationapi = SystemManager.getApplicationHook();

        if (applicationapi != null) {
            applicationapi.unregisterApplication(this);
        }

        onApplicationUnload();
    }

    protected boolean onApplicationLoad() {
        return true;
    }

    /**
     * Returns null for any family other than TaskBarListener and FeatureListener2. Each sink
     * ignores messages of other families.
     */
    public MessageSink2 getGlobalSink(MessageFamily family) {
        MessageSink2 consumer = null;

        if (family == TaskBarListener.FAMILY) {
            consumer = new MessageSink2() {
                private final TaskBarListener listener = sink;

                public void sinkMessage(SysMessage msg) {
                    dispatch(listener, msg);
                }

                private static void dispatch(TaskBarListener taskbarlistener, SysMessage msg) {
                    // Family IDs are compared, so any message of another family is ignored.
                    if (msg.getFamily().getID() == TaskBarListener.FAMILY.getID()) {
                        ExtendedMessage message = (ExtendedMessage) msg;
                        AppWindowItem handle = (AppWindowItem) message.getP1();

                        switch (msg.getMessageId()) {
                            // Ids 0 to 3 map to pending start, start, event and stop; for example
                            // id 2 with P2 Integer 1 becomes onEvent(handle, 1). Other ids are
                            // ignored.
                            case 0:
                                taskbarlistener.onPendingStart(handle);
                                break;

                            case 1:
                                taskbarlistener.onStart(handle);
                                break;

                            case 2:
                                int event = ((Integer)message.getP2()).intValue();
                                taskbarlistener.onEvent(handle, event);
                                break;

                            case 3:
                                taskbarlistener.onStop(handle);
                                break;

                            default:
                                break;
                        }
                    }
                }
            };
        } else if (family == FeatureListener2.FAMILY) {
            consumer = new MessageSink2() {
                private final FeatureListener2 listener = sink;

                public void sinkMessage(SysMessage msg) {
                    dispatch(listener, msg);
                }

                private static void dispatch(FeatureListener2 featurelistener, SysMessage msg) {
                    if (msg.getFamily().getID() == FeatureListener2.FAMILY.getID()) {
                        ExtendedMessage message = (ExtendedMessage) msg;
                        Feature feature = (Feature) message.getP1();
                        Integer invocation = (Integer) message.getP2();
                        featurelistener.featureInvoked(feature, invocation.intValue());
                    }
                }
            };
        }
        return consumer;
    }

    protected void onApplicationUnload() {
        dispose();
    }

    public void onMessage(MenuListener menulistener) {
    }

    public void show() {	
    }

    public void resourceAdded(Reservation reservation, Resource resource) {	
    }

    public void resourceRemoved(Reservation reservation, Resource resource) {
    }

    public void reservationGranted(Reservation reservation, Resource resource) {
    }

    /**
     * Any revocation withdraws the reservation; the flag is not consulted.
     */
    public void reservationRevoked(Reservation reservation, Resource resource, boolean flag) {	
        reservation.withdraw();
    }
    
    public void onVisibilityChanged(boolean hidden) {
        idlePhoneResource.setRequested(hidden);
    }

    public int getMoreHelpId() {
        return 0;
    }

    // Nested Types -------------------------------------------------------------------

    private final class ApplicationSink implements TaskBarListener, FeatureListener2 {
        /**
         * Forwards each listener callback to the outer protected hook of the same name, so
         * subclasses override those hooks rather than the listener interfaces.
         */
        private final Application app = Application.this;

        public void onPendingStart(AppWindowItem handle) {
            app.onPendingStart(handle);
        }

        public void onStart(AppWindowItem handle) {
            app.onStart(handle);
        }

        public void onEvent(AppWindowItem handle, int event) {
            app.onEvent(handle, event);
        }

        public void onStop(AppWindowItem handle) {
            app.onStop(handle);
        }

        public void featureInvoked(Feature feature, int invocation) {
            app.featureInvoked(feature, invocation);
        }

        private ApplicationSink() { }
    }

    protected abstract Object createMessageHandler();

    // Abstracts ----------------------------------------------------------------------

    public abstract int getBundleId();

    /**
     * Wraps ClassNotFoundException in an unchecked NoClassDefFoundError so the lookup can sit
     * inside an expression.
     */
    static Class classForName(String s) {
        try {
            return Class.forName(s);
        }
        catch (ClassNotFoundException classnotfoundexception) {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }
    
    /**
     * Shared by every Application; filled on the first onLoad that finds an ApplicationHook.
     */
    static Class helpPresenterClass;
}
