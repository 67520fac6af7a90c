/*
 * Drawable whose hit area is a rectangle taken from its feature's data. The constructor keeps the
 * feature and reads the rectangle from it, so that data must be a Pair whose second value is a
 * Rect; matches then tests a Point against it. Invoking the feature only notifies the owner of a
 * change.
 */
package cip.pages;

import app.Feature;
import app.comp.DrawInformation;
import app.comp.Drawable;
import app.comp.Producer;
import cip.display.r2d.Point;
import cip.display.r2d.Rect;

public class PageView extends Drawable {
    Rect canvas;
    Feature application;

    public PageView(final String children, final Producer producer, final Feature feature) {
        super(children, producer, feature);
        onAttach(application = feature);
    }

    public boolean matches(final Object point) {
        return canvas.contains((Point) point);
    }

    public void onFeatureInvoked() {
        owner.notifyChanged();
    }

    public DrawInformation setDrawInfo(final DrawInformation drawInformation) {
        return drawInformation;
    }

    /**
     * Returns a copy of the draw information unchanged, since setDrawInfo passes its argument
     * through.
     */
    public DrawInformation getDrawCompleteInformation() {
        return setDrawInfo(copyDrawInfo());
    }

    protected void performDraw() {
    }

    protected void onPaused() {
    }

    public void onShow() {
    }

    public void onHide() {
    }

    protected void onDetach() {
    }

    protected void onReset() {
    }

    protected void onChanged() {
    }

    protected void onAttach(final Feature feature) {
        canvas = (Rect) ((Pair) feature.getData()).second;
    }

    public void onRender() {
    }
}
