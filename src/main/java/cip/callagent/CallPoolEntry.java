package cip.callagent;

import cip.collections.util.Cursor;

/**
 * The CallPoolEntry keeps a call at its place in the pool's ordered queue.
 *
 */
final class CallPoolEntry
{
  /**
   * Pool version at which the cursor was last placed. A mismatch means the cursor may no longer
   * point at this call.
   */
  private int version;
  private final Call call;
  private Cursor iterator;
  private final CallPool owner;

  // package constructor
  CallPoolEntry(CallPool owner, Call call)
  {
    super();
    this.owner = owner;
    this.version = CallPool.getVersion(this.owner);
    this.call = call;
    positionInQueue();
  }

  private void positionInQueue()
  {
    // Scans from the head and removes any copy of this call. Stops at the first call that isBefore
    // this one, so if A isBefore B, B ends up ahead of A.
    iterator = CallPool.getInUseCalls(owner).iterator();
    boolean repeat = false;
    while (iterator.hasNext())
    {
      Call call = (Call) iterator.next();
      if (call.equals(this.call))
      {
        // remove any double entries
        iterator.remove();
        repeat = true;
      }
      else
      {
        if (call.isBefore(this.call))
        {
          iterator.previous(); // step back before the found call
          break;
        }
      }
    }
    // insert the call at the cursor position
    iterator.add(this.call);
    // If no copy was removed ahead of the insertion point, a copy may lie after it; the first one
    // found is removed.
    while (!repeat && iterator.hasNext())
    {
      if (((Call) iterator.next()).equals(this.call))
      {
        // remove any double entries
        iterator.remove();
        break;
      }
    }

    // The new version makes other entries find their cursors again. The dirty flag lets
    // markChanged reset the pool cache.
    CallPool.nextVersion(owner);
    CallPool.setDirty(owner, true);
  }

  /**
   * Method advance ...
   */
  void advance()
  {

    // The queue changed since the cursor was placed, so this call is found again from the head.
    if (!(version == CallPool.getVersion(owner)))
    {
      // the queue changed, find the call again
      iterator = CallPool.getInUseCalls(owner).iterator();
      while (iterator.hasNext())
      {
        if (((Call) iterator.next()).equals(this.call))
        {
          iterator.previous();
          version = CallPool.getVersion(owner);
          break;
        }
      }
    }
    // Repositions if this call isBefore the following call; otherwise the cursor is stepped back.
    if (iterator.hasNext())
    {
      iterator.next();
      if (iterator.hasNext())
      {
        Call compare = (Call) iterator.next();
        if (this.call.isBefore(compare))
        {
          // place the call in the proper order
          positionInQueue();
          return;
        }
        else
        {
          iterator.previous();
        }
      }
    }
    // Repositions if the preceding call isBefore this one; otherwise the cursor is restored.
    if (iterator.hasPrevious())
    {
      iterator.previous();
      if (iterator.hasPrevious())
      {
        Call compare = (Call) iterator.previous();
        if (compare.isBefore(this.call))
        {
          // place the call in the proper order
          positionInQueue();
          return;
        }
        else
        {
          iterator.next();
        }
      }
    }
  }

  /**
   * Method getCall ...
   *
   * @return Call
   */
  static Call getCall(CallPoolEntry inst)
  {
    return inst.call;
  }


}
