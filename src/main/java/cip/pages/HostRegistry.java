package cip.pages;

import java.util.Vector;

/**
 * Where the screens of XML services are hosted: the entries registered for them, and the
 * application that shows them. An object that another part hands over to be shown, such as the
 * help of a feature, goes to the host attached.
 */
public final class HostRegistry
{
    private static final Vector entries = new Vector();
    private static Go4Application host;

    private HostRegistry()
    {
    }

    /**
     * An entry registered again is kept once.
     */
    public static synchronized void register(Object entry)
    {
        if (!entries.contains(entry))
            entries.addElement(entry);
    }

    /**
     * The application attached last hosts the screens.
     */
    public static synchronized void attach(Go4Application application)
    {
        host = application;
    }

    public static synchronized void detach(Go4Application application)
    {
        if (host == application)
            host = null;
    }

    /**
     * The application that hosts the screens, null when none is attached.
     */
    public static synchronized Go4Application getHost()
    {
        return host;
    }
}
