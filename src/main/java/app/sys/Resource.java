/*
 * Arbitrates one named resource among Reservations kept sorted by ascending priority value.
 * grantNext scans that list and looks only at the first requesting reservation. If the resource is
 * enabled and has no holder, that reservation becomes the holder, onAcquired runs, and it is told
 * it is granted. Disabling the resource revokes and clears the holder. Removing or withdrawing the
 * holder clears it and rescans, and onReleased runs when nothing is granted. drainPending detaches
 * every reservation, and only once until endDispatch resets the flag.
 */
package app.sys;

import java.util.Vector;

public class Resource
{
	private final String name;
	private final Vector reservations = new Vector ();
	private Reservation holder  = null;
	private boolean dispatching = false;
	private boolean enabled     = false;

	public Resource (String n, boolean enable)
	{
		name = n;
		enabled = enable;
	}

	public Reservation reserve (ResourceListener listener, int priority)
	{
		Reservation res = new Reservation (this, listener, priority);
		addReservation (res);
		return res;
	}

	public String getName ()
	{
		return name;
	}

	public String toString ()
	{
		return name;
	}

	public Reservation getHolder ()
	{
		return holder;
	}

	public void setEnabled (boolean enable)
	{
		// Does nothing when the flag is unchanged, so the holder is not revoked twice.
		if (enabled != enable)
		{
			enabled = enable;

			if (!enable)
			{
				if (holder != null)
				{
					holder.updateGranted (false, false);
					holder = null;
				}
			}
			else
			{
				grantNext (false);
			}
		}
	}

	protected void onAcquired ()
	{
	}

	protected void onReleased ()
	{
	}

	void reservationChanged (Reservation reservation, boolean requesting)
	{
		if (reservation == holder && (requesting != true))
		{
			reservation.updateGranted (false, true);
		}
		else
		{
			grantNext (false);
		}
	}

	void clearHolder (Reservation reservation)
	{
		if (reservation == holder)
		{
			holder = null;
			grantNext (true);
		}
	}

	void removeReservation (Reservation reservation)
	{
		detach (reservation);

		if (reservation == holder)
		{
			holder = null;
			grantNext (true);
		}
	}

	void endDispatch ()
	{
		dispatching = false;
	}

	void drainPending ()
	{
		// The dispatching flag limits draining to one pass until endDispatch is called.
		if (dispatching == false)
		{
			dispatching = true;

			synchronized (reservations)
			{
				// Each reservation notifies its listener with resourceRemoved and clears itself.
				// After that, the whole list is emptied.
				for (int i = reservations.size () - 1; i >= 0; i--)
				{
					((Reservation) reservations.elementAt (i)).detachRemoved ();
				}

				reservations.removeAllElements ();
			}
		}
	}

	void addReservation (Reservation reservation)
	{
		synchronized (reservations)
		{
			int size = reservations.size ();
			int index;

			if (size != 0)
			{
				// Walks back from the end and stops after the last entry whose priority is not
				// greater, so equal priorities keep their arrival order. For example, adding 3 to
				// [1,3,3,5] stops at index 3, giving [1,3,3,3new,5].
				for (index = size; index > 0; index--)
				{
					Reservation current = (Reservation) reservations.elementAt (index - 1);

					if (reservation.getPriority () >= current.getPriority ())
					{
						break;
					}
				}

				reservations.insertElementAt (reservation, index);
			}
			else
			{
				reservations.addElement (reservation);
			}
		}

		// A reservation fresh from reserve is not yet requested, so it waits for setRequested
		// before granting starts.
		if (reservation.isRequested ())
		{
			grantNext (false);
		}
	}

	void detach (Reservation reservation)
	{
		synchronized (reservations)
		{
			reservations.removeElement (reservation);
		}

		if (reservation == holder)
		{
			grantNext (false);
		}
	}

	void grantNext (boolean removed)
	{
		Reservation next = null;

		synchronized (reservations)
		{
			int size = reservations.size ();

			// The break limits the scan to the first requesting entry, which is the best priority
			// requesting. If that entry does not qualify, no lower entry is tried.
			for (int i = 0; i < size; i++)
			{
				Reservation current = (Reservation) reservations.elementAt (i);

				if (current.isRequested ())
				{
					if (enabled && ((holder == null) || current.precedes (holder)))
					{
						next = current;
					}

					break;
				}
			}

			if (next != null)
			{
				if (holder != null)
				{
					holder.updateGranted (false, false);
				}
				else
				{
					// The holder is set before onAcquired and the granted callback run, so
					// getHolder already returns the new holder inside them.
					holder = next;
					onAcquired ();

					next.updateGranted (true, false);
				}
			}
			else if (removed)
			{
				// The removed flag is true only on paths where the holder was just cleared.
				// onReleased runs there when no new holder was chosen.
				onReleased ();
			}
		}
	}
}
