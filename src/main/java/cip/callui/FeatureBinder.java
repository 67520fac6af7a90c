package cip.callui;

import cip.callagent.CallState;
import cip.callagent.StatusFeature;
import app.comp.ActivationCounter;
import cip.display.r2d.SkinManager;

/**
 * Maps each call state, plus the default message-waiting registry, to an icon while it is
 * acquired. The last release must remove exactly the keys the first acquire adds, so a state added
 * here needs a matching removal.
 */
class FeatureBinder extends ActivationCounter {
    
    protected void onFirstAcquire() {
        sendWithObject(StatusFeature.DEFAULT_REGISTRY, SkinManager.iconMessageWaiting);
            
        // line states
        sendWithObject(CallState.CLAIMED, SkinManager.iconOffHook);
        // Claimed, dialing, off-hook, proceeding and ring-out all share iconOffHook. Both hold
        // states share iconHold.
        sendWithObject(CallState.CONNECTED, SkinManager.iconConnected);
        sendWithObject(CallState.DIALING, SkinManager.iconOffHook);
        sendWithObject(CallState.INACTIVE, SkinManager.iconOnHook);
        sendWithObject(CallState.LOCAL_HOLD, SkinManager.iconHold);
        sendWithObject(CallState.OFFHOOK, SkinManager.iconOffHook);
        sendWithObject(CallState.PROCEEDING, SkinManager.iconOffHook);
        sendWithObject(CallState.REMOTE_HOLD, SkinManager.iconHold);
        sendWithObject(CallState.REMOTE_IN_USE, SkinManager.iconInUse);
        sendWithObject(CallState.RINGIN, SkinManager.iconRinging);
        sendWithObject(CallState.RINGOUT, SkinManager.iconOffHook);
    }

    protected void onLastRelease() {
        sendTo(StatusFeature.DEFAULT_REGISTRY);
        
        sendTo(CallState.CLAIMED);
        sendTo(CallState.CONNECTED);
        sendTo(CallState.DIALING);
        sendTo(CallState.INACTIVE);
        sendTo(CallState.LOCAL_HOLD);
        sendTo(CallState.OFFHOOK);
        sendTo(CallState.PROCEEDING);
        sendTo(CallState.REMOTE_HOLD);
        sendTo(CallState.REMOTE_IN_USE);
        sendTo(CallState.RINGIN);
        sendTo(CallState.RINGOUT);
        
    }
    
}
