package app.sys;

/* package */
final class TimerThread extends SystemThread
{
   /** The high resolution timer queue manager. */
   private final TimerManager owner;

   /** Thread name used for debugging. */
   private static final String THREAD_NAME = "TIMER MANAGER THREAD";

   /** Wakeup flag, set if the thread is notified. */
   private boolean notified;

   /** Wait flag to check status of thread.. */
   private boolean waiting;

   /** Variable to store the wake up time. */
   private long sleepTime;

   /** Variable to store the elapsed time. */
   private long elapsed;

   /** Variable to store the start time. */
   private long startTime;

   TimerThread (final TimerManager owner, final Module module)
   {
      super (module, THREAD_NAME);
      this.owner  = owner;
      notified    = false;
      waiting     = false;
      elapsed     = 0;
   }

   /**
    * A sleepFor of 0 makes wait block until notified, so with an empty queue the thread sleeps
    * until a timer is scheduled or cancelled at the head.
    */
   protected void execute ()
   {
      long sleepFor = 0;
      boolean fired; // do not wait if fired = true;
      setPriority (MAX_PRIORITY);

      while (true) {
         waitFor (sleepFor);
         // stop once the thread is no longer running
         if (!isRunning())
            break;

         sleepFor = 0;
         // Drains every due timer before sleeping again. Timers fire outside the lock, so their
         // handlers may schedule or cancel timers.
         do {
            Timer current = null;
            long  diff    = 0;

            fired = false;
            synchronized (TimerManager.getThread(owner)) {
               current = (Timer)TimerManager.getQueue(owner).getFirst();
               if (current != null) {
                  diff = current.getRemaining();
                  if (diff <= 0) {
                     fired = true;
                     TimerManager.getQueue(owner).removeFirst();
                  } else if (diff < 10) {
                     // wait at least 10 mS
                    sleepFor = 10;
                  } else {
                     sleepFor = diff;
                  }
               }
            }
            if (fired)
               current.fire();
         } while (fired);
      }
   }

   protected void stopWork ()
   {
     wake();
   }

   /**
    * A wake that arrives while the thread is not waiting sets notified, so the next wait is
    * skipped rather than the wake being lost.
    */
   private synchronized void waitFor (final long mS)
   {
      if (!notified) {
         try {
            startTime = System.currentTimeMillis();
            sleepTime = mS;
            waiting = true;
            wait (mS);
            // On a plain timeout, sleepTime is the full wait. wake replaces it with the time
            // actually slept, so waking 1200 mS into a 5000 mS wait adds 1200.
            elapsed += sleepTime;
            waiting = false;
         } catch (InterruptedException iex) {
           return;
         }
      }
      notified = false;
   }

   private synchronized void wake()
   {
      notified = true;
      // count only the time slept so far
      sleepTime = TimerManager.getDrift(owner);
      notify();
   }

//--------------------------------------------------------------------------
// members for TimerManager
  static boolean isWaiting (final TimerThread thread)
  {
    return thread.waiting;
  }

  static void wakeThread (final TimerThread thread)
  {
    thread.wake();
  }

  static long getElapsed (final TimerThread thread)
  {
    return thread.elapsed;
  }

  static long getStartTime (final TimerThread thread)
  {
    return thread.startTime;
  }

  static long getSleepTime (final TimerThread thread)
  {
    return thread.sleepTime;
  }
}
