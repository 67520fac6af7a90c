package cip.help;

import cip.callui.ChildManager;
import app.comp.ComponentProxy;
import app.comp.DrawParams;
import app.comp.IndexedSource;
import app.comp.Presenter;
import cip.pages.SizedPanel;
import app.service.ServiceFactory;

/**
 * Service factory named "INFO" that builds help presenters.
 */
public final class HelpService extends ServiceFactory {
    protected String serviceName() {
        return "INFO";
    }

    public Presenter create(final Object o, final String s, final ChildManager childManager, final DrawParams drawParams) {
        final IndexedSource source = childManager.getSource();
        // One resource set serves as both the screen's listener and the presenter's. The value is
        // the help id, which names the page at the information URL.
        final HelpResourceSet resourceSet = new HelpResourceSet(new ComponentProxy(createView(o, source, drawParams)));
        final HelpScreen screen = new HelpScreen(serviceId, new HelpInfoUrl(((Integer) o).intValue()), resourceSet, drawParams);
        // Screen and panel both take the service id as their name.
        return new Presenter(screen, resourceSet, new SizedPanel(serviceId), childManager) {
        };
    }
}
