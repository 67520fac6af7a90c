package app.service;

/**
 * One icon of an icon file menu: the index it is drawn under and the URL of its image.
 */
public final class IconItem
{
    public final int drawable;
    public final String label;

    public IconItem(int drawable, String label)
    {
        this.drawable = drawable;
        this.label = label;
    }
}
