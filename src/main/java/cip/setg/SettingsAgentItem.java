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
        page.activate();
    }

    /**
     * redo selects the page and detachView deselects it.
     */
    public void redo()
    {
        page.setSelected(true);
    }

    public void detachView()
    {
        page.setSelected(false);
    }
}
