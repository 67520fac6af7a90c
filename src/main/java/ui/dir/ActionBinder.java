/*
 * Sends CALL_RECORD with the speed-dial image when onFirstAcquire runs, and CALL_RECORD with no
 * object when onLastRelease runs.
 */
package ui.dir;

import app.comp.ActivationCounter;
import cip.display.r2d.SkinManager;
import cip.pages.StyledButton;

class ActionBinder extends ActivationCounter
    {
    protected void onFirstAcquire()
	{
	sendWithObject(StyledButton.CALL_RECORD,SkinManager.imgSpeedDialIcon);
	}

    protected void onLastRelease()
	{
	sendTo(StyledButton.CALL_RECORD);
	}
    };
