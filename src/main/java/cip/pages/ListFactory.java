/*
 * Factory named List whose drawables are MenuItemLayout objects; create always returns null, so it
 * produces no presenter.
 */
package cip.pages;

import cip.callui.ChildManager;
import app.comp.DrawParams;
import app.comp.Drawable;
import app.comp.IndexedSource;
import app.comp.Presenter;

public final class ListFactory extends ag {
    protected String getFactoryName() {
        return "List";
    }

    public Presenter create(final Object o, final String s, final ChildManager childManager, final DrawParams drawParams) {
        return null;
    }

    public Drawable createDrawable(final IndexedSource o, final DrawParams drawParams) {
        return new MenuItemLayout(factoryId, o, drawParams);
    }
}
