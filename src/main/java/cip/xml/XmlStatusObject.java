package cip.xml;

/**
 * Class containing an X/CP Status Object.
 */
public final class XmlStatusObject extends XmlBaseObject {
    public final int x;
    public final int y;
    public final String text;
    public final int lineHeight;
    private GraphicData graphicItem;

    /**
     * package scope constructor.
     */
    XmlStatusObject(
        String version,
        String encoding,
        int x,
        int y,
        byte[] text,
        int lineHeight,
        int graphicWidth,
        int graphicHeight,
        int graphicDepth,
        byte[] graphicBitmap)
        throws XmlParseException {
        super(version, encoding);
        this.x = x;
        this.y = y;
        this.text = decode(text);
        // GraphicData throws XmlParseException for mixed zero and nonzero sizes, negative sizes,
        // depth over 8 or a short bitmap, so construction fails outright. All zero sizes give an
        // empty bitmap.
        this.lineHeight = lineHeight;
        // only create a graphic item if one does not already exist
        if (graphicItem == null)
            this.graphicItem =
                new GraphicData(
                    graphicWidth,
                    graphicHeight,
                    graphicDepth,
                    graphicBitmap);
    }

    /**
     * get the graphic icon for this status data if it exists.
     */
    public GraphicData getGraphicItem() {
        return graphicItem;
    }
}
