package cip.xml;

/**
 * An IconItem entry: an indexed graphic with
 * limited size and color depth.
 */
public class IconItem {

    // maximum icon height
    private final int maxHeight = 10;

    // maximum icon width
    private final int maxWidth = 16;

    // maximum color depth for icons
    private final int maxDepth = 2;

    /**
     * ordinal index of this item.
     */
    public final int index;

    public final GraphicData graphic;

    /**
     * IconItem packet - enforces max data sizes
     */
    IconItem(int index, int height, int width, int depth, byte[] bitmap)
        throws XmlParseException {
        // Upper limits are checked before GraphicData. A full 16 by 10 icon at depth 2 needs 40
        // bitmap bytes. Zero or negative sizes are rejected by GraphicData.
        if (width > maxWidth)
            throw new XmlParseException("Icon item width greater than max value");
        else if (height > maxHeight)
            throw new XmlParseException("Icon item height greater than max value");
        else if (depth > maxDepth)
            throw new XmlParseException("Icon item depth greater than max value");
        this.graphic = new GraphicData(width, height, depth, bitmap);
        // Set after the graphic, so any validation failure leaves no object.
        this.index = index;
    }
}
