/*
 * Cacheable, reusable widget that holds text input fields in a list run by a ListController
 * pointing back at this view. Setup paints the back buffer onto the surface, then the background
 * if one is set, and refreshes the canvas; fullOpen and fullClose show and hide the frame.
 */
package cip.pages;

import app.Feature;
import app.comp.ComponentProxy;
import app.comp.IndexedSource;
import cip.display.r2d.Point;
import cip.display.r2d.Widget;

public class ContentView extends Widget {
    private TextInputField[] servlets;
    private int servletCount;
    private final ListController controller;

    public ContentView(final IndexedSource resourceProducer, final Feature widgetTheme) {
        super(resourceProducer, widgetTheme);
        controller = new ListController(new ComponentProxy(this));
    }

    protected boolean isCacheable() {
        return true;
    }

    protected boolean isReusable() {
        return true;
    }

    public void drawContent() {
    }

    protected void onSetup() {
        backBuffer.paint(surface, Point.ORIGIN);
        if (background != null) {
            background.paintRect(canvas.getLocalBounds(), surface, Point.ORIGIN, 0);
        }
        canvas.refresh();
    }

    public void setFullData(final Object o) {
        canvas.setListener(background);
    }

    protected void onLayout() {
    }

    /**
     * Stops the first servletCount fields and resets the count to zero; the array itself is kept.
     */
    protected void releaseServlets() {
        for (int i = 0; i < servletCount; ++i) {
            servlets[i].onStop();
        }
        servletCount = 0;
    }

    protected void fullOpen() {
        frame.show();
        frame.setEnabled(true);
        frame.refresh();
    }

    /**
     * Unlike fullOpen, this leaves the window's surface as it was.
     */
    protected void fullClose() {
        frame.hide();
        frame.setEnabled(false);
    }

    public void onDestroy() {
    }

    protected void onRemove() {
    }

    /**
     * Deletes the last character from the field of the selected list item; that item must be a
     * DelegatingWidget wrapping a TextInputField, or the casts throw ClassCastException.
     */
    public void dispatchToServlet() {
        ((TextInputField) ((DelegatingWidget) controller.getItem(controller.getSelectedIndex())).getDrawable()).deleteLastChar();
    }
}
