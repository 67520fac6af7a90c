/*
 * Choice row that passes its events to graphics: invoking it notifies with true and its name, redo
 * reports it open, and detachView reports it closed.
 */
package cip.setg;

import app.Feature;
import app.comp.Producer;
import cip.pages.ChoiceItem;

class SettingsAgentItem extends ChoiceItem
{
    public SettingsAgentItem(String label, Producer indexedSource, Feature childItem)
    {
        super(label, indexedSource, childItem);
    }

    public void onFeatureInvoked()
    {
        graphics.onNotify(true, getName());
    }

    public void redo()
    {
        graphics.onOpenChanged(true);
    }

    public void detachView()
    {
        graphics.onOpenChanged(false);
    }
}
