package cip.xml;

/**
 * XmlAttribute.  A name/value pair.
 */
public final class XmlAttribute {

	/**
	 * Name of the Attribute
	 */
    public final String name;

	/**
	 * Value of the Attribute
	 */
    public final String value;

    public XmlAttribute(String n, String v) {
        // Stored as given; no escaping and no null checks.
        name = n;
        value = v;
    }
}
