package cip.pages;

import app.comp.AbstractComponent;
import app.comp.ComponentListener;
import cip.collections.util.Condition;

public class SessionController
    extends AbstractComponent
{

    public SessionController(ComponentListener context)
    {
        super(context);
    }

    protected void onInitialize()
    {
    }

    protected void onResume()
    {
        // Readiness follows the session's active state on each resume.
        waiter.setReady(getSession().isActive());
    }


    protected void onPause()
    {

    }

    protected void onClose()
    {
        getSession().close();
    }

    /**
     * Waits only while the session is active and the waiter accepts the condition. Otherwise it
     * stops at once.
     */
    public void finishSession()
    {
        Condition cond = new Condition();

        if (isReady() && waiter.register(cond)) {
            cond.await();
        }
        getSession().stop();
        active = false;
    }

    public boolean isAutoClose()
    {
        return true;
    }

    public boolean isReady()
    {
        return getSession().isActive();
    }
}
