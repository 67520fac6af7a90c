package cip.setg;

import cip.callui.ChildManager;
import app.comp.DrawParams;
import app.comp.Drawable;
import app.comp.IndexedSource;
import app.comp.Presenter;
import cip.pages.CompactMenuItemLayout;
import cip.pages.ComponentFactory;

public final class DesktopItemDef extends ComponentFactory
{
    protected String getTypeName()
    {
        return "DESKTOPITEM";
    }

    /**
     * Returns no presenter; this type contributes only the compact ring page layout.
     */
    public Presenter create(Object object, String feature, ChildManager proc, DrawParams drawParams)
    {
        return null;
    }

    public Drawable createRingPage(IndexedSource source, DrawParams shared)
    {
        return new CompactMenuItemLayout(factoryId, source, shared);
    }
}
