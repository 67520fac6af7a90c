package cip.display.r2d;

/**
 * Parameters passed to an animation for drawing.
 */
public class DrawParams 
{
    Surface target;
    Painter listener;
    boolean visible;
    
    /**
     * This constructor never sets bounds, so it starts null.
     */
    public Rect bounds;
    /**
     * Origin for the paint operation, can be null
     */
    public Point origin;
    /**
     * Position to draw at
     */
    public Point position;

    
    /**
     * @param target
     * @param pos
     * @param listener
     * @param origin
     * @param visible
     */
    public DrawParams(Surface target, Point pos, Painter listener, Point origin, boolean visible)
    {
        this.target = target;
        this.position = pos;
        this.listener = listener;
        // The origin may be null, as documented on the field.
        this.origin = origin;
        this.visible = visible;
    }
}
