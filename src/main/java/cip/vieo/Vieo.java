/*
 * Module that, when loaded, looks up the call-agent FeatureSink and the CallService through
 * SystemManager, builds a CallSession from them and its manager, and starts it; unloading stops
 * that session first.
 */
package cip.vieo;

import cip.callagent.FeatureSink;
import app.sys.Module;
import app.sys.SystemManager;

public final class Vieo extends Module
{
    private CallSession session;

    protected boolean onLoad()
    {
        FeatureSink callAgent =
            (FeatureSink) SystemManager.getService(FeatureSink.class)
                .getInterface(FeatureSink.class);

        CallService service =
            (CallService) SystemManager.getService(CallService.class)
                .getInterface(CallService.class);

        System.out.println("Vieo is loaded!!!!!");

        session = new CallSession(callAgent, getManager(), service);

        session.start();

        return true;
    }

    protected int getDefaultPriority()
    {
        return 7;
    }

    protected void onUnload()
    {
        // Relies on onLoad having set session; if no load ran first, session is null here and this
        // call throws NullPointerException.
        session.stop();

        super.onUnload();

        System.out.println("Vieo is unloaded!!!!!");
    }
}
