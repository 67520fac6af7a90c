package app.service;

/**
 * The entry of the Services application in the host registry: the factory of its screens, which
 * show the objects at the services URL.
 */
final class ServiceEntry {

    static Class factoryClass;

    /**
     * The class of the component factory of service screens.
     */
    final Class factory;

    /**
     * The property that holds the URL of the first page.
     */
    final String urlProperty;

    private ServiceEntry(Class factory, String urlProperty) {
        this.factory = factory;
        this.urlProperty = urlProperty;
    }

    static ServiceEntry create() {
        return new ServiceEntry(factoryClass == null ? (factoryClass = ServiceFactory.classForName("app.service.ServiceFactory")) : factoryClass,
            "device.settings.config.servicesurl");
    }
}
