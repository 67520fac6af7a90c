/*
 * A named component with no behaviour of its own; the media manager component uses it as its
 * controller.
 */
package cip.mmgr;

import app.comp.NamedComponent;

class MediaManagerController
    extends NamedComponent
{

    /*-------------------------------------------------------------------------
                                 PUBLIC INTERFACE
    -------------------------------------------------------------------------*/

    public MediaManagerController(String componentName)
    {
        super(componentName);
    }
}
