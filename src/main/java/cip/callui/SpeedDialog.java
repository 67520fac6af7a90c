/*
 * A dynamic speed-dial key that draws an icon next to its label. onChanged builds an image node
 * from the draw info, starting with the on-hook icon. onRender switches that node to the
 * speed-dial icon and activates it. onReset releases it. When the key is attached, an empty label
 * is replaced with the feature's dial string.
 */
package cip.callui;

import app.Feature;
import cip.callagent.SpeedDialFeature;
import app.comp.DrawInformation;
import cip.display.r2d.ImageNode;
import cip.display.r2d.Point;
import cip.display.r2d.Rect;
import cip.display.r2d.SkinManager;
import cip.display.r2d.TouchGroup;

class SpeedDialog extends InputDrawingBase
{
    
    /**
     * Null until the first onChanged. The null checks let onRender and onReset run before that
     * point.
     */
    private ImageNode speedGraphics = null;
    
    
    SpeedDialog(Feature feature, int index)
    {
        
        super(feature, index);
    }
    
    
    protected void onRender()
    {
        super.onRender();
        
        if(speedGraphics!=null)
        {
        	speedGraphics.setTarget(SkinManager.iconSpeedDial);
        	speedGraphics.activate();
        }
    }
    
    
    /**
     * For example, a label of "" with dial string 1234 shows 1234. The feature must be a
     * SpeedDialFeature, or the cast throws ClassCastException.
     */
    protected void onAttach(Feature feature)
    {
        // an unlabelled speed dial shows its number instead
        if (feature.getLabel().equals(""))
            setLabel(((SpeedDialFeature)feature).getDialString());
    }
    
    
    
    protected void onChanged()
    {
        super.onChanged();
        DrawInformation drawInfo = getDrawInfo();
        
        // The target must be a TouchGroup and the drawable must be a Rect.
        TouchGroup touchGroup = (TouchGroup)drawInfo.target;

        Rect rect = (Rect) drawInfo.drawable;

        Point center = rect.getPosition();
        
        // Every change builds a new node and assigns it to speedGraphics. The node is placed from
        // the soft-key-right point and the rect's position.
        speedGraphics = new ImageNode(this,
        touchGroup,
        new Point(SkinManager.POINT_SOFTKEY_RIGHT,center),
        SkinManager.iconOnHook,
        SkinManager.screenBuffer,
        0);
    }
    
    protected void onDetach()
    {
        super.onDetach();

    }
    
    
    protected void onReset()
    {
        
        // The superclass is reset before the node is released and deactivated.
        super.onReset();
        if(speedGraphics!=null)
        {
        	speedGraphics.release();
            speedGraphics.setActive(false);
        }
        
    }
}
