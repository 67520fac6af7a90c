package cip.display.r2d;

import app.comp.HasGraphics;

/**
 * A ShapeView draws a background painter and an optional foreground painter
 * within its bounds.
 */
public class ShapeView extends Component
{
    /**
     * Foreground painter; the inherited painter field is the background.
     */
    Painter listener;
    Rect fitBounds;
    /**
     *
     * @param parent The graphics host
     * @param group The containing group
     * @param bounds The bounds of the view
     * @param img Background painter.
     * @param listener Foreground painter.
     * @param origin Offset applied when painting.
     */
    public ShapeView(
    HasGraphics parent,
    TouchGroup group,
    Rect bounds,
    Painter img,
    Painter listener,
    Point origin
    )
    {
        super(parent, group, bounds, img, origin);
        // Sets fitBounds, which needs the bounds assigned by the super constructor.
        setOverlay(listener);
    }

    public void activate()
    {
        setActive(true);
    }

    /**
     * Paint both painters if visible, and optionally move the group to the bounds.
     */
    public void setActive(boolean show)
    {
        if(element != null)
        {
            if(isVisible())
            {
                paintShape();
                // The foreground is drawn after the background so it lands on top, using fitBounds
                // sized by updateFit.
                if(listener != null)
                {
                    if(clip != null)
                        listener.paintBox(fitBounds, element.getSurface(), bounds.getPosition(), origin, clip, layer);
                    else
                        listener.paintLine(fitBounds, element.getSurface(), bounds.getPosition(), origin, layer);
                }
            }
            // Moves the group whenever show is true, even if the view is not visible.
            if(show)
                getGroup().moveTo(bounds, origin);
        }
    }

    /**
     * Paints the background painter into the bounds.
     */
    protected void paintShape()
    {
        if(painter != null && element != null)
        {
            // A null origin falls back to Point.ORIGIN when clipping. Without a clip it uses
            // paintRect, which takes no offset.
            if(origin != null)
            {
                if(clip != null)
                    painter.paintBox(bounds, element.getSurface(), bounds.getPosition(), origin, clip, layer);
                else
                    painter.paintLine(bounds, element.getSurface(), bounds.getPosition(), origin, layer);
            }
            else
            {
                if(clip != null)
                    painter.paintBox(bounds, element.getSurface(), bounds.getPosition(), Point.ORIGIN, clip, layer);
                else
                    painter.paintRect(bounds, element.getSurface(), bounds.getPosition(), layer);
            }
        }
    }

    /**
     * Change the foreground painter
     * @param listener The foreground painter
     */
    public void setOverlay(Painter listener)
    {
        this.listener = listener;
        updateFit();
    }

    /**
     * Changes the bounds without redrawing
     * @param bounds The new bounds
     * @param eraseAll Whether to paint the background first
     */
    public void setBounds(Rect bounds, boolean eraseAll)
    {
        // Erasing paints the background over the old bounds before they are replaced.
        if(eraseAll)
            paintShape();
        this.bounds = bounds;
        updateFit();
    }

    // Limits the foreground region to both the view and the foreground painter sizes
    private void updateFit()
    {
        if (listener != null)
        {
            // Takes the smaller value on each axis. A 100x20 view with an 80x30 painter gives
            // 80x20. With no foreground, fitBounds keeps its previous value.
            fitBounds = new Rect(
                Point.ORIGIN,
                new Size(
                    bounds.getSize().getWidth() <= listener.getHandle() ?
                        bounds.getSize().getWidth() :
                        listener.getHandle(),
                    bounds.getSize().getHeight() <= listener.getState() ?
                        bounds.getSize().getHeight() :
                        listener.getState()
                )
            );
        }
    }
}
