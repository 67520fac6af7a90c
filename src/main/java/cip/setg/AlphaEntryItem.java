package cip.setg;

import app.Feature;

class AlphaEntryItem extends EntryItemBase
{
    AlphaEntryItem(String alphaSettingsItem, String alphaKey, String alphaPhraseId, String helpId, Feature owner)
    {
        super(alphaSettingsItem,alphaKey,alphaPhraseId,helpId,owner);
    }

    protected Feature[] getFeatureItems() {
        return MenuItemTable.lockedItems;
    }

    /**
     * Always the fixed key, whatever key was passed to the constructor.
     */
    public String getKey() {
        return "Alpha";
    }

    protected boolean commitValue() {
        // commit the entered text as it is
        return getProperty().getProvisionalIF().setProvisionalValue(text);
    }

    /**
     * Always enabled, so suspend and clearSuspended never step past this item.
     */
    public boolean isEnabled() {
        return true;
    }

    void handleStar()
    {
        showMessage(".");
    }
}
