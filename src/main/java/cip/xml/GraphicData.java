package cip.xml;

/**
 * A GraphicData Packet: the size, color depth and
 * bitmap of a graphic.
 */
public final class GraphicData {

	/**
	 * the width of the graphic in pixels
	 */
    public final int width;

	/**
	 * the height of the graphic in pixels
	 */
    public final int height;
    
	/**
	 * The number of bits used per pixel.
	 */
    public final int depth;
    
	/**
	 * <b> Bitmap</b><p>
	 * The bitmap bytes of the graphic.
	 */
    public final byte[] bitmap;

    /**
     * copies the bitmap bytes needed for the given size and depth.
     */
    GraphicData(int width, int height, int depth, byte[] bitmap)
        throws XmlParseException {
        // how many bytes do we use for the bitmap
        int size = 0;
        // This zero test must come first: it guarantees depth is nonzero before 8 / depth below,
        // and it is why (0, -1, 0) reports the all-zeros message.
        if (height == 0 && width == 0 && depth == 0) {
        } // valid empty item
        else if (height == 0 || width == 0 || depth == 0) {
            throw new XmlParseException(
                "Graphic item must have all 0's or no 0's");
        } else if (height < 0 || width < 0 || depth < 0) {
            throw new XmlParseException(
                "Graphic item dimensions must not be negative");
        } else if (depth > 8) {
            throw new XmlParseException(
                "Graphic item depth must not exceed 8");
        } else {
            // Uses long so width times height cannot overflow int.
            long pixels = (long) width * (long) height;
            // Example with depth 2: 16 by 10 gives 160 pixels, 40 bytes and no remainder. A 3 by 1
            // image gives 0 bytes plus 1 for the remainder, so 1 byte.
            long byteCount = (pixels * depth) / 8;
            long remainder = (pixels * depth) % 8;
            if (remainder > 0)
                byteCount++;
            // A null bitmap counts as length 0; a longer bitmap is accepted and only the first
            // byteCount bytes are copied.
            int available = (bitmap == null) ? 0 : bitmap.length;
            if (byteCount > available) {
                throw new XmlParseException(
                    "Graphic item bitmap is shorter than its dimensions require");
            }
            size = (int) byteCount;
        }
        // create the bitmap array of the appropriate size
        this.bitmap = new byte[size];

        // fill up the array if we have data
        if (size > 0)
            System.arraycopy(bitmap, 0, this.bitmap, 0, size);

        this.width = width;
        this.height = height;
        this.depth = depth;
    }
}
