package cip.collections.util;

/** <b>Condition</b>
  * Represents a condition variable that a thread can signal
  * to notify another thread that it has done something ... or a signal
  * from outside that something has been done.  The thread can wait
  * for the signal for a specified timeout period, or wait to be interrupted.
  * The thread returns with 'true' if it receives a signal, or 'false' if
  * the interrupt() was called, or a timeout occurred.
  **/
public final class Condition {
  /**
   * In multi-wake mode signaled stays true, so every later await returns true at once.
   */
  private boolean interrupted = false, signaled = false;
  private final boolean singleWake;
  private int lastResult = -1;

  /** Creates a new Condition */
  public Condition() {
    this(false); //multi-wake
  }

  public Condition(boolean singleWake) {
    this.singleWake = singleWake;
  }

  /** Internally sets this condition into the signaled mode
    * and notifies one waiting thread (single-wake) or all of them. */
  public synchronized void signal() {
    // Signaling an already signaled condition does nothing and wakes no one.
    if (!signaled) {
      signaled = true;
      if (singleWake)
        notify();
      else
        notifyAll();
    }
  }

  /** Internally sets this condition into the interrupted mode
    * and notifies one waiting thread (single-wake) or all of them. */
  public void interrupt() {
    synchronized (this) {
      interrupted = true;
      if (singleWake)
        notify();
      else
        notifyAll();
    }
  }

  /** Calls awaitTimed(-1).  Blocks until signaled, or until the interrupt()
    * or signal() method is called. */
  public boolean await() {
    return awaitTimed(-1l);
  }

  /** Waits until the condition is signaled or the interrupt() is called on it.
    *@param maxWaitMillis A timeout in millis, or -1 to wait potentially forever.
    *@return True if the condition was signaled; false if an interrupt or 
    * timeout occurred.
    */
  public synchronized boolean awaitTimed(long maxWaitMillis){
    boolean ret = signaled;
    // Returns at once if already signaled or interrupted.
    if (!ret && !interrupted) {
      try {
        if (maxWaitMillis == -1) {
          wait();
        }
        else {
          wait(maxWaitMillis);
        }
        // did someone signal?
        ret = signaled;
      }catch(InterruptedException ie){
        // A Java thread interrupt counts the same as interrupt() or a timeout. Any wakeup without
        // a signal returns false.
        ret = false;
      }
    }
    // Single-wake consumes the signal, so each signal releases one await.
    if( singleWake  ) {
      signaled = false;
    }
    // lastResult stays -1 until the first await.
    lastResult = ret ? 1 : 0;
    return ret;
  }

  /** Returns a string of the state of the object - it's 'signaled' state,
    * it's 'interrupted' state, and the return value of the last call
    * to awaitTimed, if any.
    */
  public String toString() {
    return new StringBuffer()
      .append("Condition [")
      .append(signaled)
      .append(interrupted ? ", " : ", not ")
      .append("interrupted, lastResult=")
      .append(lastResult)
      .append("]")
      .toString();    
  }
}
