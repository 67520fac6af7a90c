package cip.xml;

/**
 * Holds four related strings: name, value, title and url.
 */

public final class XmlQuadItem {

    public final String name;
    public final String value;
    public final String title;
    public final String url;

    /**
     * Package-private; all four strings are stored unchanged.
     */
    XmlQuadItem(
        String name,
        String value,
        String title,
        String url) {
        this.name = name;
        this.value = value;
        this.title = title;
        this.url = url;
    }
}
