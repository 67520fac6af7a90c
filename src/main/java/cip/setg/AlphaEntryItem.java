package cip.setg;

import app.KeyPressEvent;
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

    /**
     * While the entry is edited, a soft key takes a letter still pending into the text first.
     */
    protected void featureInvoked(Feature item, int button)
    {
        if (suspended)
            showMessage("");
        super.featureInvoked(item, button);
    }

    /**
     * A keypad key other than star and pound goes to the screen as pressed, where it steps
     * through the key's letters.
     */
    protected void onMessage(KeyPressEvent m)
    {
        if (m == KeyPressEvent.KEY_STAR || m == KeyPressEvent.KEY_POUND)
            super.onMessage(m);
        else
            sendToTarget(2097200, m);
    }
}
