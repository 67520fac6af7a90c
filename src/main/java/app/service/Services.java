/*
 * Runs the services application: it registers for http:, https:, EditDial:, midletsuite: and
 * midlet: URIs and for pushed XML objects, and shows each in the overview panel as a
 * DelegatingWidget built with a factory class loaded by name. onInit sets up the controller,
 * request headers, registrations and a property listener that feeds the HTTP TOS value, and
 * onDestroy undoes the registrations. pendingPush, set by pushUri, links a push to the state
 * callbacks: isReadyToStart reads it, while applyStateFlag, onSuspend and uriFired clear it.
 */
package app.service;

import app.AppWindowItem;
import app.Feature;
import app.FeatureCode;
import app.Message;
import app.StandardFeatures;
import app.comp.ComponentBase;
import ui.dir.ItemDescriptor;
import cip.pages.DelegatingWidget;
import cip.pages.Go4Application;
import cip.pages.HostRegistry;
import cip.pages.OverviewPanel;
import cip.pages.SessionController;
import app.http.HttpService;
import cip.l10n.Phrases;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.InvalidPropertyNameException;
import cip.props.NoSuchPropertyException;
import cip.props.Property;
import cip.props.StringProperty;
import cip.push.PendingUriRequest;
import cip.push.p;
import cip.push.UriRegistration;
import cip.push.XmlHandlerRegistration;
import cip.push.XmlPushListener;
import app.sys.SystemManager;
import cip.xml.XmlBaseObject;
import cip.xml.XmlDirectoryObject;
import cip.xml.XmlGraphicFileMenuObject;
import cip.xml.XmlGraphicMenuObject;
import cip.xml.XmlGraphicObject;
import cip.xml.XmlIconFileMenuObject;
import cip.xml.XmlIconMenuObject;
import cip.xml.XmlInputObject;
import cip.xml.XmlMenuObject;
import cip.xml.XmlTextObject;

public final class Services extends Go4Application implements p, XmlPushListener, IPropertyListener {

    /**
     * Main-menu entry labelled with phrase 390, the same title the service widgets get.
     */
    private Message mainMenu;

    private UriRegistration httpsHandler;
    private UriRegistration httpHandler;
    private UriRegistration editDialHandler;
    private UriRegistration midletSuiteHandler;
    private UriRegistration midletHandler;
    /**
     * Set only by pushUri; while true, isReadyToStart defers to uriHandler and applyStateFlag
     * takes the full restore path.
     */
    private boolean pendingPush;
    private UriHandler uriHandler;
    private XmlHandlerRegistration[] pushHandlers;

    /**
     * The pushed objects Services shows, whatever screen is up; a graphic file menu is shown as a
     * menu.
     */
    private static final Class[] PUSHED = {
        XmlTextObject.class, XmlMenuObject.class, XmlInputObject.class, XmlGraphicMenuObject.class,
        XmlIconMenuObject.class, XmlIconFileMenuObject.class, XmlGraphicFileMenuObject.class,
        XmlGraphicObject.class, XmlDirectoryObject.class
    };

    public Services() {
        mainMenu =
            new Message(
                    Phrases.getPhrase(390),
                    2,
                    true,
                    0,
                    null,
                    3012);
    }

    protected boolean onInit() {
        // Built first since session and overviewPanel are taken from it; init runs before any URI
        // or push handler is registered.
        controller = new ServiceController(this, AppServiceFactory.INSTANCE, null);
        session = (SessionController) controller.getSession();
        overviewPanel = (OverviewPanel) controller.getOverview();
        controller.init();
        HostRegistry.register(ServiceEntry.create());
        HostRegistry.attach(this);
        configureHeaders();
        httpsHandler = new UriRegistration(this, "https:");
        httpHandler = new UriRegistration(this, "http:");
        editDialHandler = new UriRegistration(this, "EditDial:");
        midletSuiteHandler = new UriRegistration(this, "midletsuite:");
        midletHandler = new UriRegistration(this, "midlet:");
        // One push registration per PUSHED class, kept so onDestroy can unregister each.
        pushHandlers = new XmlHandlerRegistration[PUSHED.length];
        for (int i = 0; i < PUSHED.length; i++) {
            pushHandlers[i] = new XmlHandlerRegistration(this, PUSHED[i]);
        }
        uriHandler = new UriHandler(this);
        // This listener drives propertyAdded and propertyChanged, which set the HTTP TOS value;
        // onDestroy removes it.
        SystemManager.getPropertyServices().addListener(this, "device.config.io.dscp.services");

        // Only logs a warning if the configured manager class cannot load; init still returns
        // true.
        checkMidletManager();

        return true;
    }

    private void configureHeaders() {
        // Stays empty when the model-number property is missing or its name is rejected.
        String modelNumber = "";

        try {
            modelNumber =
                ((StringProperty) SystemManager.getPropertyServices().getProperty("device.settings.modelnumber")).getValue();
        } catch (NoSuchPropertyException error) {
        } catch (InvalidPropertyNameException error) {
        }

        StringBuffer headers = new StringBuffer();

        // Each header line ends in CRLF; the display line lists width, height and type, each
        // followed by a comma, e.g. 320,240,2, for a 320 by 240 screen of type 2.
        headers.append(new StringBuffer().append("x-CiscoIPPhoneModelName: ").append(modelNumber).append("\r\n"));

        headers.append("x-CiscoIPPhoneSDKVersion: 4.1.1" + "\r\n");
        headers.append("x-CiscoIPPhoneDisplay: ");
        headers.append(new StringBuffer().append(((AppServiceFactory) AppServiceFactory.INSTANCE).getScreenWidth()).append(",").toString());
        headers.append(new StringBuffer().append(((AppServiceFactory) AppServiceFactory.INSTANCE).getScreenHeight()).append(",").toString());
        headers.append(new StringBuffer().append(((AppServiceFactory) AppServiceFactory.INSTANCE).getType()).append(",").toString());
        headers.append(((AppServiceFactory) AppServiceFactory.INSTANCE).isSingleInstance() ? "" : "");
        headers.append("\r\n");
        System.out.println("Custom HTTP headers:");
        System.out.println(headers);
        HttpService.getInstance().setCustomHeaders(headers.toString());
        HttpService.getInstance().setAcceptHeader("x-CiscoIPPhone/*, text/*,image/png,*/*");
    }

    private void checkMidletManager() {
        Property midletManagerProperty = null;

        try {
            // Any lookup error counts as no property, which skips the check.
            midletManagerProperty = SystemManager.getPropertyServices().getProperty("device.midp.midletmanager");
        } catch (Exception error) {
        }

        if (midletManagerProperty != null) {
            String midletManager = ((StringProperty) midletManagerProperty).getValue();
            boolean startExternalMIDlet = false;

            try {
                // Only tests whether the named class can be loaded; startExternalMIDlet decides
                // nothing beyond the warning.
                Class.forName(midletManager);
            } catch (Exception e) {
                startExternalMIDlet = true;
            }

            if (startExternalMIDlet) {
                System.out.println("WARNING: Unable to load MIDletManager");
            }
        }
    }

    protected void onDestroy() {
        // Undoes the URI, push and property registrations from onInit, stopping uriHandler first.
        uriHandler.stop();
        httpHandler.unregister();
        httpsHandler.unregister();
        editDialHandler.unregister();
        midletSuiteHandler.unregister();
        midletHandler.unregister();
        for (int i = 0; i < pushHandlers.length; i++) {
            pushHandlers[i].unregister();
        }
        SystemManager.getPropertyServices().removeListener(this, "device.config.io.dscp.services");
    }

    protected String getServiceName() {
        return "services";
    }

    protected Message getMainMenu() {
        return mainMenu;
    }

    protected String getInitName() {
        return "Init:Services";
    }

    private void loadServices() {
        // In the foreground the app is just enabled; otherwise it loads the services URL only when
        // no handle is active, and in either background case takes focus.
        if (isForeground()) {
            enable();
        } else {
            if (!isHandleActive()) {
                overviewPanel.setBusy(true);
                // The URL comes from device.settings.config.servicesurl, with any locale and
                // host-name params LocalizedUri adds.
                overviewPanel.setContent(
                    new DelegatingWidget(
                        Phrases.getPhrase(390),
                        new LocalizedUri("device.settings.config.servicesurl"),
                        defaultClass == null ? (defaultClass = loadClass("app.service.ServiceFactory")) : defaultClass,
                        "",
                        AppServiceFactory.INSTANCE,
                        0));
                focus();
            } else {
                focus();
            }
        }
    }

    /**
     * Any feature opens or focuses the services screen.
     */
    protected void onFeature(Feature f) {
        loadServices();
    }

    public void uriFired(String uri, final PendingUriRequest request) {
        // A fired URI ends any pending push and starts uriHandler before the URI is routed.
        pendingPush = false;
        uriHandler.start();

        if (uri.startsWith("EditDial:")) {
            // With no active handle, a dial item opens for the text after the first colon, so
            // "EditDial:1234" gives 1234, and the panel is detached; otherwise the URI goes to the
            // controller's listener, which must be a UriEventController.
            if (!isHandleActive()) {
                String number = uri.substring(uri.indexOf(':') + 1, uri.length());
                overviewPanel.setBusy(true);
                overviewPanel.setContent(
                    new DelegatingWidget(
                        0,
                        number,
                        new ItemDescriptor(number, ""),
                        editDialClass == null ? (editDialClass = loadClass("ui.dir.DialItemType")) : editDialClass,
                        "???",
                        AppServiceFactory.INSTANCE,
                        0,
                        0));
                overviewPanel.detachView();
            } else {
                ((UriEventController) ((ComponentBase) controller).listener).postUri(uri, request);
            }
        } else {
            // Other schemes open a new widget only when the controller has no listener; this panel
            // is left not busy, unlike the other openings.
            if (((ComponentBase) controller).listener == null) {
                overviewPanel.setBusy(false);
                overviewPanel.setContent(
                    new DelegatingWidget(
                        Phrases.getPhrase(390),
                        ServiceUri.parse(uri),
                        defaultClass == null ? (defaultClass = loadClass("app.service.ServiceFactory")) : defaultClass,
                        "",
                        AppServiceFactory.INSTANCE,
                        0));
                overviewPanel.detachView();
            } else {
                ((UriEventController) ((ComponentBase) controller).listener).postUri(uri, request);
            }
        }

        // Every routed URI, opened or posted, is recorded as a success with code 0.
        request.recordResult(uri, "Success", 0);
    }

    public void uriFired(String uri, int scope, PendingUriRequest request) {
        // scope 1 only queues the URI; scope 0 or a pending URI opens it right away
        if (scope == 1) {
            uriHandler.enqueue(uri);
            request.recordResult(uri, "Success", 0);
        } else if (scope == 0 || uriHandler.hasPending()) {
            uriFired(uri, request);
        } else {
            // Any other scope with nothing pending is recorded as a success but neither opened nor
            // queued.
            request.recordResult(uri, "Success", 0);
        }
    }

    public void xmlPushed(XmlBaseObject xmlObject) {
        // Pushed XML objects are shown at once as busy widgets and focused, without the
        // pending-push flag.
        overviewPanel.setBusy(true);
        overviewPanel.setContent(
            new DelegatingWidget(
                Phrases.getPhrase(390),
                xmlObject,
                defaultClass == null ? (defaultClass = loadClass("app.service.ServiceFactory")) : defaultClass,
                "",
                AppServiceFactory.INSTANCE,
                0));
        focus();
    }

    void pushUri(ServiceUri2 uri) {
        // The flag makes isReadyToStart ask uriHandler and makes the next applyStateFlag restore
        // the app; pushUriNoFlag opens the same widget without it.
        pendingPush = true;
        overviewPanel.setBusy(true);
        overviewPanel.setContent(
            new DelegatingWidget(
                Phrases.getPhrase(390),
                uri,
                defaultClass == null ? (defaultClass = loadClass("app.service.ServiceFactory")) : defaultClass,
                "",
                AppServiceFactory.INSTANCE,
                0));
        focus();
    }

    void pushUriNoFlag(ServiceUri2 uri) {
        overviewPanel.setBusy(true);
        overviewPanel.setContent(
            new DelegatingWidget(
                Phrases.getPhrase(390),
                uri,
                defaultClass == null ? (defaultClass = loadClass("app.service.ServiceFactory")) : defaultClass,
                "",
                AppServiceFactory.INSTANCE,
                0));
        focus();
    }

    protected void applyStateFlag(AppWindowItem item, boolean state) {
        // The controller is paused first; a true state or a pending push then clears the flag and
        // reactivates the handler, app, panel and session before restore, and any other call just
        // resumes.
        controller.pause();

        if (state || pendingPush) {
            pendingPush = false;
            uriHandler.start();
            activate();
            overviewPanel.clearSuspended();
            session.finishSession();
            setSuspended(false);
            controller.restore();
        } else {
            controller.resume();
        }
    }

    protected boolean isReadyToStart() {
        // Without a pending push the app never reports ready; with one, readiness is uriHandler's
        // answer.
        if (pendingPush) {
            return uriHandler.isReady();
        } else {
            return false;
        }
    }

    protected void onSuspend() {
        // A suspend ends a pending push the way uriFired does: flag cleared, uriHandler started.
        if (pendingPush) {
            pendingPush = false;
            uriHandler.start();
        }
    }

    /**
     * Help ids 3000 to 3014 go to the standard features, skipping 3012, which mainMenu's
     * constructor uses; 3015 and 3018 appear in the menu screens' features and 3020 in
     * getMoreHelpId.
     */
    protected void prepare() {
        findFeature(StandardFeatures.ZOOM_IN).setHelpId(3000);
        findFeature(StandardFeatures.BACK).setHelpId(3001);
        findFeature(StandardFeatures.DOWN).setHelpId(3002);
        findFeature(StandardFeatures.GET_REFINEMENTS).setHelpId(3003);
        findFeature(StandardFeatures.UP).setHelpId(3004);
        findFeature(StandardFeatures.ZOOM_OUT).setHelpId(3005);
        findFeature(StandardFeatures.DIRECTION_OR_INFO).setHelpId(3006);
        findFeature(StandardFeatures.ABOUT).setHelpId(3007);
        findFeature(StandardFeatures.OPEN_CLOSE).setHelpId(3008);
        findFeature(StandardFeatures.OPEN_EDIT).setHelpId(3009);
        findFeature(StandardFeatures.NEXT).setHelpId(3010);
        findFeature(StandardFeatures.CLOSE).setHelpId(3011);
        findFeature(FeatureCode.OPTION).setHelpId(3013);
        findFeature(FeatureCode.HOME).setHelpId(3014);
    }

    public int getMoreHelpId() {
        return 3020;
    }

    public void propertyChanged(Property property) {
        // The property named in onInit must be an IntegerProperty; its value is passed to setTos.
        HttpService.getInstance().setTos(((IntegerProperty) property).getValue());
    }

    /**
     * Removal keeps the last value applied.
     */
    public void propertyRemoved(Property property) {
    }

    public void propertyAdded(Property property) {
        propertyChanged(property);
    }

    protected Object createMessageHandler() {
        return AppServiceFactory.INSTANCE.fetchThird();
    }

    public int getBundleId() {
        return AppServiceFactory.INSTANCE.getIndex();
    }

    /**
     * Filled on first use by the conditional expressions above and reused afterwards.
     */
    static Class editDialClass;
    static Class defaultClass;

    /**
     * Wraps ClassNotFoundException as NoClassDefFoundError with the same message, so callers need
     * no checked handling.
     */
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
