package cip.xml;

import java.util.Vector;

/**
 * Class containing an X/CP RingItem List.
 *
 */
public final class XmlRingListObject extends XmlBaseObject {
    private final Vector ringItems = new Vector();

    /**
     * package scope constructor.
     */
    XmlRingListObject() {
        super();
    }

    /**
     * append a ring item to the list.
     * @param a String containing the item's name.
     * @param a String containing the item's path.
     */
    void addRingItem(String ns_Name, String ns_Path) {
        // Appended at the end, so items keep the order they were added in.
        RingItem addItem = new RingItem(ns_Name, ns_Path);

        ringItems.addElement(addItem);
    }

    /**
     * get a ring item, null if index is beyond bounds of array.
     * @param the index of the RingItem to get.
     */
    public RingItem getRingItem(int index) {
        // Returns null past the end; a negative index reaches elementAt and throws.
        if (index < ringItems.size())
            return (RingItem) ringItems.elementAt(index);
        return null;
    }

    /**
     * get the ring list's size.
     * @return the number of RingItems in the Vector.
     */
    public int getRingListSize() {
        return ringItems.size();
    }
}
