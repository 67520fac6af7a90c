package cip.xml;

/**
 * Class containing an <RingItem> item.
 *
 */

public class RingItem {
    public final String name;
    public final String path;

    /**
     * Constructor.
     */

    public RingItem(String ns_Name, String ns_Path) {
        // Name and path are stored as given, without escaping or null checks.
        name = ns_Name;
        path = ns_Path;
    }
}
