/*
 * Holds a status file entry: its position, file name, priority and text content. The content
 * arrives as bytes and is decoded with this object's own encoding.
 */
package cip.xml;

/**
 * Class containing an X/CP Status File Object.
 */
public class XmlStatusFileObject extends XmlBaseObject {
    public final int x;
    public final int y;
    public final String fileName;
    public final String content;
    public final int priority;

    /**
     * package scope constructor.
     */
    XmlStatusFileObject(
        String version,
        String encoding,
        int x,
        int y,
        String fileName,
        byte[] content,
        int priority) {
        super(version, encoding);
        this.x = x;
        this.y = y;
        this.fileName = fileName;
        // decode needs the encoding that super set, so this step must follow the super call.
        this.content = decode(content);
        this.priority = priority;
    }
}
