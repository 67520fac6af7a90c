/*
 * Shows a status icon, from a StatusProvider, over the menu's back layers. setFullData activates
 * the screen, places the icon and decides whether the screen is visible, and visible alone answers
 * isInteractive, isScrollable and isShown. onSetup and drawContent paint only while active.
 * onReset releases the icon and deactivates the screen.
 */
package cip.pages;

import app.Feature;
import cip.appstatus.AppStatusInfo;
import app.comp.IndexedSource;
import cip.display.r2d.ImageResource;
import cip.display.r2d.Point;
import cip.display.r2d.SkinManager;
import cip.display.r2d.Widget;

public class StatusScreen
    extends Widget
{
    private AppStatusInfo statusInfo;
    private ImageResource icon;
    private boolean visible = false;
    /**
     * Marks a coordinate the status did not give; such a coordinate is centred.
     */
    private static final int UNSET = -1;
    private int offsetX = UNSET;
    private int offsetY = UNSET;
    /**
     * Set by every setFullData call and cleared by onReset; nothing is painted or refreshed while
     * it is false.
     */
    private boolean active = false;

    public StatusScreen(IndexedSource context,Feature requestor)
    {
        super(context, requestor);
    }

    protected boolean isInteractive()
    {
        return visible;
    }

    protected boolean isScrollable()
    {
        return visible;
    }

    protected boolean isShown()
    {
        return visible;
    }

    protected void onSetup()
    {
        // The back buffer goes behind the rows; the background only while the screen is visible.
        if(active)
        {
            backBuffer.paint(surface, Point.ORIGIN);
            if(visible && background != null)
                background.paintRect(canvas.getLocalBounds(), surface, Point.ORIGIN, 0);
        }
    }

    protected void onInit()
    {
    }

    protected void onLayout()
    {
    }

    protected void onEnter()
    {

    }

    public void drawContent()
    {
        if(active)
        {
            if(visible)
            {
                // Only a visible screen sets up its contents and runs the inherited onEnter; the
                // class's own onEnter is empty.
                super.initContents();
                super.onEnter();
            }
            // The icon goes over the rows, which onSetup drew the back layers under.
            if(icon != null)
                icon.drawIfValid(surface,new Point(offsetX,offsetY));

        // The refresh, too, happens only while active.
        canvas.refresh();
        }
    }

    public void setFullData(Object data)
    {
        // Any call activates the screen; the previous icon is released before a new one is read.
        active = true;
        visible = false;
        if(icon != null)
        {
            icon.release();
            icon = null;
        }
        if(data != null)
        {
            // data must be a StatusProvider; a null status leaves the icon null and the screen not
            // visible.
            statusInfo = ((StatusProvider)data).getStatus();
            if(statusInfo != null)
            {
                // The image must be an ImageResource, and the code below uses it without a null
                // check.
                icon = (ImageResource)statusInfo.image;
                offsetX = statusInfo.x;
                offsetY = statusInfo.y;
                if(icon.isSmall())
                {
                    // A small icon has its given coordinates doubled: 30 and 20 become 60 and 40,
                    // while unset ones stay at -1 for centring.
                    if(offsetX != UNSET)
                        offsetX = offsetX * 2;
                    if(offsetY != UNSET)
                        offsetY = offsetY * 2;
                }
                // Unset offsets center the icon on the screen
                if(offsetX == UNSET)
                    offsetX = (SkinManager.REGION_MODE_WINDOW.getWidth() - icon.getSize().getWidth())/2;
                // A window 168 high and an icon 40 high give 64.
                if(offsetY == UNSET)
                    offsetY = (SkinManager.REGION_MODE_WINDOW.getHeight() - icon.getSize().getHeight())/2;
                // Only an icon below the title bar's height makes the screen visible and
                // interactive. Otherwise the back buffer is used and the background is not painted.
                if(offsetY > SkinManager.REGION_TITLE_BAR.getHeight())
                {
                    visible = true;
                    // A visible screen gives the canvas the background as its listener, and a
                    // hidden one gives it the back buffer.
                    canvas.setListener(background);
                }
                else
                {
                    visible = false;
                    canvas.setListener(backBuffer);
                }
            }
        }
        else
        {
            // Null data hides the screen and repaints at once; since active is now true, onSetup
            // paints only the back buffer.
            visible = false;
            onSetup();
        }
    }

    protected void onTeardown()
    {
    }

    protected void onReset()
    {
        if(icon != null)
        {
            icon.release();
            icon = null;
        }
        // Until the next setFullData, onSetup and drawContent paint nothing.
        active = false;
        visible = false;
    }

    protected void fullOpen()
    {
        frame.show();
        frame.setEnabled(true);
        frame.refresh();

    }

    protected void fullClose()
    {
        frame.hide();
        frame.setEnabled(false);
    }

    protected boolean isModal()
    {
        return false;
    }

    protected void onHide()
    {
    }

    protected void onShow()
    {
    }

}
