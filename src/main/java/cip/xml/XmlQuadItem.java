package cip.xml;

/**
 * Holds the four strings of an input item: its display name, query string parameter, input
 * flags and default value.
 */

public final class XmlQuadItem {

    public final String displayName;
    public final String queryStringParam;
    public final String inputFlags;
    public final String defaultValue;

    /**
     * Package-private; all four strings are stored unchanged.
     */
    XmlQuadItem(
        String displayName,
        String queryStringParam,
        String inputFlags,
        String defaultValue) {
        this.displayName = displayName;
        this.queryStringParam = queryStringParam;
        this.inputFlags = inputFlags;
        this.defaultValue = defaultValue;
    }
}
