package cip.pages;

public class ValueHolder
{
    public final String label;
    public final String key;
    /** Image created for a key, or null until one is set. */
    private Object value = null;

    /**
     * Creates an entry with the given label and key.
     * @param key Key used to retrieve the actual image.
     */
    public ValueHolder(String label, String key)
    {
        this.label = label;
        this.key = key;
    }

    /**
     * Creates the image for the key if none has been created yet.
     * @param key Key used to retrieve the actual image.
     */
    public void setValue(String key)
    {
        // Uses false as the default flag.
        setValueOrDefault(key, false);
    }

    /**
     * Creates the image for the key if none has been created yet.
     * @param key Key used to retrieve the actual image.
     */
    public void setValueOrDefault(String key, boolean defaultValue)
    {
        // Only the first call creates an image. Later calls keep it, even with a different key.
        if (value == null)
            value = ImageFactory.createImage(key, defaultValue);
    }

    /**
     * @return An opaque handle for the image, or null.
     */
    public Object getValue()
    {
        return value;
    }

}
