/*
 * Links a ResourceListener to one Resource with a fixed priority. It forwards changes to its
 * requested flag to the resource and receives grant, revoke and removal callbacks from it. Once
 * the resource reference is cleared, the reservation is detached: queries report false and
 * mutators do nothing.
 */
package app.sys;

/**
 * A "hook" used by anyone who wants to acquire a resource. A Reservation is
 * taken from a resource and used by the Resource to determine who has access.
 */
public final class Reservation
{
	private Resource resource; // null if detached
	private final ResourceListener handler;
	private final int priority;
	private boolean requested = false;
	private boolean granted = false;

	Reservation (Resource managed, ResourceListener listener, int priority)
	{
		this.resource = managed;
		this.handler = listener;
		this.priority = priority;
	}

	public Resource getResource ()
	{
		return resource;
	}

	public int getPriority ()
	{
		return priority;
	}

	public boolean isGranted ()
	{
		// A detached reservation reports false even if the granted flag was never reset.
		return isDetached() ? false : granted;
	}

	public boolean isRequested ()
	{
		return isDetached() ? false : requested;
	}

	public boolean isDetached ()
	{
		return resource == null;
	}

	public void setRequested (boolean _requested)
	{
		// Forwards only real changes, so setting the same value twice does not make the resource
		// rerun its granting.
		if (!isDetached () && requested != _requested)
		{
			this.requested = _requested;
			this.resource.reservationChanged (this, _requested);
		}
	}

	public void withdraw ()
	{
		if (!isDetached ())
		{
			this.resource.clearHolder (this);
		}
	}

	public void release ()
	{
		if (!isDetached ())
		{
			// The resource is kept in a local because clear() nulls the field, and the resource
			// still has to be told to drop this entry.
			Resource managed = this.resource;
			clear ();
			managed.removeReservation (this);
		}
	}

	void updateGranted (boolean _granted, boolean preempted)
	{
		// The handler is called only on a transition, so a repeated grant or revoke produces no
		// callback.
		if (this.granted != _granted)
		{
			this.granted = _granted;

			if (_granted)
			{
				handler.reservationGranted (this, this.resource);
			}
			else
			{
				handler.reservationRevoked (this, this.resource, preempted);
			}
		}
	}

	void detachRemoved ()
	{
		handler.resourceRemoved (this, resource);
		clear ();
	}

	private void clear ()
	{
		resource = null;
		granted = false;
		requested = false;
	}

	boolean precedes (Reservation r)
	{
		// A lower number wins: priority 1 precedes priority 3.
		return priority < r.priority;
	}

	public boolean equals (Object o)
	{
		boolean areEqual = false;
		
		if (o.getClass () == Reservation.class)
		{
			areEqual = (Reservation) o == this;
		}
		
		return areEqual;
	}
}
