package cip.display.r2d;

import app.comp.HasGraphics;

/**
 * An ImageNode plays an animation on the surface of its group
 */
public class ImageNode extends Component
{
    Animation target;
    /**
     * 0 means nothing is playing. Any other value is the id returned by target.play and is only
     * meaningful to that target.
     */
    int registration;

    /**
    * An ImageNode displays an animation on the surface of its group
    * @param parent the graphics host
    * @param group the containing group
    * @param position the position of the node
    * @param target the animation to play
    * @param listener the painter
    * @param layer unused
    */
    public ImageNode(
    HasGraphics parent,
    TouchGroup group,
    Point position,
    Animation target,
    Painter listener,
    int layer
    )
    {
        // The animation must be non-null here, because its size sets the initial bounds. The layer
        // argument is ignored.
        super(parent, group, new Rect(position, target.getSize()), listener, Point.ORIGIN);
        this.target = target;
    }

    /**
     * Stop playing the current animation, switch to the given one and start
     * playing it if visible.
     * @param source The new animation to play
     */
    public void setTarget(Animation source)
    {
        // The registration belongs to the old target, so it is stopped before target is replaced.
        // A null source stops playback but keeps the old target.
        if (registration != 0)
        {
            target.stop(registration);
            registration = 0;
        }
        if (source != null)
        {
            target=source;
            if (isVisible()){
                registration = target.play(new DrawParams(
                element.getSurface(),
                bounds.getPosition(),
                painter, origin,
                visible
                ), host.getGraphics());
            }
        }
    }

    /**
     * Set the painter and restart the animation if visible.
     * @param listener The new painter
     */
    public void setListener(Painter listener)
    {
        // Replays so the new painter takes effect. The old registration is stopped first, so it
        // never outlives its replacement.
        painter = listener;
        if(isVisible()){
            if(registration != 0){
                target.stop(registration);
                registration = 0;
            }
            if(target != null)
            {
                registration = target.play(new DrawParams(
                element.getSurface(), bounds.getPosition(), listener, origin, visible
                ), host.getGraphics());
            }
        }
    }
    
    /**
     * Start or resume the animation if visible, otherwise stop it
     * @param active Unused
     */
    public void setActive(boolean active){
        if(isVisible()){
            if(registration == 0){
                registration = target.play(new DrawParams(
                element.getSurface(), bounds.getPosition(), painter, origin,
                visible
                ), host.getGraphics());
            }else{
                target.resume(registration);
            }
        }else{
            if(registration != 0){
                // The registration is stopped and then cleared.
                target.stop(registration);
                registration = 0;
            }
        }
    }

    public void activate()
    {
        setActive(true);
    }

    public void applyPosition(Point position)
    {
        super.applyPosition(position);
        // Only replays when it was already playing. The new position is passed as the origin, not
        // the stored origin.
        if(isVisible() && registration != 0)
        {
            target.stop(registration);
            registration = target.play(new DrawParams(
            element.getSurface(), bounds.getPosition(), painter, position, visible
            ), host.getGraphics());
        }
    }

    /**
     * Destroy the node and stop the animation
     */
    public void destroy()
    {
        super.destroy();
        if(registration != 0){
            target.stop(registration);
        }
    }

    /**
     * Stop the animation and detach the node
     */
    public void detach(){
        if(registration != 0){
            target.stop(registration);
            registration = 0;
        }
        super.detach();
    }

    /**
     * Show or hide the animation
     * @param set Whether the node is visible
     */
    public void setVisible(boolean set)
    {
        // Runs before super.setVisible, so the animation is paused or resumed before the node's
        // own visibility changes.
        if(registration != 0){
            target.setRunning(registration, set);
        }
        super.setVisible(set);
    }

    /**
     * Attach the node and start the animation if not playing
     */
    public void attach()
    {
        super.attach();
        if(registration == 0){
            registration = target.play(new DrawParams(
            element.getSurface(), bounds.getPosition(), painter, origin,
            visible
            ), host.getGraphics());
        }
    }

    /**
     * Update the bounds with a new position and restart the animation
     * @param position The new position
     */
    public void setPosition(Point position)
    {
        // setListener with the same painter is used to replay at the new bounds when the node is
        // visible.
        bounds = new Rect(position, getSize());
        setListener(painter);
    }
}
