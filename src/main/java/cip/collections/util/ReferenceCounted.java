package cip.collections.util;

// Base class for objects whose use is tracked by a reference count.
// When the count drops to 0 and an owning ObjectPool is set, the
// pool is notified.
//
public abstract class ReferenceCounted {
	// Reference count.
	//
	private int refCount = 0;

	// Owning pool, notified when the reference count drops to 0; may be null.
	//
	private ObjectPool owner = null;

	/**
	 * Increments the reference-counter for this object and returns the
	 * previous count.
	 */
	public int retain() {
		// Post-increment: the first retain() returns 0.
		return refCount++;
	}

	/**
	 * Decrements the reference-counter for this object, if it is positive.
	 * If the count reaches 0 and this object has an owning ObjectPool,
	 * notifies that pool.
	 */
	public void release() {
		// The pool is notified only on the step from 1 to 0; releases at 0 change nothing.
		if ((refCount > 0) && ( --refCount == 0) && (owner != null))
			owner.release( this);
	}

	// Sets the owning ObjectPool for this object.
	//
	void setOwner( ObjectPool owner) {
		this.owner = owner;
	}
}
