package cip.xml;

/**
 * Class containing an X/CP Text Object.
 */
public final class XmlTextObject extends XmlDisplayObject {
    public final String text;

    /**
     * package scope constructor.
     */
    XmlTextObject(
        String version,
        String encoding,
        byte[] title,
        byte[] prompt,
        byte[] text) {
        super(version, encoding, title, prompt);
        this.text = decode(text);
    }

    /**
     * create a text object with text.
     * @param the String containing the text.
     */
    public XmlTextObject(String text) {
        // Already-decoded text is stored as given; the base falls back to version "1.0" and the
        // current default encoding.
        this.text = text;
    }
}
