package cip.xml;

import java.util.Vector;

public final class XmlResponseObject extends XmlBaseObject {
    private final Vector items;

    private static XmlVersionString versionString = new XmlVersionString();

    /**
     * create a XmlResponseObject
     */
    public XmlResponseObject() {
        // Both constructors use the base default version "1.0" and the default encoding current at
        // construction.
        items = new Vector();
    }

    /**
     * create a XmlResponseObject with the specified initial capacity
     * @param an int containing the proposed number of items in this response.
     */
    public XmlResponseObject(int capacity) {
        // A negative capacity makes the Vector constructor throw IllegalArgumentException.
        items = new Vector(capacity);
    }

    /**
     * create a ResponseItem and insert it into the Vector
     * at the specified index.
     * @param an int containing the index of the new item
     * @param a String containing the new item's url.
     * @param a String containing the new item's data.
     * @param a String containing the new item's status.
     */
    public void createItem(
        int index,
        String url,
        String data,
        String status) {
        // Inserts and shifts later items up, so indexes move. The index must be 0 to the current
        // count, or insertElementAt throws.
        items.insertElementAt(new ResponseItem(url, data, status), index);
    }

    /**
     * get the url of the ity at the specified index.
     * @param an int containing the index
     * @return a String containing the url.
     */
    public String getUrl(int index) {
        // Returns "" for an index past the end instead of throwing. A negative index still reaches
        // elementAt and throws. The same holds for getData and getStatus.
        String retval = "";
        if (index < items.size())
            retval = ((ResponseItem) items.elementAt(index)).url;

        return retval;
    }

    /**
     * get the data of the item at the specified index.
     * @param an int containing the index
     * @return a String containing the data.
     */
    public String getData(int index) {
        String retval = "";
        if (index < items.size())
            retval = ((ResponseItem) items.elementAt(index)).data;
        return retval;
    }

    /**
     * get the status of the item at the specified index.
     * @param an int containing the index
     * @return a String containing the status
     */
    public String getStatus(int index) {
        String retval = "";
        if (index < items.size())
            retval = ((ResponseItem) items.elementAt(index)).status;
        return retval;
    }

    /**
     * get the number of ResponseItems in this response.
     * @return an int containing the number of items.
     */
    public int getResponseItemCount() {
        return items.size();
    }

    /**
     * ResponseItem escaped the values at construction, so they go into the quoted attributes
     * unchanged. Lines end in CRLF, matching the declaration line.
     */
    public String xmlToString() {
        StringBuffer retval = new StringBuffer();
        retval.append(versionString.xmlToString());
        retval.append("<CiscoIPPhoneResponse>\r\n");
        // With no items this still writes a declaration plus an empty CiscoIPPhoneResponse
        // element.
        for (int i = 0; i < items.size(); i++) {
            retval.append("<ResponseItem URL=\"" + getUrl(i) + "\" ");
            retval.append("Data=\"" + getData(i) + "\" ");
            retval.append("Status=\"" + getStatus(i) + "\" />\r\n");
        }
        retval.append("</CiscoIPPhoneResponse>\r\n");
        return retval.toString();
    }
}
