package cip.pages;

/**
 * Basic event used as a TitledItem.
 */

public final class TitledItem
    extends app.Message
{
    public TitledItem(String label)
    {
        // Empty name, flag true, 0, and the label as data.
        super("", true, 0, label);
    }
}
