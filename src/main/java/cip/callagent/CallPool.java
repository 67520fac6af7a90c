package cip.callagent;

import app.sys.SysListener;
import app.sys.SystemManager;
import app.sys.WaitInterruptedException;
import cip.collections.util.DoublyLinkedList;
import cip.collections.util.ElementCursor;
import cip.collections.util.Sequence;
import cip.io.FileSystemWriter;
import cip.mmgr.IMediaManager;
import cip.mmgr.MediaManagerException;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The CallPool is responsible for managing a set of calls using a time based sort
 *
 */
public final class CallPool
{
  /**
   * The cap is shared by all pools through the static createdCount, not applied per pool.
   */
  private static final int MAX_CALLS = 200;
  /**
   * calls maps CallId to CallPoolEntry for calls in use. inUseCalls holds the same calls in order.
   * releasedCalls holds released calls kept for reuse.
   */
  private final Hashtable calls = new Hashtable();
  private final Sequence inUseCalls = new DoublyLinkedList();
  private final Sequence releasedCalls = new DoublyLinkedList();

  private Call cachedCall;
  private Integer[] cachedIds = null;

  private final LineAccess transport;
  private int version;
  private boolean dirty = false;
  /**
   * Static registry of every pool. The constructor adds to it, clearAll removes from it, and
   * acquireCall scans it when the cap is reached.
   */
  private static final Sequence pools = new DoublyLinkedList();
  /**
   * Number of calls created by all pools.
   */
  private static int createdCount = 0;

  static Class mediaManagerClass;

  /**
   * Constructor CallPool
   *
   * @param transport
   */
  CallPool(LineAccess transport)
  {
    super();
    this.transport = transport;
    pools.addLast(this);
  }

  void clearAll()
  {
    // Must run before the clears below, since it subtracts the counts of calls in use and released
    // calls.
    createdCount -= calls.size() + releasedCalls.size();
    inUseCalls.clear();
    calls.clear();
    releasedCalls.clear();
    // After this, acquireCall no longer searches this pool.
    pools.remove(this);
  }

  /**
   * Method acquireCall ...
   *
   * @param key
   * @return Call
   */
  Call acquireCall(CallId key)
  {
    // Tries three sources in order: a released call from this pool, then a new one while under
    // MAX_CALLS, then the oldest released call in any pool. Returns null when none is found. The
    // call is not added to calls here; addCall does that.
    Call call = null;
    if (releasedCalls.size() != 0)
    {
      call = (Call) releasedCalls.getFirst();
      releasedCalls.removeFirst();
    }
    else if (createdCount < MAX_CALLS)
    {
      createdCount++;
      call = new Call();
    }
    else
    {
      // search all call pools for the oldest released call
      ElementCursor i = CallPool.pools.iterator();
      Call best = null;
      CallPool bestPool = null;
      while (i.hasNext())
      {
        CallPool pool = (CallPool) i.next();
        ElementCursor k = pool.releasedCalls.iterator();
        while (k.hasNext())
        {
          Call hold = (Call) k.next();
          if (best == null)
          {
            best = hold;
            bestPool = pool;
          }
          else
          {
            // A tie on isBefore keeps the call found first.
            if (hold.isBefore(best))
            {
              best = hold;
              bestPool = pool;
            }
          }
        }
      }
      if (best != null)
      {
        call = best;
        bestPool.releasedCalls.remove(call);
      }
    }
    return call;
  }

  /**
   * Method addCall ...
   *
   * @param call
   */
  void addCall(Call call)
  {
    call.attach(transport);
    // Constructing the entry inserts the call into inUseCalls at its ordered place and bumps the
    // version.
    calls.put(call.getCallId(), new CallPoolEntry(this, call));
  }

  /**
   * releases a call into the queue of released calls
   */
  void releaseCall(CallId key)
  {
    // An unknown key does nothing.
    Call caller = findCall(key);
    if (caller != null)
    {
      calls.remove(key);
      inUseCalls.remove(caller);

      // version number update
      nextVersion(this);
      // The version bump makes each CallPoolEntry find its cursor again on its next advance.
      resetCache();

      releasedCalls.addLast(caller);
    }
  }

  /**
   * Method findState ...
   *
   * @param key
   * @return CallSession
   */
  CallSession findState(CallId key)
  {
    Call hold = findCall(key);
    if (hold != null)
    {
      return hold;
    }
    else
    {
      // Never returns null; an unknown key gets the shared NULL_CALL.
      return Call.NULL_CALL; // default state
    }
  }

  /**
   * Method findCall ...
   *
   * @param key
   * @return Call
   */
  Call findCall(CallId key)
  {
    // Hashtable throws NullPointerException for a null key.
    if (calls.containsKey(key))
    {
      return CallPoolEntry.getCall((CallPoolEntry) calls.get(key));
    }
    return null;
  }

  /**
   * Method findLeastRecent ...
   *
   * @return Call
   */
  Call findLeastRecent()
  {
    Enumeration e = calls.elements();
    Call rv = null;
    while (e.hasMoreElements())
    {
      CallPoolEntry cpe = (CallPoolEntry)e.nextElement(); 
      // Keeps the call with the highest state code. Ties keep the first one enumerated, and
      // Hashtable order is unspecified. Returns null for an empty pool.
      if ( rv == null
       || CallPoolEntry.getCall(cpe).getState().getCode() > rv.getState().getCode())
      {
        rv = CallPoolEntry.getCall(cpe);
      }
    }
    return rv;
  }

  /**
   * Method size ...
   *
   * @return int
   */
  int size()
  {
    return calls.size();
  }

  /**
   * Reports all calls of the pool to the listener.
   */
  public void dumpStatus(CallAgentListener2.CallAgentListenerProxy listener)
  {
    // Calls in use are reported as added and changed. Released calls are reported as added only.
    ElementCursor it = inUseCalls.iterator();
    while (it.hasNext())
    {
      Call next = (Call) it.next();
      listener.onLineAdded(next.getKey(), next.getCallbacks());
      listener.onLineChanged(next.getKey());
    }
    it = releasedCalls.iterator();
    while (it.hasNext())
    {
      Call next = (Call) it.next();
      listener.onLineAdded(next.getKey(), next.getCallbacks());
    }
  }

  /**
   * Method flushCalls ...
   */
  void flushCalls(SysListener[] listeners)
  {
    int before = calls.size() + releasedCalls.size();
    ElementCursor it = inUseCalls.iterator();
    while (it.hasNext())
    {
      // an active call is discarded instead of removed while the media manager is ready
      Call call = (Call) it.next();
      // An active call is kept in the pool when the media manager is ready. Each such call
      // triggers a new service lookup.
      if (call.getState().isActive() && isMediaManagerReady())
      {
        call.discard();
      }
      else // not active call
      {
        for (int i = 0; i < listeners.length; i++)
        {
          CallAgentListener2 cal2 = (CallAgentListener2) listeners[i];
          cal2.onLineFeatureSet(call.getKey());
          // Each listener hears feature-set before removed for the call.
          cal2.onLineRemoved(call.getKey());
        }
        call.close();
        calls.remove(call.getCallId());
        // Removes through the cursor so the iteration can continue.
        it.remove();
      }
    }
    // Runs after the loop, so cache and version change once however many calls were removed.
    resetCache();

    // version number update
    nextVersion(this);

    it = releasedCalls.iterator();
    while (it.hasNext())
    {
      Call call = (Call) it.next();
      for (int i = 0; i < listeners.length; i++)
      {
        ((CallAgentListener2) listeners[i]).onLineRemoved(call.getKey());
      }
      call.close();
      it.remove();
    }
    // Subtracts from the count shared by all pools only the calls closed above.
    createdCount -= before - calls.size();
  }

  /**
   * Method markChanged ...
   *
   * @param call
   */
  void markChanged(Call call)
  {
    markChanged(call, false);
  }

  /**
   * Method markChanged ...
   *
   * @param call
   * @param forced
   */
  void markChanged(Call call, boolean forced)
  {
    // Forced only drops the cache and leaves the entry where it is. Otherwise only a known call is
    // advanced. The cache is dropped only if that advance repositioned the entry and set the dirty
    // flag.
    CallPoolEntry hold = (CallPoolEntry) calls.get(call.getCallId());
    if (forced)
    {
      resetCache();
    }
    else if (hold != null)
    {
      hold.advance();
      if (takeDirtyFlag())
      {
        resetCache();
      }
    }
  }

  /** 
   * clears the cached active call and ids
   */
  private void resetCache()
  {
    cachedCall = null;
    cachedIds = null;
  }

  boolean isMediaManagerReady()
  {
    // The class is loaded on first use and cached in the static field. A missing class becomes
    // NoClassDefFoundError. The service is looked up on every call.
    IMediaManager mmgr = (IMediaManager) SystemManager.getService(
        mediaManagerClass == null ? (mediaManagerClass = loadClass("cip.mmgr.IMediaManager")) : mediaManagerClass).
        getInterface(mediaManagerClass == null ? (mediaManagerClass = loadClass("cip.mmgr.IMediaManager")) : mediaManagerClass);
    try
    {
      // Ingress channel -1 means not ready. Both caught exceptions are printed and also count as
      // not ready.
      return mmgr.getIngressChannel() != -1;
    }
    catch (MediaManagerException e)
    {
      System.out.println("Media Manager Exception!" + e.toString());
    }
    catch (WaitInterruptedException t)
    {
      System.out.println("Media Manager Exception: openIngressChannel" + t.toString());
    }
    return false;
  }

  /**
   * Method getActiveCall ...
   *
   * @return Call
   */
  Call getActiveCall()
  {
    // The cache holds the call with the greatest change time until resetCache. Ties keep the first
    // one enumerated. An empty pool leaves it null, so the next call scans again.
    if (cachedCall == null)
    {
      Call compare = null;
      Call highestFound = null;
      Enumeration e = calls.elements();
      while (e.hasMoreElements())
      {
        compare = CallPoolEntry.getCall((CallPoolEntry) e.nextElement());
        if (highestFound == null)
        {
          highestFound = compare;
        }
        else
        {
          if (highestFound.getChangeTime() < compare.getChangeTime())
          {
            highestFound = compare;
          }
        }
      }
      if (highestFound != null)
      {
        cachedCall = highestFound;
      }
    }
    return cachedCall;
  }

  /**
   * Method takeDirtyFlag ...
   *
   * @return boolean
   */
  private boolean takeDirtyFlag()
  {
    // Reads and clears in one step, so one reordering causes only one cache reset.
    boolean rv = dirty;
    dirty = false;
    return rv;
  }

  /**
   * Method getIds ...
   *
   * @return Integer[]
   */
  Integer[] getIds(boolean includeSilenced)
  {
    // The cached array is returned whatever includeSilenced is passed later, until resetCache
    // runs.
    if (cachedIds == null)
    {
      ElementCursor cursor = inUseCalls.iterator();
      cachedIds = new Integer[inUseCalls.size()];
      int i = 0;
      while (cursor.hasNext())
      {
        Call hold = (Call) cursor.next();
        if (!hold.isSilenced() || includeSilenced)
        {
          cachedIds[i++] = hold.getKey().callRef;
        }
      }
      // Trims unused slots. For example, 5 calls with 2 silenced and includeSilenced false give 3
      // ids in a 3-element array, in inUseCalls order.
      if (i != cachedIds.length)
      {
        Integer[] temp = new Integer[i];
        System.arraycopy(cachedIds, 0, temp, 0, temp.length);
        cachedIds = temp;
      }
    }
    return cachedIds;
  }

  /**
   * Method hasPrimaryCall ...
   *
   * @return boolean
   *
   */
  boolean hasPrimaryCall()
  {
    return findPrimaryCall() != null;
  }

  /**
   * Method findPrimaryCall ...
   *
   * @return Call
   *
   */
  Call findPrimaryCall()
  {
    // Like the other find methods, scans inUseCalls in queue order, skips silenced calls, and
    // returns the first match or null.
    ElementCursor cursor = inUseCalls.iterator();
    Call found = null;
    while (cursor.hasNext())
    {
      Call call = (Call) cursor.next();
      if (!call.isSilenced())
      {
        if (call.getState() == CallState.RINGIN)
        {
          found = call;
          break;
        }
      }
    }
    return found;
  }

  /**
   * Method hasConnectedCall ...
   *
   * @return boolean
   */
  boolean hasConnectedCall()
  {
    return findConnectedCall() != null;
  }

  /**
   * Method findConnectedCall ...
   *
   * @return Call
   */
  Call findConnectedCall()
  {
    ElementCursor cursor = inUseCalls.iterator();
    Call connected4 = null;
    while (cursor.hasNext())
    {
      Call call = (Call) cursor.next();
      if (!call.isSilenced())
      {
        if (call.getState() == CallState.REMOTE_HOLD || call.getState() == CallState.LOCAL_HOLD)
        {
          connected4 = call;
          break;
        }
      }
    }
    return connected4;
  }

  /**
   * Method countConnected ...
   *
   * @return int
   *
   */
  int countConnected()
  {
    ElementCursor cursor = inUseCalls.iterator();
    int sum = 0;
    while (cursor.hasNext())
    {
      Call call = (Call) cursor.next();
      if (!call.isSilenced())
      {
        if (call.getState() == CallState.REMOTE_HOLD || call.getState() == CallState.LOCAL_HOLD)
        {
          sum++;
        }
      }
    }
    return sum;
  }

  /**
   * Method hasRingingCall ...
   *
   * @return boolean
   *
   */
  boolean hasRingingCall()
  {
    return findRingingCall() != null;
  }

  /**
   * Method findRingingCall ...
   *
   * @return Call
   *
   */
  Call findRingingCall()
  {
    ElementCursor cursor = inUseCalls.iterator();
    Call found = null;
    while (cursor.hasNext())
    {
      Call call = (Call) cursor.next();
      if (!call.isSilenced())
      {
        if (call.getState() == CallState.REMOTE_IN_USE)
        {
          found = call;
          break;
        }
      }
    }
    return found;
  }

  /**
   * Method allInactive ...
   *
   * @return boolean
   *
   */
  boolean allInactive()
  {
    ElementCursor cursor = inUseCalls.iterator();
    // True for an empty pool, or when every non-silenced call is REMOTE_IN_USE.
    boolean active = true;
    while (cursor.hasNext())
    {
      Call call = (Call) cursor.next();
      if (!call.isSilenced())
      {
        if (call.getState() != CallState.REMOTE_IN_USE)
        {
          active = false;
          break;
        }
      }
    }
    return active;
  }

  /**
   * Method hasHeldCall ...
   *
   * @return boolean
   */
  boolean hasHeldCall()
  {
    return findHeldCall() != null;
  }

  /**
   * Method findHeldCall ...
   *
   * @return Call
   */
  Call findHeldCall()
  {
    ElementCursor cursor = inUseCalls.iterator();
    Call found = null;
    while (cursor.hasNext())
    {
      Call call = (Call) cursor.next();
      if (!call.isSilenced())
      {
        if (call.getState().isActive())
        {
          found = call;
          break;
        }
      }
    }
    return found;
  }

  /**
   * Method hasBusyCall ...
   *
   * @return boolean
   */
  boolean hasBusyCall()
  {
    return findBusyCall() != null;
  }

  /**
   * Method findBusyCall ...
   *
   * @return Call
   */
  Call findBusyCall()
  {
    ElementCursor cursor = inUseCalls.iterator();
    Call found = null;
    while (cursor.hasNext())
    {
      Call call = (Call) cursor.next();
      if (!call.isSilenced())
      {
        if (call.getState().isOutgoing())
        {
          found = call;
          break;
        }
      }
    }
    return found;
  }

  /** 
   * write out all the calls existing in the pool
   */
  void writeXml(FileSystemWriter writer)
  {
    // Writes only calls in inUseCalls; released calls are not written.
    ElementCursor cursor = inUseCalls.iterator();
    while (cursor.hasNext())
    {
      Call call = (Call) cursor.next();
      call.toXml(writer);
    }
  }

  /** 
   * convert the call info to a vector
   */
  Vector toVector()
  {
    Vector v = new Vector(calls.size());
    Enumeration e = calls.elements();
    while (e.hasMoreElements())
    {
      v.addElement(CallPoolEntry.getCall((CallPoolEntry) e.nextElement()));
    }
    return v;
  }

  static Class loadClass(String name)
  {
    try
    {
      return Class.forName(name);
    }
    catch (ClassNotFoundException e)
    {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  //
  // Variable access support
  //
  static int getVersion(CallPool inst)
  {
    return inst.version;
  }

  static Sequence getInUseCalls(CallPool inst)
  {
    return inst.inUseCalls;
  }

  static int nextVersion(CallPool inst)
  {
    // Pre-increment, so the new version is returned.
    return ++inst.version;
  }

  static boolean setDirty(CallPool inst, boolean dirty)
  {
    inst.dirty = dirty;
    return dirty;
  }
}
