/*
 * A HasGraphics object that receives pointer press, drag and release events, each with its
 * location.
 */
package cip.display.r2d;

import app.comp.HasGraphics;

public interface PointerHandler extends HasGraphics {

	public void pressAt( Point location );
	
	public void dragTo( Point location );
	
	public void releaseAt( Point location );

}
