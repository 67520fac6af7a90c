package cip.xml;

import cip.l10n.KateItem;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Holds the named lists of a select list document, each a KateItem.
 */
public final class XmlSelectListObject extends XmlBaseObject {
    private final Vector items = new Vector();

    XmlSelectListObject(String version, String encoding) {
        super(version, encoding);
    }

    /**
     * Lists are appended in document order.
     */
    void addListItem(String name, String[] list) {
        items.addElement(new KateItem(name, list));
    }

    /**
     * Returns the lists, each a KateItem.
     */
    public Enumeration get() {
        return items.elements();
    }
}
