package cip.mmgr;

import app.Feature;
import app.comp.ComponentItem;
import app.comp.DrawParams;
import cip.pages.MenuAction;

/**
 * The page of the call statistics screen: it gives the screen the statistics feature its host
 * carries, under the title the screen was asked for, and again each time the screen comes back,
 * so the pegs are read afresh. Its one soft key, Exit, takes it down.
 */
final class CallStatsModel
    extends ComponentItem
{
    /**
     * Stores the title of the screen
     */
    private final String title;


    /*-------------------------------------------------------------------------
                                 PUBLIC INTERFACE
    -------------------------------------------------------------------------*/

    public CallStatsModel(String componentName, DrawParams host, String title)
    {
        super(componentName, host);
        this.title = title;
    }


    /*-------------------------------------------------------------------------
                              PROTECTED INTERFACE
    -------------------------------------------------------------------------*/

    protected void initState()
    {
        setText(title);
        setFeatures(new Feature[] { null, null, MenuAction.createItem(MenuAction.CLOSE, 3018) });
        applyValue(getHost().getData());
    }

    protected void releaseResources()
    {}

    protected void pauseMe()
    {}

    protected void resumeMe()
    {
        applyValue(getHost().getData());
    }

    /**
     * Exit takes the screen down.
     */
    protected void featureInvoked(Feature feature, int ordinal)
    {
        if (feature.getData() == MenuAction.CLOSE)
            requestClose();
    }
}
