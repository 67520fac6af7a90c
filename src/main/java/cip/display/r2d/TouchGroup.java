package cip.display.r2d;

import app.sys.MessageRouter;
import java.util.Vector;

/**
 * TouchGroup holds components drawn on its surface and forwards touch
 * events to the touchable ones.
 */
public class TouchGroup extends Element
{
    // Only one selector proxy is active at any one time.
    private static SelectorListener.SelectorProxy activeProxy;
 
    // All first-level nodes of this group 
    final Vector /*Components*/ children2 = new Vector();
    
    // All first-level nodes of this group which are touchable
    final Vector /*Components*/ touchables = new Vector();
    
    /**
     * Holds the last child visited by clearChildren or release.
     */
    Component current;
    
    // The background painter
    Painter listener;
    
    /**
     * Create a new TouchGroup with the specified ID. 
     * 
     * @param id The ID for this Group
     */
    TouchGroup (int id)
    {
        super(id);
    }

    /**
     * @param name Debugging name
     * @param parent The parent element (nullable)
     * @param bounds
     * @param backgroundZ
     * @param eventRouter
     */
    TouchGroup (
    String name,
    Element parent,
    Rect bounds,
    int backgroundZ,
    MessageRouter eventRouter)
    {
        super(name, parent, bounds, backgroundZ, eventRouter);
    }
    
    /**
     * @param name Debugging name
     * @param parent The parent element (nullable)
     * @param bounds
     * @param backgroundZ
     */
    public TouchGroup (
    String name,
    Element parent,
    Rect bounds,
    int backgroundZ) 
    {
        super(name, parent, bounds, backgroundZ);
    }    

    public void destroy()
    {
        clearChildren();
        super.destroy();
    }
    
    /**
     * Destroys each child and clears the child lists.
     */
    void clearChildren()
    {
        // The children2 lock guards both lists, so they are always changed together.
        synchronized(children2)
        {
            for(int i = 0; i < children2.size(); i++)
            {
                current = (Component)children2.elementAt(i);
                current.destroy();
            }
            children2.removeAllElements();
            touchables.removeAllElements();
        }
    }
    
    /**
     * Adds a component to this group; touchable ones are also
     * added to the touchables list.
     * 
     * @param item The component to add. 
     */
    void addChild(Component item)
    {
        synchronized(children2)
        {
            children2.addElement(item);   
            // Only ModelProvider components become touchables, which lets findTouchable cast them
            // safely.
            if(item instanceof ModelProvider)
            {
                touchables.addElement(item);  
            }
        }
    }
    
    /**
     * Remove a component from the group.
     * @param item
     */
    void removeChild(Component item)
    {
        synchronized(children2)
        {
            children2.removeElement(item);
            touchables.removeElement(item);
        }
    }
    
    /**
     * Set the painter that draws the background of this group.
     * 
     * @param imageListener The background painter
     */
    public void setListener(Painter imageListener)
    {
        this.listener = imageListener;
    }
    
    /**
     * Shows the surface in this group's window: it is copied over the window's own surface,
     * which the window then shows again.
     * 
     * @param source The surface to show
     */
    public void render(Surface source)
    {
        source.paint(getSurface(), Point.ORIGIN);
        refresh();
    }
    
    /**
     * Drops the background painter.
     */
    public void freeResources()
    {
        this.listener = null;
    }
    
    public void release()
    {
        synchronized(children2)
        {    
            // The background is repainted before the children are deactivated, then the surface is
            // refreshed.
            if(listener != null)
                listener.paint(
                    getSurface(),
                    Point.ORIGIN);
            for(int i = 0; i < children2.size(); i++)
            {
                current = (Component)children2.elementAt(i);
                current.setActive(false);
            }
            refresh();
        }    
    }
    
    public void onPressed(int buttonID, Point point)
    {
        ModelProvider i = findTouchable(point);

        if (i != null)
        {
            SelectorListener.SelectorProxy proxy = i.getModel();
            if (proxy != null)
            {
                setActiveProxy(proxy);
                proxy.onTouchDown(buttonID, point);
            }
            else
            {
                System.out.println("WARNING: TouchableIF object has null ISelectorListener.Proxy");
            }
        }
        else
        {
            super.onPressed(buttonID, point);
        }
    }
    
    public void onReleased(int buttonID, Point point)
    {
        ModelProvider i = findTouchable(point);
        if (i != null)
        {
            SelectorListener.SelectorProxy proxy = i.getModel();
            if (proxy != null)
            {
                setActiveProxy(proxy);
                // A release over a touchable is sent to the proxy as a touch-move with the button
                // ID.
                proxy.onTouchMove(buttonID, point);
            }
            else
            {
                System.out.println("WARNING: TouchableIF object has null ISelectorListener.Proxy");
            }
        }
        else
        {
            // Nothing touchable here, so no proxy stays active.
            setActiveProxy((SelectorListener.SelectorProxy)null);
            
            super.onReleased(buttonID, point);
        }
        
    }

    /**
     * Pass click onto registered touchables only if they contain the click point.
     */
    public void onClicked(Point point)
    {
        ModelProvider i = findTouchable(point);
        if (i != null)
        {
            SelectorListener.SelectorProxy proxy = i.getModel();
            if (proxy != null)
            {
                setActiveProxy(proxy);
                proxy.onTouchUp(point);
            }
            else
            {
                System.out.println("WARNING: TouchableIF object has null ISelectorListener.Proxy");
            }
        }
        else
        {
            // Nothing touchable here, so no proxy stays active.
            setActiveProxy((SelectorListener.SelectorProxy)null);
            super.onClicked(point);
        }
    }
    
    // Finds the first visible touchable whose bounds contain the point
    private ModelProvider findTouchable(Point point)
    {
        ModelProvider i = null;
        synchronized (children2)
        {
            int num = touchables.size();
            // The first visible match in insertion order wins, so of two overlapping touchables
            // the earlier-added one gets the event.
            for (int loop=0; loop<num; loop++)
            {
                Component item = (Component)touchables.elementAt(loop);
                if (item.isVisible())
                {
                    if (item.getBounds().contains(point))
                    {
                        i = (ModelProvider)item;
                        break;
                    }
                }
            }
        }
        return i;        
    }

    /**
     * activeProxy is static, so activating a proxy in one group releases the active proxy of any
     * other group.
     */
    private static void setActiveProxy(SelectorListener.SelectorProxy p)
    {
        if (activeProxy != null)
        {
            // Setting the same proxy again releases nothing. Setting null releases the current one
            // and clears the field.
            if (activeProxy != p)
            {
                // A different proxy takes over; release the current one.
                activeProxy.onReleased();
                activeProxy = p;
            }
        }
        else
        {
            activeProxy = p;
        }
    }
}
