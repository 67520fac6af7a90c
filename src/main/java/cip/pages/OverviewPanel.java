package cip.pages;

import app.Feature;
import app.comp.BaseComponent;
import app.comp.ComponentItem;
import app.comp.Presenter;
import com.bravavex.hmvc.Event;

/**
 * Component item titled "Overview" that hosts a presenter built from an overview component.
 */
public class OverviewPanel extends ComponentItem {
    protected BaseComponent overview;
    public Presenter overviewFrame;
    private boolean attached;
    private boolean detailed;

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
     * Disposes the old overview before replacing it. When attached, the old frame is removed and
     * attach builds a new presenter.
     */
    public void setOverview(final BaseComponent overview) {
        if (this.overview != null) {
            this.overview.disposeComponent();
        }
        this.overview = overview;
        if (attached) {
            removeChild(overviewFrame);
            attach();
        }
    }

    public void childRemoved(final Event event) {
        // Dismisses the panel once its last child is gone.
        if (!hasChildren()) {
            dismiss();
        }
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
        super.detach();
        overviewFrame.release();
        overview.clearComponent();
        removeChild(overviewFrame);
        refresh();
    }

    public void attach() {
        attached = true;
        // Every attach creates a new presenter. It is added only if no child with its id exists
        // yet.
        if (findChild((overviewFrame = overview.createPresenter(getContext())).getId()) == null) {
            addChild(overviewFrame);
        }
        // Only detailed panels activate and take focus. Detailed is true by default.
        if (detailed) {
            activate();
            focusChild(overviewFrame.getId());
        }
    }

    public void pauseMe() {
    }

    public void resumeMe() {
    }
}
