/*
 * A TextItem that stores its textSize argument in flags; nothing in this class reads it.
 */
package cip.display.r2d;

import app.comp.HasGraphics;

public class FlaggedItem extends TextItem {
	
    int flags;
    
    public FlaggedItem( HasGraphics peer, TouchGroup parent, Rect bounds, String text, int hAlign, int vAlign, Color fillColor, Font font, int textSize ) {
        super( peer, parent, bounds, text, hAlign, vAlign, fillColor, font );
        this.flags = textSize;
    }
}
