/*
 * Draws a feature's label as one row of a vertical layout. The constructor takes painters from the
 * screen's style. onRender paints the row background, adds a selection highlight when the state is
 * true, shows a text item, and then moves the bounds below the row. setDrawInfo advances the top
 * by the same fixed row height without painting, so layout and rendering agree on spacing. The
 * text item is built lazily on the first onRender and destroyed by onReset, which lets the next
 * render build it again; onPaused and performDraw only hide or show it and re-render it.
 */
package cip.pages;

import app.Feature;
import app.comp.DrawInformation;
import app.comp.Drawable;
import app.comp.Producer;
import cip.display.r2d.Color;
import cip.display.r2d.Painter;
import cip.display.r2d.Point;
import cip.display.r2d.Rect;
import cip.display.r2d.SettingsStyle;
import cip.display.r2d.SkinManager;
import cip.display.r2d.TextItem;
import cip.display.r2d.TouchGroup;

/**
 * The LabelWidget displays the label text of a feature.
 */
public class LabelWidget extends Drawable {
    protected Painter labelArea;
    protected Painter labelStyle;
    protected Painter labelFont;
    private TextItem labelDisplay;
    private TouchGroup labelPanel;
    /**
     * Set once the text item exists; onReset clears it so that a later onRender rebuilds the item.
     */
    private boolean labelBuilt = false;
    
    /**
     * Row height in pixels, computed with integer division: a font size of 24 gives (24 / 10) * 17
     * = 34, and any size below 10 gives 0.
     */
    private int labelPadding  
        = ((SkinManager.fontText.getSize() / 10)) * 17;
    Rect labelBounds ;

    public LabelWidget(String feature, Producer source, Feature att) {
        super(feature, source, att);
        // drawState must be the screen's SettingsStyle, or the constructor fails on these casts.
        labelArea = ((SettingsStyle)drawState).view;
        labelStyle = ((SettingsStyle)drawState).bubbleSelected;
        labelFont = ((SettingsStyle)drawState).view;
    }

    public void onRender() {
        DrawInformation info = copyDrawInfo();
        Rect bounds = (Rect)info.drawable;
        labelPanel = (TouchGroup)info.target;

        Rect rect;
        Point p1, p2;

        // build the text item once.
        if (!labelBuilt) {
            // The text item starts empty and hidden; its text and position are set on every render
            // below.
            Rect rectItem =
                new Rect(SkinManager.REGION_TITLE_TEXT_WIDE);
            rectItem.setHeight(labelPadding);
            labelDisplay = new TextItem(this, labelPanel, rectItem, "",
                                        1, 
                                        2, 
                                        Color.BLACK,
                                        SkinManager.fontText); 
            labelDisplay.setVisible(false);
            labelBuilt = true;
        }
        labelDisplay.attach();
        rect = new Rect(bounds);
        p1 = new Point(15, rect.getTop());
        p2 = new Point(0, rect.getTop());
        rect.setHeight(labelPadding);
        // Clips the row to the panel: with a panel 100 high and a row top of 80, the bottom would
        // be 114, so the height becomes 100 - 80 = 20.
        if (rect.getBottom() > labelPanel.getLocalBounds().getHeight()) {
            rect.setHeight(labelPanel.getLocalBounds().getHeight() - rect.getTop());
        }
        // paint the panel.
        labelFont.paintRect(rect, labelPanel.getSurface(), 
                            p1, 0);
        // The highlight is two pixels narrower than the row and is painted over the background
        // just drawn.
        if (isStateTrue()) {
            labelBounds = new Rect(rect);
            labelBounds.setWidth(rect.getWidth() -2);
            labelStyle.paintRect(labelBounds, labelPanel.getSurface(), p1, 0);
        }
        labelDisplay.setText(this.getLabel());
        // The text is placed at x 0, while the background is painted with its origin at x 15.
        labelDisplay.applyPosition(p2);
        labelDisplay.setVisible(true);
        labelDisplay.render(false);
        labelPanel.refresh();
        // adjust the drawable position.  
        bounds.setTop(rect.getBottom() + 1);
    }

    public DrawInformation setDrawInfo(DrawInformation info) 
    {
        Rect rect = (Rect)info.drawable;
        // Moves the top down by the row height in place and returns the same info object.
        rect.setTop(rect.getTop() + labelPadding);
        return info;
    }

    // this is a no-op for this class.
    protected void onAttach(Feature component) {
    }
            
    public final Feature getInfo() {
         return owner;
     }

    // this is a no-op for this class.
    protected void onDetach() {
    }
        

    // drawable is being destroyed.
    protected void onReset() {
        if (labelDisplay != null) {
            labelDisplay.destroy();
            labelDisplay = null;
        }
        // Cleared even when no item existed, so the next onRender always starts from a fresh text
        // item.
        labelBuilt = false;
    }

    public void onShow() {
        // nothing to do
    }

    public void onHide() {
        /// nothing to do
    }

    public void onFeatureInvoked() {
    }


    protected void onPaused() {
        if (labelDisplay != null) {
            labelDisplay.setVisible(false);
        }
    }

    /**
     * Labels take no hits, so a point never selects this drawable.
     */
    public boolean matches(Object key) {
        return false;
    }

    protected void performDraw() {
        if (labelDisplay != null) {
            labelDisplay.setVisible(true);
            labelDisplay.render(true);
        }
    }


    protected void onChanged() {
        // default is no-op
    }


    public DrawInformation getDrawCompleteInformation() {
        // Applies the row advance to a copy of the draw information.
        return setDrawInfo(copyDrawInfo());
    }


}
