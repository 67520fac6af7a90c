package cip.xml;

/**
 * A numeric key paired with a text.
 */

public final class IndexedLabel {

    /**
     * The key.
     */
    public final int key;

    /**
     * The text.
     */
    public final String text;

    /**
     * Constructor.
     */
    public IndexedLabel(int key, String text) {
        // Key and text are stored as given; neither is checked.
        this.key = key;
        this.text = text;
    }
}
