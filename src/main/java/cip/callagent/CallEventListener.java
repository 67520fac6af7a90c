/*
 * Declares the callbacks through which call announcements, call feature changes and feature
 * specification changes reach a listener.
 */
package cip.callagent;

import app.Feature;
import app.KeyPressEvent;

public interface CallEventListener {
    public    void    callAnnounced  (CallId callId, KeyPressEvent i_event);
    public   void    callChanged    (CallId callId, CallFeature feature);
    public    void     featureChanged(Feature    specification, int i_featureId);
}
