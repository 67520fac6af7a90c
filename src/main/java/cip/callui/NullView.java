/*
 * A widget that takes up a place but shows nothing. It cannot be selected, scrolled or edited, and
 * its drawing, layout and update hooks are empty. Class an uses it as the second element of the
 * idle call screen's proxy.
 */
package cip.callui;

import app.Feature;
import app.comp.IndexedSource;
import cip.display.r2d.Widget;

final class NullView extends Widget {
    
    public NullView(IndexedSource style, Feature x) {
        super(style, x);
    }

    protected boolean isSelectable() {
        return false;
    }

    public void drawContent() {
        
    }

    public void setFullData(Object data){}

    protected void layoutContent() {}

    protected void onClose() {
        // Closing does nothing but release the widget.
        onRelease();
    }

    protected void fullOpen() {}

    protected void fullClose() {}

    protected void repaint() {}

    protected void onUpdate() {}

    protected boolean isScrollable() {
        return false;
    }

    protected boolean isEditable() {
        return false;
    }
}
