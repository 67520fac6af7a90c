package cip.mmgr;

import app.Feature;
import app.comp.ComponentItem;
import app.comp.DrawParams;

/**
 * The page of the call statistics screen: it gives the screen the statistics feature its host
 * carries, under the title the screen was asked for, and again each time the screen comes back,
 * so the pegs are read afresh.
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

    protected void featureInvoked(Feature feature, int ordinal)
    {}
}
