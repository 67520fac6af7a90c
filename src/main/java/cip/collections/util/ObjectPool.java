package cip.collections.util;

import app.sys.SystemManager;

import java.util.Vector;

public class ObjectPool {
  private static final int DEFAULT_WAIT_MILLIS = 10000; // 10 secs
  public static final int NO_TIMEOUT = -1;
  private boolean closed = false;
  private int waitMillis = DEFAULT_WAIT_MILLIS;
  private final Vector available;
  private final String name;
  private final Class objectClass;
  private final int initialSize, maxSize;
  private int currentCapacity;
  private final static boolean TRACE_ENABLED = false;

  /** Constructs an object pool and pre-allocates the specified count of
    * objects through the object factory.  The objects must be
    * ReferenceCounted.
    */
  public ObjectPool(String name, Class objectClass, int size, int maxSize) {
    this.name = name;
    this.objectClass = objectClass;
    available = new Vector(size);
    for (int i=0; i<size; i++) {
      // Pre-allocated objects are owned by the pool and counted in currentCapacity.
      ReferenceCounted object = (ReferenceCounted)ObjectFactory.createAssignable(objectClass, ReferenceCounted.class);
      // this pool owns all of the objects it creates
      object.setOwner(this);
      available.addElement(object);
    }
    this.initialSize = size;
    // Vector(size) gives a capacity of exactly size.
    currentCapacity = available.capacity();
    this.maxSize = maxSize;
  }

  public boolean isExhausted() {
    if (available.size()==0 && currentCapacity >= maxSize)
      return true;
    else
      return false;
  }

  public String toString() {
    StringBuffer rv = new StringBuffer();
    rv.append("\r\nName: ").append(name);
    rv.append(" Size: ").append(available.size());
    rv.append(" CurrentCapacity: ").append(currentCapacity);
    rv.append("\r\n StartSize: ").append(initialSize);
    rv.append(" MaxSize: ").append(maxSize);
    rv.append(" isEmpty: ").append(available.isEmpty());
    return rv.toString();
  }

  /**
   * Returns the doubled capacity capped at maxSize, or 0 when the pool cannot grow. Example: with
   * capacity 8 and max 20, it returns 16, then 20, then 0.
   */
  private int nextCapacity() {
    int ret = 0;
    if (currentCapacity>=maxSize) {
      // already at max
      return ret;
    }
    // first try to double
    ret = Math.max(currentCapacity*2, 1);
    if (ret > maxSize) {
      // fall back to the max size
      ret = currentCapacity + (maxSize - currentCapacity);
      if ((ret > maxSize)) {
        // can't grow anymore
        ret = 0;
      }
    }
    return ret;
  }

  private boolean grow() {
    boolean ret = false;
    int nextCapacity = nextCapacity();
    if (nextCapacity > 0) {
      // Only the new slots are filled with fresh objects.
      int objectSize = nextCapacity-currentCapacity;
      available.ensureCapacity(nextCapacity);
      ReferenceCounted object = null;
      for (int i=0; i<objectSize; i++) {
        object = (ReferenceCounted)ObjectFactory.createAssignable(objectClass, ReferenceCounted.class);
        // this pool owns all of the objects it creates
        object.setOwner(this);
        available.addElement(object);
      }
      currentCapacity = nextCapacity;
      ret = true;
    }
    return ret;
  }

  public synchronized ReferenceCounted borrowTimed(int waitMillis) {
    ReferenceCounted ret = null;
    // This wait time stays in effect for later borrows until a borrow succeeds and resets it to
    // the default.
    this.waitMillis = waitMillis;
    ret = borrow();
    return ret;
  }

  public synchronized ReferenceCounted borrow() {
    ReferenceCounted rv = null;
    if (available.isEmpty()) {
      // if we can grow, try that
      if (!grow()) {
        // With waitMillis of 0 or less, such as NO_TIMEOUT, the caller gets an unowned new
        // instance instead of waiting.
        if (waitMillis > 0) {
          try {
            wait(waitMillis);
          }
          catch (InterruptedException ie) {
            System.out.println("Exception waiting for a free object: "+toString());
            ie.printStackTrace();
            Thread.currentThread().interrupt();
            // interrupted: return a new instance that this pool does not own
            return (ReferenceCounted)ObjectFactory.createAssignable(objectClass, ReferenceCounted.class);
          }
          // If the wait ends with nothing released, shutdown is called and an unowned new instance
          // is returned.
          if (available.isEmpty()) {
            // give up
            System.out.println("ERROR: Timeout waiting for an object to be released. Invoking shutdown ...\r\n"+this.toString()+"\r\n    thread="+Thread.currentThread());
            SystemManager.shutdown();
            rv = (ReferenceCounted)ObjectFactory.createAssignable(objectClass, ReferenceCounted.class);
          }
        }
        else {
          // no waiting: return a new instance that this pool does not own
          rv = (ReferenceCounted)ObjectFactory.createAssignable(objectClass, ReferenceCounted.class);
        }
      }
      if (rv == null) {
        // Reached after a growth or after a release during the wait. The retry takes from the
        // refilled pool.
        rv = borrow();
      }
    }
    else {
      // just return the first one
      rv = (ReferenceCounted)available.elementAt(0);
      // Retained before it is handed out.
      rv.retain();
      available.removeElementAt(0);
      waitMillis = DEFAULT_WAIT_MILLIS;
    }
    return rv;
  }

  public synchronized void close() {
    if (!closed) {
      available.removeAllElements();
      closed = true;
    }
  }

  /** Releases an object back into the pool, where it can be reused,
    * unless the pool is closed or already holds its current capacity.
    */
  public synchronized void release(ReferenceCounted o) {
    // An object is dropped when the pool is closed or already holds currentCapacity objects.
    // notify wakes one waiting borrower.
    if (!closed && available.size() < currentCapacity) {
      available.addElement(o);
      notify();
    }
  }
}
