package cip.pages;

import app.comp.AbstractComponent;
import app.comp.ComponentListener;
import cip.collections.util.Condition;

import java.util.Vector;

public class SessionController
    extends AbstractComponent
{
    /**
     * The session of the application: active from start until it is closed or stopped.
     */
    private final Session session = new Session();

    /**
     * The threads waiting for the session to end; they may wait only while the view is resumed
     * with an active session.
     */
    protected final Waiter waiter = new Waiter();

    protected boolean active = false;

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

    /**
     * Starts the session.
     */
    public void startSession()
    {
        getSession().start();
        active = true;
    }

    protected final Session getSession()
    {
        return session;
    }

    /**
     * Whether the session runs; closing or stopping it releases the threads waiting for it.
     */
    protected final class Session
    {
        private boolean running = false;

        synchronized boolean isActive()
        {
            return running;
        }

        synchronized void start()
        {
            running = true;
        }

        void close()
        {
            stop();
        }

        void stop()
        {
            synchronized (this) {
                running = false;
            }
            waiter.release();
        }
    }

    /**
     * The conditions of the threads waiting for the session to end.
     */
    protected final class Waiter
    {
        private final Vector waiting = new Vector();
        private boolean ready = false;

        synchronized void setReady(boolean ready)
        {
            this.ready = ready;
        }

        /**
         * Accepts the condition while ready; it is signalled when the session ends.
         */
        synchronized boolean register(Condition condition)
        {
            if (!ready) {
                return false;
            }
            waiting.addElement(condition);
            return true;
        }

        synchronized void release()
        {
            for (int i = 0; i < waiting.size(); i++) {
                ((Condition) waiting.elementAt(i)).signal();
            }
            waiting.removeAllElements();
            ready = false;
        }
    }
}
