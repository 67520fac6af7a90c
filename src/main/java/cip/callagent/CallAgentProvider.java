/*
 * Provider contract that adds call routing, a per-feature support check and creation of feature
 * messages to FeatureListener2.
 */
package cip.callagent;

import app.Message;
import app.CallRecord;
import app.Feature;
import app.FeatureListener2;

interface CallAgentProvider extends FeatureListener2 {

     Message[] routeCalls(Message[] result, CallId callId, CallState callState);

     boolean isSupported(Feature feature);

     Message[] createFeatures(int result, String label, CallRecord cIn);
     
}
