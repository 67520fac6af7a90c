package cip.xml;

import java.util.Vector;

/**
 * Class containing an X/CP Menu Object.
 */
public class XmlMenuObject extends XmlDisplayObject {
    /**
     * Items keep the order they were inserted in; an insert shifts later items up by one.
     */
    private final Vector menuItems = new Vector();

    /**
     * package scope constructor.
     */
    XmlMenuObject(String version, String encoding, byte[] title,
        byte[] prompt) {
        super(version, encoding, title, prompt);
    }

    /**
     * The label is decoded with this object's encoding and the URL is stored as given. The index
     * must be 0 to the current count, or insertElementAt throws.
     */
    final void initMenuItem(int index, byte[] name, String url) {
        addMenuItem(new MenuItem(decode(name), url), index);
    }

    protected final void addMenuItem(MenuItem item, int index) {
        menuItems.insertElementAt(item, index);
    }

    /**
     * Fetches a menu item
     * @param the index of the item.
     * @return a <B>MenuItem</B> object
     */
    public final MenuItem getMenuItem(int index) {
        // Returns null only past the end. A negative index reaches elementAt, which throws.
        if (index <= menuItems.size() - 1)
            return (MenuItem) menuItems.elementAt(index);
        else
            return null;
    }

    /**
     * get the number of menu items in this XmlMenuObject
     * @return an int containing the number of menu items.
     */
    public final int getMenuItemCount() {
        return menuItems.size();
    }
}
