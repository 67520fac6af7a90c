/*
 * Entry row for integer settings: commitValue parses the typed text and stores it as the
 * provisional value, and editing uses the basic soft keys.
 */
package cip.setg;

import app.Feature;

class NumberEntryItem extends EntryItemBase
{
    NumberEntryItem(String key, String eventName,
                    String description, String category, Feature parent)
    {
        super(key, eventName, description, category, parent);
    }

    protected boolean commitValue()
    {
        int val = 0;
        try
        {
            val = Integer.parseInt(text);
        }
        catch(NumberFormatException e)
        {
            // Text that does not parse, empty text included, is rejected without touching the
            // property.
            return false;
        }
        return getProperty().getProvisionalIF().setProvisionalValue(
            new Integer(val));
    }

    protected Feature[] getFeatureItems()
    {
        return MenuItemTable.basicItems;
    }
}
