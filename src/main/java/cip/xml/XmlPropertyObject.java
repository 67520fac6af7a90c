package cip.xml;

/**
 * Contains the data of an individual property: its name,
 * value, type and read-only flag.
 */
public final class XmlPropertyObject {

    /**
     * Property name.
     */
    public final String name;

    /**
     * Property value.
     */
    public final String value;

    /**
     * Property type.
     */
    public final String type;

    /**
     * When false the value of the property is not read-only.
     */
    public final boolean readOnly;

    /**
     * Immutable; no value is checked for null or format, so readers receive exactly what the
     * parser supplied.
     */
    public XmlPropertyObject(
        String name,
        String value,
        String type,
        boolean readOnly) {

        this.name = name;
        this.value = value;
        this.type = type;
        this.readOnly = readOnly;
    }
}
