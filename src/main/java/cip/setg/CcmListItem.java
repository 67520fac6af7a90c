/*
 * Shows one entry of the call agent list property as a read-only settings row, chosen by its index
 * into the list. Each value change fetches the entry again by that index, so the row follows the
 * current list. It then sets the row's state icon from the entry state, the caption from
 * featureLabel plus the description, and the value from the address and description. featureLabel
 * is fixed in the constructor, and the caption goes back to it on release.
 */
package cip.setg;

import app.Feature;
import cip.callagent.CallAgentListProperty;
import cip.pages.ToolbarItemSlot;
import cip.props.IPropertyListener;
import cip.props.PropertyException;
import app.sys.SystemManager;

class CcmListItem extends BaseEditItem
{
    private CallAgentListProperty ccmList;
    /**
     * Entry at ccmIndex as last fetched; when it is null the caption is featureLabel alone and the
     * value is empty.
     */
    private CallAgentListProperty.CallAgentListItem ccmItem;
    private int ccmIndex;
    private String featureLabel;
    private IPropertyListener ccmListener;

    CcmListItem(String key, int ccm, String description, Feature parent)
    {
        super(key, "device.settings.ccmlist", "DeviceConfig",
              description, parent);

        // The parent's label is the base caption until the row shows its value there; a reopened
        // row keeps the caption it has. The entry's type label is appended when its type is not 0.
        featureLabel = getStatusText().length() == 0 ? parent.getLabel() : getStatusText();

        ccmIndex = ccm;
        ccmList = (CallAgentListProperty) getProperty();
        ccmItem = ccmList.getCcmItem(ccmIndex);
        if (ccmItem != null)
        {
            updateCcmLabel();
        }
        onValueChanged();
    }

    protected void onValueChanged()
    {
        // Fetched again because the list may have changed; a null entry leaves the state icon as
        // it was.
        ccmItem = ccmList.getCcmItem(ccmIndex);
        if (ccmItem != null)
        {
            applyCcmRegistration(ccmItem.getState());
        }
        updateCcmLabel();
        setValue(getText());
    }

    public String getText()
    {
        String strTemp = "";
        if (ccmItem != null)
        {
            // Example: address A and description D give "A  D", with two spaces between them.
            strTemp = ccmItem.getAddress() + "  " + ccmItem.getDescription();
        }

        return strTemp;
    }

    private void updateCcmLabel()
    {
        if (ccmItem != null)
        {
            String strTemp = "";

            if (ccmItem.getState() != 0)
            {
                strTemp = " " + ccmItem.getDescription();
            }

            setText(featureLabel + strTemp);
        }
        else
        {
            setText(featureLabel);
        }
    }

    protected Feature createChildItem()
    {
        // No child action is offered, so the row has nothing to edit.
        return null;
    }

    /**
     * The base takes its caption from the label, which shows the entry by now; the caption is
     * the server's again.
     */
    protected void initState()
    {
        super.initState();
        updateCcmLabel();
    }

    protected void releaseResources()
    {
        super.releaseResources();
        try
        {
            SystemManager.getPropertyServices().removeListener(ccmListener,"device.settings.ccmlist");
        }
        catch(PropertyException e)
        {
            System.out.println(e.getMessage());
        }
        // On release the caption drops the entry's description and goes back to featureLabel.
        setText(featureLabel);
    }

    private void applyCcmRegistration(int state)
    {
        // State 1 shows the bullet icon, 2 shows the arrow icon, and any other state clears the
        // icon with 0.
        if (state == 1)
        {
            setState(ToolbarItemSlot.BULLET_ICON.getId());
        }
        else if (state == 2)
        {
            setState(ToolbarItemSlot.ARROW_ICON.getId());
        }
        else
        {
            setState(0);
        }
    }

}
