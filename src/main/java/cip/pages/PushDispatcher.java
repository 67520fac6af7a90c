package cip.pages;

import cip.push.UriRegistration;
import cip.push.XmlHandlerRegistration;
import cip.push.XmlPushListener;
import cip.push.p;
import cip.xml.XmlBaseObject;

/**
 * Hands pushes to the screen on top: the URIs only a shown screen handles itself, and every
 * pushed object that no handler of its own class takes. A screen registers when it is shown and
 * unregisters when it is hidden; registering again replaces the earlier screen.
 */
public final class PushDispatcher
{
    /**
     * The other schemes the screen handles (http, https, midlet, midletsuite, EditDial) belong to
     * Services, which passes them on to the screen.
     */
    private static final String[] URIS = { "Dial:", "DialLine:", "SoftKey:" };
    private static UriRegistration[] uriRegistrations;
    private static XmlHandlerRegistration xmlRegistration;

    private PushDispatcher()
    {
    }

    public static synchronized void register(p listener)
    {
        unregisterUri();
        uriRegistrations = new UriRegistration[URIS.length];
        for (int i = 0; i < URIS.length; i++)
            uriRegistrations[i] = new UriRegistration(listener, URIS[i]);
    }

    public static synchronized void register(XmlPushListener listener)
    {
        unregisterXml();
        xmlRegistration = new XmlHandlerRegistration(listener, XmlBaseObject.class);
    }

    public static synchronized void unregisterUri()
    {
        if (uriRegistrations != null)
            for (int i = 0; i < uriRegistrations.length; i++)
                uriRegistrations[i].unregister();
        uriRegistrations = null;
    }

    public static synchronized void unregisterXml()
    {
        if (xmlRegistration != null)
            xmlRegistration.unregister();
        xmlRegistration = null;
    }
}
