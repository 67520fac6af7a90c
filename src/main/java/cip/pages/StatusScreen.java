package cip.pages;

import app.Feature;
import cip.appstatus.AppStatus$2;
import app.comp.IndexedSource;
import cip.display.r2d.ImageResource;
import cip.display.r2d.Point;
import cip.display.r2d.SkinManager;
import cip.display.r2d.Widget;

public class StatusScreen
    extends Widget
{
    private AppStatus$2 statusInfo;
    private ImageResource icon;
    private boolean visible = false;
    /**
     * Marks an offset that was not given. setFullData centres the icon on that axis.
     */
    private static final int UNSET = -1;
    private int offsetX = UNSET;
    private int offsetY = UNSET;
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
        // Draws nothing until setFullData runs; onReset clears active.
        if(active)
        {
            altListener.layoutAt(bounds, Point.ORIGIN);
            if(visible)
            {
                listener.paint(SkinManager.STATUS_AREA, bounds, Point.ORIGIN, 0);

                // The base steps run on every draw, but only while visible.
                super.onInit();
                super.onLayout();
                super.onEnter();
            }
            if(icon != null)
                icon.draw(panel.getSurface(),new Point(offsetX,offsetY));

        panel.flush();
        }
    }

    public void setFullData(Object data)
    {
        active = true;
        visible = false;
        // The previous icon is released before it is replaced.
        if(icon != null)
            icon.release();
        if(data != null)
        {
            statusInfo = ((StatusItem)data).getStatus();
            if(statusInfo != null)
            {
                icon = (ImageResource)statusInfo.image;
                offsetX = statusInfo.x;
                offsetY = statusInfo.y;
                // Scaled icons double given offsets only; UNSET stays for centring. An x of 10
                // becomes 20.
                if(icon.isScaled())
                {
                    if(offsetX != UNSET)
                        offsetX = offsetX * 2;
                    if(offsetY != UNSET)
                        offsetY = offsetY * 2;
                }
                // Unset offsets center the icon on the screen
                if(offsetX == UNSET)
                    offsetX = (SkinManager.SCREEN_AREA.getWidth() - icon.getWidth())/2;
                // Screen height 320 and icon height 40 give 140.
                if(offsetY == UNSET)
                    offsetY = (SkinManager.SCREEN_AREA.getHeight() - icon.getHeight())/2;
                // Only an icon below the status area extent makes the screen visible and
                // interactive. Otherwise altListener is used and the status area is not painted.
                if(offsetY > SkinManager.STATUS_AREA.getExtent())
                {
                    visible = true;
                    this.setListener(listener);
                }
                else
                {
                    visible = false;
                    this.setListener(altListener);
                }
            }
        }
        else
        {
            visible = false;
            // Null data leaves the screen active but hidden.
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
        active = false;
        visible = false;
    }

    protected void fullOpen()
    {
        this.flags.setEnabled(true);
        this.flags.setFocusable(true);
        this.flags.setVisible(true);

    }

    protected void fullClose()
    {
        this.flags.setEnabled(false);
        this.flags.setFocusable(false);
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
