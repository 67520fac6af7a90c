package cip.mmgr;

import app.comp.ComponentBase;
import app.comp.ComponentProxy;
import app.comp.bg;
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
        // The controller is created inside the super call, and the model and view are set
        // afterwards.
        super(null, null,
              new MediaManagerController(
                        "MediaManager"), ownerObject, null);

        // The same bg instance goes to both the model and the display, so both work from one
        // frame.
        bg drawParams = new bg("", false, 0, null);

        setModel(new MediaManagerModel(drawParams, ownerObject));
        setView(new MediaManagerView(new ComponentProxy(
                new MMFullDisplay(ApplicationProvider.INSTANCE, drawParams))));

        // The casts expect the base getters to return the MediaManagerModel and
        // MediaManagerController supplied above.
        model = (MediaManagerModel) getFrameHost();
        controller = (MediaManagerController) getController();
    }
}
