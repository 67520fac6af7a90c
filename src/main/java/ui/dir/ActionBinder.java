package ui.dir;

import app.comp.ActivationCounter;
import cip.display.r2d.Renderers;
import cip.pages.StyledButton;

/**
 * Highlights the default button style while at least one activation is held, and reverts it on the
 * last release.
 */
class ActionBinder extends ActivationCounter
    {
    protected void onFirstAcquire()
	{
	sendTo(StyledButton.DEFAULT,Renderers.HIGHLIGHT);
	}

    protected void onLastRelease()
	{
	sendTo(StyledButton.DEFAULT);
	}
    };
