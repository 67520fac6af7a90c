/*
 * A line key that draws a radio-style overlay and lights the key's lamp, depending on whether the
 * order is ToggleState OFF or ON. onChanged builds the overlay once, from the draw info's rect and
 * touch group, and after that it only moves it. onRender sets the lamp and the overlay image.
 * onReset releases the overlay and sends the lamp the same arguments that OFF uses.
 */
package cip.callui;

import app.Feature;
import cip.callagent.ToggleState;
import app.comp.DrawInformation;
import cip.display.r2d.Painter;
import cip.display.r2d.Point;
import cip.display.r2d.Rect;
import cip.display.r2d.ShapeView;
import cip.display.r2d.SkinManager;
import cip.display.r2d.TouchGroup;

class LineDialog extends InputDrawingBase
{
    
    /**
     * The painter that the overlay draws through, which is the skin's screen buffer.
     */
    Painter lineView = SkinManager.screenBuffer;
    
    /**
     * Stays null until the first onChanged. onRender and onReset check for null, so they can run
     * before then without drawing.
     */
    ShapeView graphics2;
    
    LineDialog(Feature feature, int index)
    {
        
        super(feature, index);
    }
    
    
    protected void onRender() {

        super.onRender();
        
        
        // An order that matches neither OFF nor ON leaves both the lamp and the overlay as they
        // are.
        if (getOrder() == ToggleState.OFF.getId()) 
        {
        	// The key number passed is the index plus one, so index 0 is sent as 1.
        	inputManager.lightLamp(3, getIndex() + 1, 1, 2);
        	
        	if(graphics2!=null)
        	{
	        	graphics2.setOverlay(SkinManager.imgRadioOff);
	        	graphics2.activate();
        	}
        	
        }
            
        else if (getOrder() == ToggleState.ON.getId())
        {
        	inputManager.lightLamp(3, getIndex() + 1, 2, 3);
        	
        	if(graphics2!=null)
        	{
	        	graphics2.setOverlay(SkinManager.imgRadioOn);
	        	graphics2.activate();
        	}
        }
    }
    
    
    
    
    
    protected void onChanged()
    {
        super.onChanged();
        DrawInformation drawInfo = getDrawInfo();
        // The draw info must hold a Rect as its drawable and a TouchGroup as its target, or these
        // casts throw ClassCastException.
        Rect rect = (Rect) drawInfo.drawable;

        TouchGroup touchGroup = (TouchGroup)drawInfo.target;

        Point center = rect.getPosition();
        
        if(graphics2==null)
		{
	        // The overlay takes its position from the rect but its size from the OFF image.
	        graphics2 = new ShapeView(
	        this,
	        touchGroup, 
	        new Rect(center, SkinManager
	        .imgRadioOff.getSize()), 
	        lineView,
	        SkinManager.imgRadioOff, 
	        SkinManager.POINT_SOFTKEY_RIGHT );
		}
        else
        {
        	// Later changes reuse the same overlay, giving it the new touch group and the new
        	// rect.
        	graphics2.setTouchGroup(touchGroup);
        	graphics2.setBounds(rect, true);
        }
    }


    protected void onDetach()
    {
        super.onDetach();

    }
    
    protected void onReset() {
        super.onReset();
        
        if(graphics2!=null)
		{
	        graphics2.release();
			graphics2.setActive(false);
			//deactivate a spot on the SpotIndex that this plug claimed
		    inputManager.lightLamp(3, getIndex() + 1, 1, 2);
		}
	}
}
