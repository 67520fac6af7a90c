package cip.callui;

import cip.callagent.CallState;
import cip.callagent.StatusFeature;
import app.comp.ActivationCounter;
import cip.display.r2d.SkinManager;

/**
 * Maps each call state, plus the default message-waiting registry, to an icon. release() must
 * remove exactly the keys that bind() adds, so a state added here needs a matching removeIcon.
 */
class FeatureBinder extends ActivationCounter {
    
    protected void bind() {
        addIcon(StatusFeature.DEFAULT_REGISTRY, SkinManager.iconMessageWaiting);
            
        // line states
        addIcon(CallState.CLAIMED, SkinManager.iconOffHook);
        // Claimed, dialing, off-hook, proceeding and ring-out all share iconOffHook. Both hold
        // states share iconHold.
        addIcon(CallState.CONNECTED, SkinManager.iconConnected);
        addIcon(CallState.DIALING, SkinManager.iconOffHook);
        addIcon(CallState.INACTIVE, SkinManager.iconOnHook);
        addIcon(CallState.LOCAL_HOLD, SkinManager.iconHold);
        addIcon(CallState.OFFHOOK, SkinManager.iconOffHook);
        addIcon(CallState.PROCEEDING, SkinManager.iconOffHook);
        addIcon(CallState.REMOTE_HOLD, SkinManager.iconHold);
        addIcon(CallState.REMOTE_IN_USE, SkinManager.iconInUse);
        addIcon(CallState.RINGIN, SkinManager.iconRinging);
        addIcon(CallState.RINGOUT, SkinManager.iconOffHook);
    }

    protected void release() {
        removeIcon(StatusFeature.DEFAULT_REGISTRY);
        
        removeIcon(CallState.CLAIMED);
        removeIcon(CallState.CONNECTED);
        removeIcon(CallState.DIALING);
        removeIcon(CallState.INACTIVE);
        removeIcon(CallState.LOCAL_HOLD);
        removeIcon(CallState.OFFHOOK);
        removeIcon(CallState.PROCEEDING);
        removeIcon(CallState.REMOTE_HOLD);
        removeIcon(CallState.REMOTE_IN_USE);
        removeIcon(CallState.RINGIN);
        removeIcon(CallState.RINGOUT);
        
    }
    
}
