package app.service;

import app.Application;
import app.Feature;
import app.FeatureListener2;
import app.comp.BaseComponent;
import app.comp.ComponentApplication;
import app.comp.ComponentBase;
import app.comp.ComponentBase2;
import app.comp.ComponentItem;
import app.comp.ComponentProxy;
import app.comp.IndexedSource;
import app.comp.NamedComponent;
import app.sys.ExtendedMessage;
import app.sys.SysMessage;
import cip.pages.OverviewPanel;
import cip.pages.SessionController;

/**
 * The presenter of an application that shows its content in an overview panel: the panel is its
 * page, and it keeps the application's session. The features of the application's window go to
 * the page of the frame the panel shows.
 */
public final class ServiceController extends ComponentBase {

    private final Application application;
    private final OverviewPanel overview;
    private final SessionController session;

    public ServiceController(Application application, IndexedSource source, BaseComponent content) {
        this(application, source, new OverviewPanel(content), new SessionController(new ComponentProxy()));
    }

    private ServiceController(Application application, IndexedSource source, OverviewPanel overview, SessionController session) {
        super(overview, null, new NamedComponent("Overview") {
        }, application, source);
        this.application = application;
        this.overview = overview;
        this.session = session;
    }

    public SessionController getSession() {
        return session;
    }

    public ComponentItem getOverview() {
        return overview;
    }

    /**
     * Starts the presenter: its events are routed and its page is started.
     */
    public void init() {
        onShow();
    }

    /**
     * The application leaves the front: the frame shown goes down.
     */
    public void pause() {
        if (overview.overviewFrame != null) {
            overview.detach();
        }
    }

    /**
     * The switch away from the application completes.
     */
    public void resume() {
        ((ComponentApplication) application).shutdown();
    }

    /**
     * The switch completes after the application started again.
     */
    public void restore() {
        ((ComponentApplication) application).shutdown();
    }

    /**
     * A feature of the window was invoked: the page of the frame shown hears of it.
     */
    public void sinkMessage(SysMessage message) {
        if (message.getFamily().getID() == FeatureListener2.FAMILY.getID() && overview.overviewFrame != null) {
            Feature feature = (Feature) ((ExtendedMessage) message).getP1();
            int invocation = ((Integer) ((ExtendedMessage) message).getP2()).intValue();
            ((ComponentBase2) overview.overviewFrame.getPageHandler()).getState().featureInvoked(feature, invocation);
        }
    }
}
