package cip.xml;

/**
 * Holds the priority, port and name of a CallManager entry.
 */

public final class CallManagerEntry {

    /**
     * Priority of this callmanager.
     */
    public final int priority;

    /**
     * The port number the call manager is listening on.
     */
    public final int port;

    /**
     * The name or IP address of this callmanager.
     */
    public final String name;

    /**
     * default constructor
     */
    public CallManagerEntry() {
        // 32767 is the same value the main constructor uses for a negative priority.
        this(32767, 0, "");
    }

    /**
     * @prti-part construct a CallManager object
     * @param an int containing the callmanager priority
     * @param an int containing the callmanager TCP port
     * @param a String containing the callmanager's name or IP address
     */
    public CallManagerEntry(int ns_priority, int ns_port, String ns_name) {
        port = ns_port;
        // Any negative priority becomes 32767; 0 and positive values are kept. Example: -5 gives
        // 32767, 3 stays 3.
        priority = ns_priority<=-1?32767:ns_priority;
        name = ns_name;
    }

    /**
     * @return the XmlCallManagerObject as a String
     */
    public String toString() {
        return new StringBuffer()
            .append("XmlCallManagerObject: name= ")
            .append(name)
            .append(" port= ")
            .append(port)
            .append(" priority= ")
            .append(priority)
            .toString();
    }

}
