/*
 * Menu row that does nothing on attach and, when invoked, calls graphics.onNotify with true and
 * the row's name.
 */
package cip.setg;

import app.Feature;
import app.comp.Producer;
import cip.pages.MenuItemLayout;

public class RingListItem extends MenuItemLayout
{

    RingListItem(String label, Producer indexedSource, Feature childItem)
    {
        super(label, indexedSource, childItem);
    }

    //
    // Intentionally does nothing.
    //
    protected void onAttach(Feature feature)
    {
    }

    public void onFeatureInvoked()
    {
        graphics.onNotify(true, getName());
    }

}
