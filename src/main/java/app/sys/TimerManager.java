package app.sys;

import cip.props.LongProperty;
import cip.props.PropertyException;
import cip.collections.util.Cursor;
import cip.collections.util.DoublyLinkedList;
import cip.collections.util.Sequence;

/**
 * The TimerManager keeps the pending timers sorted by fire time and
 * fires them from its own thread.
 *
 * @see Timer
 */

public final class TimerManager extends Module
{
   /** default sleep tolerance in mS */
   private static final int TOLERANCE_MS = 3 * 1000;

   /** The timer thread. */
   private TimerThread thread;

   /** The SORTED timer list. */
   private Sequence queue;

   /** Cursor for internal use. */
   private Cursor pending;

   /**
    * Registered under device.settings.config.timeshift in onLoad. A failed registration is only
    * printed, and loading still succeeds.
    */
   private LongProperty timeshiftProperty = new LongProperty(0L);

   protected boolean onPreload()
   {
      if (super.onPreload()) {
         queue = new DoublyLinkedList();
         pending = queue.iterator();
         // The queue and cursor are created before the thread starts, since the thread reads the
         // queue.
         thread = new TimerThread (this, this);
         SystemManager.setTimerManager(this);
         thread.start();
         return true;
      }
      return false;
   }

   protected boolean onLoad()
   {
      try {
         SystemManager.getPropertyServices().addProperty(timeshiftProperty,"device.settings.config.timeshift");
      } catch (PropertyException e) {
         System.out.println(e);
      }

      return true;
   }

   protected void onUnload()
   {
      thread.shutdown();
      queue.clear();
      SystemManager.setTimerManager((TimerManager)null);
      super.onUnload();
   }

   void scheduleEvent (final Timer timer)
   {
      // A new head timer wakes the thread to recompute its wait. A thread that is not waiting yet
      // keeps the wake, so its next wait is skipped and the new head is not missed.
      synchronized (thread) {
         if (insertEvent (timer))
            TimerThread.wakeThread(thread);
      }
   }

   /**
    * Keeps the queue sorted by fire time and returns true when the timer became the new head,
    * which is when a sleeping thread must wake. Equal fire times go after existing ones.
    */
   private boolean insertEvent (final Timer timer)
   {
      boolean ret;
      Timer node = (Timer)queue.getFirst();

      if (node != null) {
         final long when = timer.getFireTime();

         if (when < node.getFireTime()) {
            queue.addFirst(timer);
            ret = true;

         } else if (when >= ((Timer)queue.getLast()).getFireTime()) {
            // if objects are equal put the newest last
            queue.addLast(timer);
            ret = false;
         } else {
            // insert before the first timer that fires later
            pending.rewind();
            pending.current();

            for (ret = true; pending.advance(); ) {
               if (when < ((Timer)pending.current()).getFireTime()) {
                  ret = false;
                  pending.insertItem(timer);
                  break;
               }
            }
            if (ret)
               queue.addLast(timer);
         }
      } else {
          queue.addFirst(timer);
          ret = true;
      }
      return ret;
   }

   void cancelEvent (final Timer timer)
   {
      if (TimerThread.isWaiting(thread)) {
         synchronized(thread) {
            if (removeEvent(timer) && TimerThread.isWaiting(thread))
               TimerThread.wakeThread(thread);
         }
      }
      else {
         synchronized(thread) {
            removeEvent(timer);
         }
      }
   }

   /**
    * Returns true only when the head was removed, since only then does the thread's wait time
    * change.
    */
   private boolean removeEvent (final Timer timer)
   {
      boolean ret = false;
      if (timer == (Timer)queue.getFirst()) {
         ret = true;
         queue.removeFirst();
      }
      else {
         queue.remove (timer);
         // no need to poke the timer thread
      }
      return ret;
   }

   long getTime()
   {
      // While the thread sleeps, elapsed lags real time, so the time slept so far is added.
      if (TimerThread.isWaiting(thread)) {
         synchronized (thread) {
            if (TimerThread.isWaiting(thread))
               return TimerThread.getElapsed(thread) + computeDrift();
            else
               return TimerThread.getElapsed(thread);
         }
      }
      else
         return TimerThread.getElapsed(thread);
   }

   /**
    * Gives the time since the current wait began, or 0 when that falls outside the allowed range.
    * For example, with a 5000 mS sleep, a drift below 0 or above 8000 mS counts as 0.
    */
   private long computeDrift()
   {
      long now       = System.currentTimeMillis();
      long startTime = TimerThread.getStartTime(thread);
      long drift     = now - startTime;

      // the drift may exceed the sleep time by up to 3 seconds

      if ((drift < 0) || (drift > TimerThread.getSleepTime(thread)+TOLERANCE_MS)) {
         // a negative or too large drift counts as none
         drift = 0;
      }
      return drift;
   }

   static TimerThread getThread (final TimerManager manager)
   {
      return manager.thread;
   }

   static Sequence getQueue (final TimerManager manager)
   {
      return manager.queue;
   }

   static long getDrift (final TimerManager manager)
   {
      return manager.computeDrift();
   }
}
