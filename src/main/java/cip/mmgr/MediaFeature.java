/*
 * A Message that also carries a fixed name string, given as the last constructor argument. The two
 * constructors differ only in whether a state value is passed on to Message.
 */
package cip.mmgr;

import app.Message;

public class MediaFeature extends Message {

    /*-------------------------------------------------------------------------
                                    VARIABLES

    -------------------------------------------------------------------------*/

    /**
     * Stores the name.
     */
    public final String            name;


    /*-------------------------------------------------------------------------
                                 PUBLIC INTERFACE

    -------------------------------------------------------------------------*/

    public MediaFeature(String featureName,
            boolean       enabled,
            int           group,
            int           state,
            Object        value,
            String        name)
    {
        // The parameters arrive as enabled then group, but this call hands them to Message as
        // group then enabled. The second constructor keeps the order enabled then group.
        super(featureName, group, enabled, state, value);
        this.name = name;
    }


    public MediaFeature(String featureName,
            boolean       enabled,
            int           group,
            Object        value,
            String        name)
    {
        super(featureName, enabled, group, value);
        this.name = name;
    }
}
