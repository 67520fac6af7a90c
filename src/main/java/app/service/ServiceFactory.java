package app.service;

import app.comp.ComponentProxy;
import app.comp.DrawParams;
import app.comp.Drawable;
import app.comp.IndexedSource;
import app.comp.Presenter;
import app.comp.ScreenComponent;
import cip.callui.ChildManager;
import cip.pages.MenuItemLayout;
import cip.pages.ag;

/**
 * The component factory of service screens, registered as "SERVICE": the presenter of a
 * ServiceScreen that shows a service URI, a handler or a pushed XML object, its view a
 * UriEventController over the screen of the object's kind, its controller a ServiceFeature.
 */
public class ServiceFactory extends ag {

    /**
     * The id the presenter, its screen and its controller are named by.
     */
    protected final String serviceId;

    public ServiceFactory() {
        serviceId = factoryId;
    }

    protected String serviceName() {
        return "SERVICE";
    }

    protected final String getFactoryName() {
        return serviceName();
    }

    public Presenter create(Object o, String name, ChildManager childManager, DrawParams drawParams) {
        UriEventController view = new UriEventController(new ComponentProxy(createView(o, childManager.getSource(), drawParams)));
        ServiceScreen screen = new ServiceScreen(serviceId, o, view, drawParams);
        return new Presenter(screen, view, new ServiceFeature(serviceId), childManager) {
        };
    }

    /**
     * The screen a service object starts on, before its kind is known.
     */
    protected ScreenComponent createView(Object o, IndexedSource source, DrawParams drawParams) {
        return ViewFactory.createScreen(null, source, drawParams);
    }

    /**
     * The row of a menu that opens the service.
     */
    public Drawable createDrawable(IndexedSource source, DrawParams drawParams) {
        return new MenuItemLayout(factoryId, source, drawParams);
    }

    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
