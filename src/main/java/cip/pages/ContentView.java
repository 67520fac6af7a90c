package cip.pages;

import app.Feature;
import app.comp.ComponentProxy;
import app.comp.IndexedSource;
import cip.display.r2d.Point;
import cip.display.r2d.SkinManager;
import cip.display.r2d.Widget;

/**
 * Widget that paints its bounds and background and hands key input to a list controller.
 */
public class ContentView extends Widget {
    private TextInputField[] servlets;
    private int servletCount;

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

    protected void paintContent() {
        // Fill first so the background draws over it, and flush last so both reach the display
        // together.
        graphics.fill(bounds, Point.ORIGIN);
        if (background != null) {
            background.draw(SkinManager.WINDOW_REGION, bounds, Point.ORIGIN, 0);
        }
        display.flush();
    }

    public void setFullData(final Object o) {
        applyBackground(background);
    }

    protected void onLayout() {
    }

    protected void releaseServlets() {
        // Releases only the first servletCount entries. Resetting the count makes a repeated call
        // do nothing.
        for (int i = 0; i < servletCount; ++i) {
            servlets[i].release();
        }
        servletCount = 0;
    }

    protected void fullOpen() {
        frame.setOpen(true);
        frame.setExpanded(true);
        frame.setFocused(true);
    }

    /**
     * Unlike fullOpen, this leaves the focus state unchanged.
     */
    protected void fullClose() {
        frame.setOpen(false);
        frame.setExpanded(false);
    }

    protected void onDestroy() {
    }

    protected void onRemove() {
    }

    /**
     * The selected item must be a DelegatingWidget wrapping a TextInputField, or a cast throws.
     */
    public void dispatchToServlet() {
        ((TextInputField) ((DelegatingWidget) controller.getItem(controller.getSelectedIndex())).getDrawable()).deleteLastChar();
    }
}
