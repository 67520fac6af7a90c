package cip.xml;

/**
 * This class represents lists of cip properties.
 */
public class XmlPropertyManifestObject extends XmlBaseObject {

    /**
     * Array containing of all property elements
     */
    public final XmlPropertyObject[] primaryProperties;

    /**
     * Array containing of all secondary property elements
     */
    public final XmlPropertyObject[] secondaryProperties;

    /**
     * Both arrays are kept by reference, not copied. The fields are final, but the array elements
     * can still be changed by whoever holds the arrays.
     */
    XmlPropertyManifestObject(
        XmlPropertyObject[] primaryProperties,
        XmlPropertyObject[] secondaryProperties) {

        this.primaryProperties = primaryProperties;
        this.secondaryProperties = secondaryProperties;
    }
}
