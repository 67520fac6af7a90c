/*
 * Registers a row type under the factory name DESKTOPITEM that can only be drawn: create builds no
 * presenter and returns null, and createDrawable lays out each item with CompactMenuItemLayout.
 */
package cip.setg;

import cip.callui.ChildManager;
import app.comp.DrawParams;
import app.comp.Drawable;
import app.comp.IndexedSource;
import app.comp.Presenter;
import cip.pages.CompactMenuItemLayout;
import cip.pages.ag;

public final class DesktopItemDef extends ag
{
    protected String getFactoryName()
    {
        return "DESKTOPITEM";
    }

    public Presenter create(Object object, String feature, ChildManager proc, DrawParams drawParams)
    {
        return null;
    }

    public Drawable createDrawable(IndexedSource source, DrawParams shared)
    {
        return new CompactMenuItemLayout(factoryId, source, shared);
    }
}
