/*
 * Registers a row type under the factory name RING that is drawn by RingListItem; create returns
 * null, so no presenter page is built for it.
 */
package cip.setg;

import cip.callui.ChildManager;
import app.comp.DrawParams;
import app.comp.Drawable;
import app.comp.IndexedSource;
import app.comp.Presenter;
import cip.pages.ag;

public final class RingItemDef extends ag
{
    protected String getFactoryName()
    {
        return "RING";
    }

    public Presenter create(Object object, String feature, ChildManager childManager, DrawParams drawParams)
    {
        return null;
    }

    public Drawable createDrawable(IndexedSource source, DrawParams shared)
    {
        return new RingListItem(factoryId, source, shared);
    }
}
