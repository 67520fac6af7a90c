package cip.pages;

import app.Feature;
import app.comp.BaseComponent;
import app.comp.ComponentBase2;
import app.comp.ComponentHandler;
import app.comp.ComponentItem;
import app.comp.ComponentView;
import app.comp.Presenter;
import app.sys.ExtendedMessage;
import app.sys.MessageFamily;
import app.sys.MessageSink2;
import app.sys.Proxy;
import app.sys.SysMessage;
import com.bravavex.hmvc.Event;
import com.bravavex.hmvc.EventForwarder;
import com.bravavex.hmvc.ViewEvent;

/**
 * Component item titled "Overview" that hosts a presenter built from an overview component.
 */
public class OverviewPanel extends ComponentItem {
    protected BaseComponent overview;
    public Presenter overviewFrame;
    private boolean attached;
    private boolean detailed;
    private boolean busy;

    /**
     * Content set from any thread reaches the panel on its application's thread.
     */
    private static final MessageFamily CONTENT = new MessageFamily() {
        public short getID() {
            return 0x0D05;
        }

        public Proxy createProxy(MessageSink2 sink) {
            return new Proxy(sink);
        }
    };
    private Proxy contentSink;

    public OverviewPanel(final BaseComponent overview) {
        super("Overview");
        attached = false;
        detailed = true;
        // attached is still false here, so setOverview only stores the component.
        setOverview(overview);
    }

    public OverviewPanel(final DelegatingWidget delegatingWidget, final boolean detailed) {
        this(delegatingWidget);
        this.detailed = detailed;
    }

    public void setDetailed(final boolean detailed) {
        this.detailed = detailed;
    }

    boolean isDetailed() {
        return detailed;
    }

    /**
     * Content that is loading comes up activated and focused when the panel attaches it, detailed
     * or not.
     */
    public void setBusy(final boolean busy) {
        this.busy = busy;
    }

    /**
     * Replaces the overview, as setOverview does, on the application's thread.
     */
    public void setContent(final BaseComponent content) {
        post((short) 1, content);
    }

    /**
     * A page of the overview asks to close (2097177): the panel goes down with it.
     */
    private final EventForwarder closer = new EventForwarder() {
        public void handleEvent(final Event event) {
            post((short) 2, null);
        }
    };

    private synchronized void post(final short id, final Object content) {
        if (contentSink == null) {
            contentSink = getManager().createSink(CONTENT, new MessageSink2() {
                public void sinkMessage(SysMessage message) {
                    if (message.getMessageId() == 1) {
                        setOverview((BaseComponent) ((ExtendedMessage) message).getP1());
                    } else {
                        dismiss();
                    }
                    message.release();
                }
            });
        }
        contentSink.getSink().sinkMessage(new ExtendedMessage(CONTENT, contentSink, id, content));
    }

    /**
     * Disposes the old overview before replacing it. When attached, the old frame is removed and
     * attach builds a new presenter.
     */
    public void setOverview(final BaseComponent overview) {
        // The old frame leaves while the panel counts as detached, so its leaving does not dismiss
        // the panel.
        boolean shown = attached;
        attached = false;
        if (shown) {
            closeFrame();
        }
        if (this.overview != null) {
            this.overview.disposeComponent();
        }
        this.overview = overview;
        if (shown) {
            overviewFrame.release();
            detachChild(overviewFrame);
            attach();
        }
    }

    public void childRemoved(final Event event) {
        // Dismisses the panel once its last child is gone.
        if (!hasChildren()) {
            dismiss();
        }
    }

    /**
     * The frame left the panel: its screen goes down, the overview is built anew next time, and
     * the application leaves the front.
     */
    private void dismiss() {
        // A frame released by detach is not dismissed again.
        if (!attached) {
            return;
        }
        attached = false;
        closeFrame();
        Presenter frame = overviewFrame;
        overviewFrame = null;
        if (overview != null) {
            overview.clearComponent();
        }
        if (frame != null) {
            frame.release();
            detachChild(frame);
        }
        getManager().setRunning(false);
    }

    protected void featureInvoked(final Feature feature, final int n) {
    }

    public void childUpdate(final Event event) {
    }

    protected void initState() {
    }

    protected void releaseResources() {
        // Both fields may be null. overviewFrame stays null until attach has run.
        if (overview != null) {
            overview.disposeComponent();
        }
        if (overviewFrame != null) {
            overviewFrame.release();
        }
    }

    /**
     * attach must have run first. overviewFrame is used without a null check.
     */
    public void detach() {
        attached = false;
        super.detachView();
        closeFrame();
        Presenter frame = overviewFrame;
        overviewFrame = null;
        frame.release();
        overview.clearComponent();
        detachChild(frame);
        refresh();
    }

    public void attach() {
        attached = true;
        // Every attach creates a new presenter. It is added only if no child with its id exists
        // yet.
        if (getChild((overviewFrame = overview.presenter(getManager())).getName()) == null) {
            addChild(overviewFrame);
            ((ComponentView) overviewFrame.getViewHandler()).addRoute(2097177, closer);
        }
        // Only detailed panels, or content that is loading, activate and take focus. Detailed is
        // true by default.
        if (detailed || busy) {
            busy = false;
            activate(overviewFrame.getName());
            focusChild(overviewFrame.getName());
        }
    }

    /**
     * The named child's screen comes up with its page's state, and its view is shown.
     */
    protected void focusChild(final String name) {
        Presenter child = getChild(name);
        if (child != null) {
            ComponentHandler screen = child.getSource();
            screen.reset();
            screen.setEnabled(true);
            ComponentView view = (ComponentView) child.getViewHandler();
            view.setEnabled(true);
            view.show();
            // The screen takes what its page already holds, as it would had it been up when the
            // page set it, and the page is activated with it, which gives the window its soft keys.
            screen.getAction().onFeatureChanged(((ComponentBase2) child.getPageHandler()).getHost());
            view.dispatch(new ViewEvent(2097185, this, ""));
        }
    }

    /**
     * The frame's view is hidden and its screen goes down.
     */
    private void closeFrame() {
        if (overviewFrame != null) {
            ((ComponentView) overviewFrame.getViewHandler()).hide();
            overviewFrame.getSource().setEnabled(false, null);
        }
    }

    /**
     * The panel hands over its features and comes to the front.
     */
    public void detachView() {
        super.detachView();
        getManager().focus();
    }

    public void clearSuspended() {
        super.clearSuspended();
    }

    public void pauseMe() {
    }

    public void resumeMe() {
    }
}
