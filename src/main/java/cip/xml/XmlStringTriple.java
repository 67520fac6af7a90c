/*
 * Immutable holder of a name, label and value, built only within the package.
 */
package cip.xml;

public final class XmlStringTriple {
    public final String name;
    public final String label;
    public final String value;

    XmlStringTriple(String ns_name, String ns_label, String ns_value) {
        name = ns_name;
        label = ns_label;
        value = ns_value;
    }
}
