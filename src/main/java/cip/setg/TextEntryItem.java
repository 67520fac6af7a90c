/*
 * Entry row for free text: the typed text becomes the provisional value unchanged, editing uses
 * the locked soft keys, and star types a dot.
 */
package cip.setg;

import app.Feature;

class TextEntryItem extends EntryItemBase
{
    public TextEntryItem(String key, String description,
                  String category, String id, Feature parent)
    {
        super(key, description, category, id, parent);
   }

    protected boolean commitValue()
    {
        return getProperty().getProvisionalIF().setProvisionalValue(text);
    }

    protected Feature[] getFeatureItems()
    {
        return MenuItemTable.lockedItems;
    }

    void handleStar()
    {
        showMessage(".");
    }
}
