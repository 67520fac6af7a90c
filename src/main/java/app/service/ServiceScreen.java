/*
 * Hosts a service handler on a screen component and bridges the two. The constructors pick or make
 * the handler from the given source. initState gives the handler a ServiceContext whose methods
 * forward to this screen's protected members, then loads the handler from kept XML or from its own
 * source. Input events reach the handler's ServiceActions side first when it has one. While the
 * screen is shown it is registered with the push dispatcher for URIs and XML, and pushed URIs are
 * routed by prefix to web loads, parsed service URIs, dialing, edit-dial or soft keys.
 */
package app.service;

import app.ContentEntry;
import app.Feature;
import cip.callui.ChildManager;
import app.comp.ComponentBase2;
import app.comp.Presenter;
import app.comp.ScreenComponent;
import app.comp.ScreenListener2;
import cip.pages.DialFeature;
import cip.pages.FormItem;
import cip.pages.MenuAction;
import cip.pages.PushDispatcher;
import cip.pages.TitledItem;
import cip.l10n.Phrases;
import cip.push.PendingUriRequest;
import cip.push.p;
import cip.push.XmlPushListener;
import app.sys.MessageFamily;
import app.sys.MessageSink2;
import app.sys.Proxy;
import cip.collections.util.ElementCursor;
import cip.collections.util.ListHolder;
import cip.collections.util.Sequence;
import cip.xml.XmlBaseObject;
import com.bravavex.hmvc.Event;

public class ServiceScreen extends ComponentBase2 implements p, XmlPushListener {
    protected ScreenListener2 view;
    protected ServiceHandler handler;
    private XmlBaseObject xmlData = null;
    /**
     * The feature set that reapplyItems restores; applyItems overwrites it with the features shown
     * just before it installs new ones.
     */
    private Feature[] currentItems = new Feature[0];
    private ServiceMode mode;
    /**
     * Set by setBusy or by a pushed web URI; the next onRefresh2 focuses the manager and clears
     * it.
     */
    private boolean uriPending = false;
    /**
     * The Close item sits in the third slot and the other two are empty; initState seeds
     * currentItems with this array.
     */
    private static final Feature[] defaultItems = new Feature[]{null, null, MenuAction.createItem(MenuAction.CLOSE, 3018)};

    /**
     * A ServiceUri gets a new handler, and a ServiceHandler is used as is. XML is kept for
     * attachHandler and paired with an empty handler; so is no source, as a menu without a service
     * URL has. Any other source leaves handler null.
     */
    public ServiceScreen(String name, Object source, ScreenListener2 view, Feature feature) {
        this(name, view, feature);
        if (source instanceof ServiceUri) {
            this.handler = new ServiceHandler((ServiceUri) source);
        } else if (source instanceof ServiceHandler) {
            this.handler = (ServiceHandler) source;
        } else if (source instanceof XmlBaseObject) {
            this.xmlData = (XmlBaseObject) source;
            this.handler = new ServiceHandler();
        } else if (source == null) {
            this.handler = new ServiceHandler();
        }

    }

    public ServiceScreen(String name, ScreenListener2 view, Feature feature) {
        super(name, feature);
        this.setValue(feature.getLabel());
        this.view = view;
        // Uses the same event type that onUnhandled reads as a PendingUri.
        this.sendToSelf(4194304);
    }

    public boolean isEnabled() {
        return true;
    }

    public boolean canHandleFeature(int feature) {
        return true;
    }

    public void childRemoved(Event event) {
        if (this.handler instanceof ServiceActions) {
            // The event data must be a String; it is given to the handler as text input before the
            // reload decision.
            String text = (String) event.getData();
            ((ServiceActions) this.handler).onTextInput(text);
        }

        // Only an AuthenticationListener handler with text that does not start with Authentication
        // publishes the name. Every other case reloads the handler and saves, so text such as
        // "Authentication failed" causes a reload.
        if (this.handler instanceof AuthenticationListener && !((String) event.getData()).startsWith("Authentication")) {
            this.publishName();
        } else {
            this.handler.load();
            this.save();
        }

    }

    protected void featureInvoked(Feature feature, int mode) {
        if (this.handler instanceof ServiceActions) {
            // The handler's own dispatch comes first, and handleAction runs only when it returns
            // false.
            if (!((ServiceActions) this.handler).dispatchFeature(feature, mode)) {
                this.handler.handleAction(feature, mode);
            }
        } else {
            this.handler.handleAction(feature, mode);
        }

    }

    public void childUpdate(Event event) {
    }

    protected void initState() {
        if (this.handler != null) {
            // The context is made only for a non-null handler. Its methods reach this screen
            // through the static bridge methods at the end of the class, because the anonymous
            // class cannot call the protected and private members directly.
            this.handler.setCallback(new ServiceContext() {
                ChildManager getContext() {
                    return ServiceScreen.this.getManager();
                }

                void bindData(Object data) {
                    ServiceScreen.invokeOnObject(ServiceScreen.this, data);
                }

                Proxy createView(MessageFamily family, MessageSink2 sink) {
                    return ServiceScreen.this.getManager().createSink(family, sink);
                }

                void showView(Proxy proxy) {
                    ServiceScreen.this.getManager().releaseSink(proxy);
                }

                void printText(String text, int x, int y) {
                    // The three key-command calls change nothing unless canRunFeatures allows it,
                    // so a subclass can switch them off.
                    if (ServiceScreen.this.canRunFeatures()) {
                        ServiceScreen.this.getManager().addKeyCommand(text, x, y);
                    }

                }

                void showText(String text, int x, int y) {
                    if (ServiceScreen.this.canRunFeatures()) {
                        ServiceScreen.this.getManager().addKeyCommandWithDelay(text, x, y);
                    }

                }

                void setLevel(int level) {
                    if (ServiceScreen.this.canRunFeatures()) {
                        ServiceScreen.this.getManager().removeKeyCommand(level);
                    }

                }

                void addItems(Feature[] items) {
                    // addItems is gated by canApplyItems, while setItems is not; setItems still
                    // goes through applyItems, which checks isActive.
                    if (ServiceScreen.this.canApplyItems()) {
                        ServiceScreen.invokeStartItems(ServiceScreen.this, items);
                    }

                }

                void setItems(Feature[] items) {
                    ServiceScreen.invokeApplyItems(ServiceScreen.this, items);
                }

                void reloadItems() {
                    ServiceScreen.invokeRefreshItems(ServiceScreen.this);
                }

                void addCommand(String command) {
                    // The command is resolved to a content entry and shown only when canNavigate
                    // allows it.
                    if (ServiceScreen.this.canNavigate()) {
                        ContentEntry entry = ServiceScreen.invokeFindCommand(ServiceScreen.this, command);
                        ServiceScreen.invokeDisplayCommand(ServiceScreen.this, entry);
                    }

                }

                void handleCommand(String command) {
                    ServiceScreen.invokeOnCommand(ServiceScreen.this, command);
                }

                void attachController(Presenter presenter) {
                    ServiceScreen.this.addChild(presenter);
                    // mode is assigned further down in initState, so attachController and
                    // detachController need initState to have completed.
                    ServiceScreen.getMode(ServiceScreen.this).start();
                }

                void detachController() {
                    ServiceScreen.invokeCleanup(ServiceScreen.this);
                    ServiceScreen.getMode(ServiceScreen.this).stop();
                }

                String getTitleText() {
                    return ServiceScreen.getTitle(ServiceScreen.this);
                }

                String getTagText() {
                    return ServiceScreen.getLabel(ServiceScreen.this);
                }

                void handleItem(Sequence sequence, boolean flag) {
                    ServiceScreen.invokeHandleItem(ServiceScreen.this, sequence, flag);
                }

                ListHolder getRegistry() {
                    return ServiceScreen.getItemRegistry(ServiceScreen.this);
                }

                void resetView() {
                    ServiceScreen.invokeReleaseResources(ServiceScreen.this);
                }

                Object lookupValue(String name) {
                    return ServiceScreen.invokeLookup(ServiceScreen.this, name);
                }

                FormItem findItemByName(String name) {
                    return ServiceScreen.this.findItem3(name);
                }

                ServiceHandler getHandler() {
                    return ServiceScreen.this.handler;
                }

                void replaceHandler(ServiceHandler newHandler) {
                    // A handler of another kind needs a new screen; the same kind only refreshes this one.
                    if (ServiceScreen.this.handler != null && ServiceScreen.this.handler.getKind() != newHandler.getKind()) {
                        ScreenComponent screen = ViewFactory.createScreen(newHandler, this.getContext().getSource(), this.getCurrentItem());
                        ServiceScreen.invokeSetView(ServiceScreen.this, screen);
                    } else if (ServiceScreen.this.handler != null) {
                        ServiceScreen.invokeUpdate(ServiceScreen.this);
                    }

                    // The new handler is stored in every case, including when there was none
                    // before.
                    ServiceScreen.this.handler = newHandler;
                }

                ScreenListener2 getView() {
                    return ServiceScreen.this.view;
                }

                boolean isEnabled() {
                    return ServiceScreen.this.isEnabled();
                }

                boolean canHandleFeature(int feature) {
                    return ServiceScreen.this.canHandleFeature(feature);
                }

                void setText(String text) {
                    ServiceScreen.invokeSetText(ServiceScreen.this, text);
                }

                void handleFeature(Feature feature, int mode) {
                    ServiceScreen.invokeFeature(ServiceScreen.this, feature, mode);
                }

                void resetItems() {
                    ServiceScreen.invokeAction(ServiceScreen.this);
                }

                void refreshScreen() {
                    ServiceScreen.this.onRefresh2();
                }

                void setBusy(boolean busy) {
                    // Marks a pending URI load so the next onRefresh2 focuses the manager.
                    ServiceScreen.this.uriPending = busy;
                }

                Feature getCurrentItem() {
                    return ServiceScreen.this.getHost();
                }
            });
        }

        // The service mode is chosen from the manager's app id.
        this.mode = ServiceMode.forType(this.getManager().getAppId());
        this.setText(this.getDescription());
        this.setResource(this.findResource(this.getTitle()));
        // Runs after the context is set, so the handler can already call back into the screen
        // while it loads.
        this.attachHandler();
        this.currentItems = defaultItems;
    }

    protected void releaseResources() {
        if (this.handler != null) {
            this.handler.deactivate();
        }

        this.releaseResources2();
    }

    private void applyItems(Feature[] items) {
        // The features shown now are saved before the new items go in, so reapplyItems can put
        // them back; applying items over the defaults keeps the defaults in currentItems.
        if (this.isActive()) {
            this.currentItems = this.getFeatures();
            this.setFeatures(items);
        }

    }

    private void reapplyItems() {
        if (this.isActive()) {
            this.setFeatures(this.currentItems);
        }

    }

    protected boolean isActive() {
        return true;
    }

    protected boolean canApplyItems() {
        return true;
    }

    protected boolean canRunFeatures() {
        return true;
    }

    protected boolean canNavigate() {
        return true;
    }

    protected void attachHandler() {
        // XML kept by the constructor takes priority over a plain load; with no handler nothing is
        // loaded.
        if (this.handler != null && this.xmlData != null) {
            this.handler.loadXml(this.xmlData);
        } else if (this.handler != null) {
            this.handler.load();
        }

    }

    protected void detachView() {
        this.save();
    }

    protected void rebuild(int index) {
        if (this.handler instanceof ServiceActions) {
            ((ServiceActions) this.handler).onItemSelected(index);
        }

    }

    protected void suspend(int state) {
        this.active = true;
        super.suspend(state);
        if (this.handler != null) {
            this.handler.onShown();
        }

        // The screen stays registered for both URI and XML pushes while shown; clearSuspended
        // unregisters both.
        PushDispatcher.register((p) this);
        PushDispatcher.register((XmlPushListener) this);
    }

    protected void clearSuspended() {
        super.clearSuspended();
        if (this.handler != null) {
            this.handler.onHidden();
        }

        PushDispatcher.unregisterUri();
        PushDispatcher.unregisterXml();
        // Releases the components of the listed form items once the screen is no longer suspended.
        this.releaseResources2();
    }

    protected void activate(String command) {
        if (this.handler instanceof ServiceActions) {
            ((ServiceActions) this.handler).onCommand(command);
        }

        super.activate(command);
    }

    protected void deactivate(String label) {
        if (this.handler instanceof ServiceActions) {
            ((ServiceActions) this.handler).onLabel(label);
        }

        super.deactivate(label);
    }

    private void releaseResources2() {
        // Walks the item list, releasing and disposing each FormItem and skipping any other
        // element, then clears the list taken from the holder.
        ElementCursor cursor = this.itemList.getList().iterator();

        while (cursor.hasNext()) {
            Object element = cursor.next();
            if (element instanceof FormItem) {
                FormItem item = (FormItem) element;
                item.getComponent().release();
                item.dispose();
            }
        }

        this.itemList.takeList().clear();
    }

    protected void onRefresh2() {
        // Saves only when the screen is not suspended.
        if (!this.suspended) {
            this.save();
        }

        // Focuses the manager when it is in the background or a URI load is pending, then clears
        // the pending flag.
        if (!this.getManager().isForeground() || this.uriPending) {
            this.getManager().focus();
            this.uriPending = false;
        }

    }

    protected final FormItem findItem3(String name) {
        return (FormItem) this.findItem(name);
    }

    protected void onEvent(Object data, int type) {
        if (this.handler instanceof EventHandler) {
            ((EventHandler) this.handler).handleEvent(data, type);
        }

    }

    public void uriFired(String uri, PendingUriRequest request) {
        // http and https URIs go to handler.open as web loads and mark the screen busy. midlet and
        // midletsuite URIs are parsed into a ServiceUri. Dial, DialLine, EditDial and SoftKey
        // prefixes are handled here, and any other URI does nothing.
        if (!uri.startsWith("http:") && !uri.startsWith("https:")) {
            if (!uri.startsWith("midlet:") && !uri.startsWith("midletsuite:")) {
                if (uri.startsWith("Dial:")) {
                    this.featureInvoked(new DialFeature(uri.substring("Dial:".length())), 0);
                } else if (uri.startsWith("DialLine:")) {
                    // Format: DialLine:<line>:<number>
                    String number = uri.substring(uri.lastIndexOf(58) + 1);
                    // The line is the text between the first colon and the colon found from
                    // lastIndexOf minus one. For DialLine:2:100 the first colon is at 8 and the
                    // last is at 10, so indexOf(':', 9) is 10 and substring(9, 10) is "2".
                    int line = Integer.parseInt(uri.substring(uri.indexOf(58) + 1, uri.indexOf(58, uri.lastIndexOf(58) - 1)));
                    this.featureInvoked(new DialFeature(DialFeature.lineName(line), number), 4);
                } else if (uri.startsWith("EditDial:")) {
                    String number = uri.substring("EditDial:".length());
                    this.featureInvoked(new TitledItem(number), 0);
                } else if (uri.startsWith("SoftKey:")) {
                    // The whole URI, prefix included, goes to the handler.
                    this.handler.onSoftKey(uri);
                }
            } else {
                this.handler.open(ServiceUri.parse(uri));
            }
        } else {
            this.uriPending = true;
            this.handler.open(uri, true);
        }

        // The URI is recorded as Success whichever branch ran, including the one that does
        // nothing.
        request.recordResult(uri, "Success", 0);
    }

    public void uriFired(String uri, int line, PendingUriRequest request) {
    }

    public void xmlPushed(XmlBaseObject xml) {
        System.out.println("Xml pushed ");
        // Pushed XML replaces the handler's page through loadXml.
        this.handler.loadXml(xml);
    }

    protected String getTitle() {
        return Phrases.getPhrase(502);
    }

    public void pauseMe() {
        // Push delivery stops before the handler pauses, and resumeMe registers again before the
        // handler resumes.
        PushDispatcher.unregisterUri();
        PushDispatcher.unregisterXml();
        this.handler.pause();
    }

    public void resumeMe() {
        PushDispatcher.register((p) this);
        PushDispatcher.register((XmlPushListener) this);
        this.handler.resume();
    }

    protected void onUnhandled(Event event) {
        switch (event.getType()) {
            case 4194304:
                // The event data must be a PendingUri; its URI and request go through uriFired
                // like a direct push.
                PendingUri pending = (PendingUri) event.getData();
                this.uriFired(pending.uri, pending.request);
            default:
        }
    }

    static void invokeOnObject(ServiceScreen screen, Object data) {
        // Sets the screen's value from the object the handler binds.
        screen.applyValue(data);
    }

    static ServiceMode getMode(ServiceScreen screen) {
        return screen.mode;
    }

    static void invokeCleanup(ServiceScreen screen) {
        // Publishes the name when the handler detaches its controller.
        screen.publishName();
    }

    static String getTitle(ServiceScreen screen) {
        return screen.getDescription();
    }

    static String getLabel(ServiceScreen screen) {
        // Returns the screen's status text, which the handler reads as its tag text.
        return screen.statusText;
    }

    static void invokeHandleItem(ServiceScreen screen, Sequence sequence, boolean flag) {
        screen.showItems(sequence, flag);
    }

    /**
     * The rows of the handler's page are the screen's rows.
     */
    protected void showItems(Sequence sequence, boolean flag) {
        // Passes the sequence and the flag straight to the screen's model.
        setModel(sequence, flag);
    }

    static void invokeStartItems(ServiceScreen screen, Feature[] items) {
        screen.setFeatures(items);
    }

    static ListHolder getItemRegistry(ServiceScreen screen) {
        return screen.itemList;
    }

    static void invokeReleaseResources(ServiceScreen screen) {
        screen.releaseResources2();
    }

    static Object invokeLookup(ServiceScreen screen, String name) {
        return screen.findItem(name);
    }

    static void invokeSetView(ServiceScreen screen, ScreenComponent component) {
        // Hands a newly built screen on as a posted event when the handler kind changes.
        screen.postEvent(component);
    }

    static void invokeUpdate(ServiceScreen screen) {
        // A handler of the same kind only requests focus.
        screen.requestFocus();
    }

    static void invokeSetText(ServiceScreen screen, String text) {
        screen.updateTitle(text);
    }

    static void invokeFeature(ServiceScreen screen, Feature feature, int mode) {
        screen.invokeFeature(feature, mode);
    }

    static void invokeAction(ServiceScreen screen) {
        // Resetting items resets the whole screen.
        screen.reset();
    }

    static void invokeApplyItems(ServiceScreen screen, Feature[] items) {
        screen.applyItems(items);
    }

    static void invokeRefreshItems(ServiceScreen screen) {
        screen.reapplyItems();
    }

    static ContentEntry invokeFindCommand(ServiceScreen screen, String command) {
        return screen.findResource(command);
    }

    static void invokeDisplayCommand(ServiceScreen screen, ContentEntry entry) {
        // Shows the entry found for a command as the screen's resource.
        screen.setResource(entry);
    }

    static void invokeOnCommand(ServiceScreen screen, String text) {
        // A handled command sets the screen text to the command string.
        screen.setText(text);
    }
}
