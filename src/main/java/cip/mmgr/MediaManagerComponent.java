/*
 * Builds the media manager component from a controller, a model and a full display, so that the
 * model and the display share one DrawParams instance.
 */
package cip.mmgr;

import app.comp.ComponentBase;
import app.comp.ComponentProxy;
import app.comp.DrawParams;
import cip.setg.ApplicationProvider;

class MediaManagerComponent
    extends ComponentBase
{

    /*-------------------------------------------------------------------------
                                    VARIABLES
    -------------------------------------------------------------------------*/

    /**
     * Stores the Model
     */
    private MediaManagerModel model;

    /**
     * Stores the Controller
     */
    private MediaManagerController controller;


    /*-------------------------------------------------------------------------
                                 PUBLIC INTERFACE
    -------------------------------------------------------------------------*/

    public MediaManagerComponent(MediaManager ownerObject)
    {
        // The controller is created here inside the super call and read back through getController
        // below.
        super(null, null,
              new MediaManagerController(
                        "MediaManager"), ownerObject, null);

        // The same DrawParams instance goes to both the model and the display, so both work from
        // one frame.
        DrawParams drawParams = new DrawParams("", false, 0, null);

        setPageHandler(new MediaManagerModel(drawParams, ownerObject));
        setViewHandler(new MediaManagerView(new ComponentProxy(
                new MMFullDisplay(ApplicationProvider.INSTANCE, drawParams))));

        // These casts hold because the page handler and controller were set just above to these
        // exact types.
        model = (MediaManagerModel) getPageHandler();
        controller = (MediaManagerController) getController();
    }
}
