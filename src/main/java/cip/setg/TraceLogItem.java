/*
 * Read-only row that shows a trace property as text, one line per non-null entry, each ending in a
 * newline, and uses that text as its label. initState subscribes to the property and builds a menu
 * with a clear action and a close action; releaseResources unsubscribes. Each property change
 * applies the value again. Clear empties the trace and commits it, and close publishes the name.
 */
package cip.setg;

import app.Feature;
import cip.pages.MenuAction;
import cip.pages.NamedItem;
import cip.trace.TraceProperty;

class TraceLogItem extends BaseEditItem implements NamedItem
{
    TraceLogItem(String key, String description, String category, Feature parent)
    {
        super(key, description, "", category, parent);
        applyValue(this);
    }

    protected Feature createChildItem()
    {
        return null;
    }

    protected void initState()
    {
        getProperty().addListener(propertyListener);
        setText(getDescription());
        rebuildMenu();
        setResource(findResource(key));
    }

    protected void releaseResources()
    {
        getProperty().removeListener(propertyListener);
    }

    protected void rebuildMenu()
    {
        // Slot 0 is left null, so clear and close sit in slots 1 and 2.
        features = new Feature[3];
        features[0] = null;
        features[1] = MenuAction.createItem(MenuAction.CLEAR, 1103);
        features[2] = MenuAction.createItem(MenuAction.CLOSE, 1016);
        setFeatures(features);
    }

    public String getText()
    {
        final String[] traceStrings = ((TraceProperty)getProperty()).getValue();
        String strTemp = "";
        for(int ind = 0; ind < traceStrings.length; ++ind)
        {
            if(traceStrings[ind] != null)
            {
                strTemp = strTemp + traceStrings[ind] + "\n";
            }
        }

        return strTemp;
    }

    public String getLabel()
    {
        return getText();
    }

    protected void onValueChanged()
    {
        applyValue(this);
    }

    protected void featureInvoked(Feature item, int button)
    {
        // Actions are matched by identity rather than equals; any other action is ignored.
        if(item.getData() == MenuAction.CLOSE)
        {
            publishName();
        }
        else if(item.getData() == MenuAction.CLEAR)
        {
            ((TraceProperty)getProperty()).clearValue();
            getProperty().commit();
        }
    }
}
