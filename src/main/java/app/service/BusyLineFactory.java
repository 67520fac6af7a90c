/*
 * Builds presenters and row drawables for directory records under the factory name BUSYLINE. The
 * data passed to create is a DirectoryRecord: its primary, secondary and extra fields go to a
 * BusyLine together with the factory id and a form panel that wraps a menu-item drawable. The
 * result is a presenter that also gets a sized panel and the child manager. accepts returns false
 * for any data.
 */
package app.service;

import app.Feature;
import cip.callui.ChildManager;
import app.comp.ComponentProxy;
import app.comp.DrawParams;
import app.comp.Drawable;
import app.comp.IndexedSource;
import app.comp.Presenter;
import ui.dir.DirectoryRecord;
import cip.pages.ag;
import cip.pages.ChoiceItem;
import cip.pages.FormPanel;
import cip.pages.MenuItemDrawable;
import cip.pages.SizedPanel;

public final class BusyLineFactory extends ag {
    protected String getFactoryName() {
        return "BUSYLINE";
    }

    public boolean accepts(Object data) {
        return false;
    }

    public Presenter create(Object data, String name, ChildManager manager, DrawParams params) {
        IndexedSource source = manager.getSource();
        MenuItemDrawable drawable = new MenuItemDrawable(source, params);
        FormPanel panel = new FormPanel(new ComponentProxy(drawable));
        // The data must be a DirectoryRecord, or the casts fail with ClassCastException.
        BusyLine busyLine = new BusyLine(this.factoryId, panel, name, params, ((DirectoryRecord) data).primary, ((DirectoryRecord) data).secondary, ((DirectoryRecord) data).extra);
        return new Presenter(busyLine, panel, new SizedPanel(this.factoryId), manager) {
        };
    }

    /**
     * A row shows the entry's name, and its number under it.
     */
    public Drawable createDrawable(IndexedSource source, DrawParams params) {
        return new ChoiceItem(this.factoryId, source, params) {
            protected void onAttach(Feature row) {
                super.onAttach(row);
                // Replaces the title the superclass set on attach with the record's secondary
                // field.
                title = ((DirectoryRecord) row.getData()).secondary;
            }
        };
    }
}
