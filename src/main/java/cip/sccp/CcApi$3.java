/*
 * Relays call-agent events to the owner's button manager. Key events are translated through
 * CcApi.mapKeyEvent, and feature changes become a button index plus a type code. Off-hook and
 * on-hook changes get their own manager calls, and every other call feature goes to callChanged.
 */
package cip.sccp;

import app.Feature;
import app.KeyPressEvent;
import cip.callagent.CallEventListener;
import cip.callagent.CallFeature;
import cip.callagent.CallId;
import cip.callagent.SpeedDialFeature;
import cip.callagent.StatusFeature;
import cip.callagent.DynamicFeature;

final class CcApi$3
    implements CallEventListener
{

    private final CcApi owner;
    

    private CcApi$3(CcApi ccapi)
    {
        super();
        owner = ccapi;
    }

    public void callAnnounced(CallId id, KeyPressEvent event)
    {
        CcApi.getButtonManager(owner).callAnnounced(CcApi.mapKeyEvent(owner, event), id);
    }

    public void callChanged(CallId id, CallFeature feature)
    {
        if(feature == CallFeature.OFFHOOK)
            CcApi.getButtonManager(owner).offHook(id);
        else
        if(feature == CallFeature.ONHOOK)
            CcApi.getButtonManager(owner).onHook(id);
        else
            CcApi.getButtonManager(owner).callChanged(feature, id);
    }

    public void featureChanged(Feature feature, int name)
    {
        // Matches the exact runtime class, so a subclass falls through. Each Class object is
        // looked up once and cached in a CcApi static field, and a feature matching no branch is
        // ignored.
        if(feature.getClass() == (CcApi.arClass != null ? CcApi.arClass : (CcApi.arClass = CcApi.class$("cip.callagent.SpeedDialFeature"))))
        {
            SpeedDialFeature f = (SpeedDialFeature)feature;
            // Speed dials report their ring index under button type 2.
            CcApi.getButtonManager(owner).buttonChanged(f.getRingIndex(), 2);
        }
        else
        if(feature.getClass() == (CcApi.dgClass != null ? CcApi.dgClass : (CcApi.dgClass = CcApi.class$("cip.callagent.StatusFeature"))))
        {
            StatusFeature f = (StatusFeature)feature;
            // Status features report getIndex rather than a ring index, under type 15.
            CcApi.getButtonManager(owner).buttonChanged(f.getIndex(), 15);
        }
        else
        if(feature.getClass() == (CcApi.dhClass != null ? CcApi.dhClass : (CcApi.dhClass = CcApi.class$("cip.callagent.SpeedDialFeature"))))
        {
            SpeedDialFeature f = (SpeedDialFeature)feature;
            CcApi.getButtonManager(owner).buttonChanged(f.getRingIndex(), 2);
        }
        else
        if(feature.getClass() == (CcApi.dtClass != null ? CcApi.dtClass : (CcApi.dtClass = CcApi.class$("cip.callagent.DynamicFeature"))))
        {
            DynamicFeature f = (DynamicFeature)feature;
            CcApi.getButtonManager(owner).buttonChanged(f.getRingIndex(), 19);
        }
    }

    CcApi$3(CcApi ccapi, CcApiAccess access)
    {
        this(ccapi);
    }
}
