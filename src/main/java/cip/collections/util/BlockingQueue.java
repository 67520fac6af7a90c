package cip.collections.util;

import cip.io.StoragePaths;
import app.sys.SystemListener;
import app.sys.SystemManager;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/** 
 * A thread-safe queue for exchanging data between threads.
 *<p>
 * Grows when it is full.  Once the maximum capacity is reached, a producer
 * waits for room, unless it is the take thread or its put has waited too
 * long; then the maximum capacity itself is raised.
 **/
public final class BlockingQueue {
  /**
   * A put waits on the lock in 2000 ms slices. A wait that lasts longer than 1900 ms is taken as a
   * timeout rather than a wakeup by a take. After 8 such timeouts with no take in between, the
   * error log is written.
   */
  private static final int WAIT_SLICE_MILLIS = 2000;
  private static final int WAIT_THRESHOLD_MILLIS = 1900;
  private static final int MAX_PUT_WAITS = 8; //x 2 seconds
  private static final String ERROR_LOG_NAME = "BQ_error.log";

  private String queueName;
  private int initialCapacity, currentCapacity, maxCapacity;
  private boolean closed = false;
  private Object[] items;

  //consumer
  private int head = 0;
  //producer
  private int tail = 0;
  private Object lock = new Object();
  private int count = 0;
  private int peakCount = 0;
  private int takeSamples = 0;
  private long averageWait = 0l;
  private long totalWait = 0l;
  private boolean takeWaiting = false;
  private int waitingPutters = 0;
  private int putWaitCount = 0;
  /**
   * Subtracted from each measured take wait, so that the cost of reading the clock is not counted
   * in the statistics. It is clamped at 0 in case the clock steps backwards.
   */
  private static final long timingOverhead; static {
    // twice the measured time between two System.currentTimeMillis() calls
    long ts = System.currentTimeMillis();
    long overhead = 2*(System.currentTimeMillis()-ts);
    timingOverhead = overhead<0l ? 0l : overhead;
  }
  private boolean statsEnabled = false;
  private Thread takeThread;

  /** 
   * Constructor.
   *
   * @param tn            The name of the queue (for output statements only)
   * @param capacity      The initial capacity of the queue
   * @param maxCapacity   The max capacity of the queue
   * @param threadToIgnore The take thread.  A put() from it on a queue that
   *                       is full at max capacity grows the queue instead of
   *                       waiting.  Any other thread waits for room first.
   *
   **/
  public BlockingQueue(String tn, int capacity, int maxCapacity,
      Thread threadToIgnore) {
    this.takeThread = threadToIgnore;
    queueName = tn;
    initialCapacity = capacity;
    this.maxCapacity = maxCapacity;
    currentCapacity = capacity;
    items = new Object[currentCapacity];
  }

  /**
   * Compares with the array length, not currentCapacity, so the queue counts as full only when
   * every slot holds an item.
   */
  private boolean isFull() {
    return count == items.length;
  }

  private int nextIndex(int index) {
    return (index + 1) % items.length;
  }

  private void insert(Object o) throws InterruptedException {
    synchronized (lock) {
      boolean resizeItems = false;
      boolean isTakeThread = Thread.currentThread() == takeThread;
      // Each resize makes the array longer than count, so one resize always ends this loop.
      // Waiting repeats until a take frees a slot or a wait times out.
      while (isFull()) {
        // resizeItems is set only after a timed-out wait. It lets a waiting producer grow the
        // queue past maxCapacity on its next pass.
        if ((currentCapacity < maxCapacity) || isTakeThread || resizeItems) {
          if (currentCapacity < maxCapacity) {
            // Doubles, capped at maxCapacity. Example: with capacity 10 and max 25, the queue
            // grows to 20, then to 25.
            currentCapacity = (currentCapacity*2 < maxCapacity)
              ? currentCapacity*2 : maxCapacity;
          }
          else {
            // Raises the ceiling by the initial capacity. Example: with initial 10 and max 25,
            // both max and current become 35.
            maxCapacity = initialCapacity + maxCapacity;
            currentCapacity = maxCapacity;
            if (isTakeThread)
              System.out.println("WARNING: BlockingQueue '"+queueName+"' full, but forcing resize because caller == takeThread");
            else
              System.out.println("WARNING: BlockingQueue '"+queueName+"' full, but forcing resize because of put wait timeout");
          }

          System.out.println("INFO: BlockingQueue '"+queueName+"' full, resized to capacity="+
              currentCapacity); // dbg
          if (currentCapacity == maxCapacity) {
            System.out.println("    Now at maxCapacity ... dumping stack trace for debugging");
            Thread.currentThread().dumpStack();
          }

          Object[] expandedQueue = new Object[currentCapacity];
          // A full queue always has head == tail, so the wrapped branch runs. Example: length 4
          // and head 2 copy items[2..3] to slots 0..1 and items[0..1] to slots 2..3.
          if (head < tail) {
            // we are contiguous, arraycopy it over
            System.arraycopy(items, head, expandedQueue, 0, count);
          }
          else {
            // we have our tail around to the first item...
            // arraycopy items[head] to end to expandedQueue[0]
            // arraycopy items[0] to tail to expandedQueue[items.length-head]
            int lengthTillEnd = items.length - head;
            System.arraycopy(items, head, expandedQueue, 0, lengthTillEnd);
            System.arraycopy(items, 0, expandedQueue, lengthTillEnd, tail);
          }
          // After the copy the items start at 0 in FIFO order, and the next free slot is count.
          items = expandedQueue;
          head = 0;
          tail = count;
        }
        else {
          // Counted so that dequeue notifies only when a producer is actually waiting.
          waitingPutters++;
          long sampleStart = System.currentTimeMillis();
          lock.wait(WAIT_SLICE_MILLIS);
          if (System.currentTimeMillis() > sampleStart + WAIT_THRESHOLD_MILLIS) {
            resizeItems = true;
            putWaitCount++;
            if (putWaitCount >= MAX_PUT_WAITS) {
              writeErrorLog();
            }
          }
          waitingPutters--;
        }
      }
      items[tail] = o;
      tail = nextIndex(tail);
      count++;
      if (count > peakCount)
        peakCount = count;
      if (takeWaiting)
        lock.notify();
    }
  }

  /**
   * Returns null when the queue is empty, so null items are refused by put.
   */
  private Object dequeue() {
    Object e = null;
    synchronized (lock) {
      boolean needsNotify = false;
      if (count != 0) {
        // Producers wait only while the queue is full, so a notify is needed only when this
        // removal frees the first slot.
        needsNotify = waitingPutters > 0 && count == items.length;
        e = items[head];
        items[head] = null;
        head = nextIndex(head);
        count--;
      }
      // Any take attempt, even on an empty queue, resets the timed-out put count.
      putWaitCount = 0; // the consumer is taking
      if (needsNotify)
        lock.notifyAll();
    }
    return e;
  }

  /**
   * Returns every item in FIFO order and resets the indices to 0. Returns null when the queue is
   * empty.
   */
  private Object[] drainAll() {
    Object[] allItems = null;
    synchronized (lock) {
      if (count != 0) {
        // need to drain the whole thing into an array
        allItems = new Object[count];
        int index = head;
        for (int i=0; i<count; i++) {
          allItems[i] = items[index];
          items[index] = null;
          index = nextIndex(index);
        }
        count = 0;
        tail = head = 0;
        putWaitCount = 0; // we got one! (or many)
      }
    }
    return allItems;
  }

  public void close() {
    if (!closed) {
      synchronized (lock) {
        if (!closed) {
          closed = true;
          // Wakes blocked takers, which then throw InterruptedException.
          lock.notifyAll();
        }
      }
    }
  }

  public final boolean isClosed() {
    return closed;
  }

  public void put(Object o) throws InterruptedException {
    // Null is refused because dequeue uses null to mean empty.
    if (o == null) {
      throw new IllegalArgumentException();
    }
    if (isClosed()) {
      throw new InterruptedException();
    }
    insert(o);
  }

  public Object take() throws InterruptedException {
    return takeTimed(-1l);
  }

  /**
   * Waits on the lock for an item, without end for -1, else for what is left of maxWaitMillis
   * since start. Answers false when that time is already up.
   */
  private boolean awaitItem(long maxWaitMillis, long start) throws InterruptedException {
    if (maxWaitMillis == -1l) {
      lock.wait();
      return true;
    }
    long remaining = maxWaitMillis - (System.currentTimeMillis() - start);
    if (remaining <= 0l)
      return false;
    lock.wait(remaining);
    return true;
  }

  // use -1 to block forever (wait)
  public Object takeTimed(long maxWaitMillis) throws InterruptedException { 
    long takeWaitStart = System.currentTimeMillis();
    Object o;
    boolean obtained = false;
    synchronized (lock) {
      // Checked under the lock, so a close cannot fall between the check and the wait.
      if (isClosed()) {
        throw new InterruptedException();
      }
      try {
        takeWaiting = true;
        for (;;) {
          o = dequeue();
          if (o != null) {
            // set only when an item was obtained, so the statistics cover completed
            // takes only.
            obtained = true;
            takeWaiting = false;
            break;
          }
          else if (!awaitItem(maxWaitMillis, takeWaitStart)) {
            takeWaiting = false;
            break;
          }
          if (isClosed()) {
            takeWaiting = false;
            throw new InterruptedException();
          }
        }
      }
      finally {
        if (statsEnabled && obtained) {
          long takeWaitEnd = System.currentTimeMillis();
          totalWait += (takeWaitEnd-takeWaitStart-timingOverhead);
          takeSamples++;
          averageWait = totalWait/takeSamples;
        }
      }
    }

    return o;
  }

  // if there's nothing, will wait like normal take
  // but if there's something, it will return that as an array
  // of 1 or more items
  public Object[] takeAll() throws InterruptedException {
    return takeAllTimed(-1l);
  }

  /**
   * The first drain returns at once when items are present. The finally block still records
   * statistics for that return.
   */
  public Object[] takeAllTimed(long maxWaitMillis) throws InterruptedException {
    long takeWaitStart = System.currentTimeMillis();
    Object[] all;
    boolean obtained = false;
    synchronized (lock) {
      if (isClosed()) {
        throw new InterruptedException();
      }
      int itemCount = 0;
      try {
        takeWaiting = true;
        all = drainAll();
        if (all != null) {
          obtained = true;
          takeWaiting = false;
          itemCount = all.length;
          return all;
        }
        for (;;) {
          all = drainAll();
          if (all != null) {
            obtained = true;
            takeWaiting = false;
            itemCount = all.length;
            break;
          }
          else if (!awaitItem(maxWaitMillis, takeWaitStart)) {
            takeWaiting = false;
            break;
          }
          if (isClosed()) {
            takeWaiting = false;
            throw new InterruptedException();
          }
        }
      }
      finally {
        if (statsEnabled && obtained) {
          long takeWaitEnd = System.currentTimeMillis();
          totalWait += (takeWaitEnd-takeWaitStart-timingOverhead);
          // Counts every drained item as a sample, so averageWait is per item.
          takeSamples += itemCount;
          averageWait = totalWait/takeSamples;
        }
      }
    }

    return all;
  }

  /**
   * Overwrites the log file, ignores any I/O failure, and then calls onStop.
   */
  private void writeErrorLog() {
    StringBuffer sb = new StringBuffer();
    sb.append("Name:  "+queueName);
    sb.append("\r\nTime:  "+System.currentTimeMillis());
    sb.append("\r\nCause: MAX_PUT_WAITS exceeded");
    sb.append("\r\nCapacity (init/max/current): "+
        initialCapacity+"/"+
        maxCapacity + "/" +
        currentCapacity);
    sb.append("\r\nThreads waiting: "+waitingPutters+"\r\n");
    FileOutputStream fos = null;
    try {
      fos = new FileOutputStream(
          StoragePaths.toPhysicalPath(ERROR_LOG_NAME));
      fos.write(sb.toString().getBytes());
    }
    catch (FileNotFoundException e) {
    }
    catch (IOException e) {
    }
    finally {
      if (fos != null) {
        try {
          fos.close();
        }
        catch (IOException e) {
        }
      }
    }

    ((SystemListener)SystemManager.getService(SystemListener.class)
        .getInterface(SystemListener.class)).onStop();
  }
}
