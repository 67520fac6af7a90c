package cip.pages;

/**
 * Named item interface. Implemented by those entities that can supply a
 * text label describing themselves.
 */
public interface NamedItem
{
    /**
     * Retrieves the text label of this item.
     *
     * @return the item's label
     */
    String getLabel();
}
