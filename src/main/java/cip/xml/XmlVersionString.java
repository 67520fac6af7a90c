package cip.xml;

import cip.props.PropertyException;
import cip.props.StringProperty;
import app.sys.SystemManager;

/**
 * Class containing an XML version string.
 *
 */

public final class XmlVersionString extends XmlBaseObject {

    private String version = "1.0";

    private String buildDeclaration() {
        // The charset is read on every call, so a later change to the property shows up in the
        // next declaration.
        String encodingStr = null;
        try {
            encodingStr =
                ((StringProperty) SystemManager
                    .getPropertyServices()
                    .getProperty("device.settings.config.localization.userlocale.charset"))
                    .getValue();
        } catch (PropertyException e) {
            // Only PropertyException falls back to iso-8859-1.
            System.out.println(e);
            encodingStr = "iso-8859-1";
        }
        // Example: version 1.0 and charset iso-8859-1 give <?xml version="1.0"
        // encoding="iso-8859-1"?> followed by CRLF.
        return new StringBuffer()
            .append("<?xml version=\"")
            .append(version)
            .append("\" encoding=\"")
            .append(encodingStr)
            .append("\"?>\r\n")
            .toString();
    }
    /** override toString to return the
     *  XML representation of this object
     */
    public String toString() {
        return buildDeclaration();
    }
    /** return the
     *  XML representation of this object
     */
    public String xmlToString() {
        return buildDeclaration();
    }
}
