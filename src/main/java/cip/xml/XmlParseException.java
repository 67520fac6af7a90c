package cip.xml;

/**
 * Class containing an XML parse exception.
 *
 */

public class XmlParseException extends Exception {

	/**
	 * Creates an XML parse exception with the given message.
	 */
    public XmlParseException(String msg) {
        // Checked, so graphic and icon validation failures must be declared by callers.
        super(msg);
    }
    
    
}
