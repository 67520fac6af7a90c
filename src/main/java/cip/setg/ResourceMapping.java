/*
 * Counts the users of the settings images: on the first acquire it sends each style or icon key
 * with its skin image, and on the last release it sends the same eight keys with no image.
 */
package cip.setg;

import app.comp.ActivationCounter;
import cip.display.r2d.SkinManager;
import cip.pages.ActionItem;
import cip.pages.ToolButton;
import cip.pages.ToolbarItemSlot;
import cip.sec.SecurityConfigItem;

final class ResourceMapping extends ActivationCounter
{
    protected void onFirstAcquire()
    {
        sendWithObject(ActionItem.NORMAL_STYLE, SkinManager.imgRadioOn);
        sendWithObject(ActionItem.SELECTED_STYLE, SkinManager.imgRadioOff);

        sendWithObject(ToolButton.CHECKED_STYLE, SkinManager.imgChecked);
        sendWithObject(ToolButton.UNCHECKED_STYLE, SkinManager.imgUnchecked);

        // The arrow icon gets the locked image and the check icon the unlocked one; CcmListItem
        // shows the arrow and bullet icons according to registration state.
        sendWithObject(ToolbarItemSlot.ARROW_ICON, SkinManager.imgLocked);
        sendWithObject(ToolbarItemSlot.CHECK_ICON, SkinManager.imgUnlocked);

        sendWithObject(ToolbarItemSlot.BULLET_ICON, SkinManager.imgAuthenticatedCm);
        sendWithObject(SecurityConfigItem.CERTIFICATE_ICON, SkinManager.imgCertificate);
    }

    protected void onLastRelease()
    {
        sendObject(ActionItem.NORMAL_STYLE);
        sendObject(ActionItem.SELECTED_STYLE);

        sendObject(ToolButton.CHECKED_STYLE);
        sendObject(ToolButton.UNCHECKED_STYLE);

        sendObject(ToolbarItemSlot.ARROW_ICON);
        sendObject(ToolbarItemSlot.CHECK_ICON);

        sendObject(ToolbarItemSlot.BULLET_ICON);

        sendObject(SecurityConfigItem.CERTIFICATE_ICON);
    }

}
