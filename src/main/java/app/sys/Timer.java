package app.sys;

/**
 * A timer that notifies its listener through the TimerManager.
 */
public final class Timer
{
	/**
	 * Repeat count meaning the timer fires continuously until canceled.
	 */
	public static final int NO_REPEAT = 0;

	/**
	 * This timer is built with the two-argument constructor, so it is never armed and isRunning is
	 * false. Its null listener means fire and cancel call nobody.
	 */
	public static final Timer nullTimer =
		new Timer (null, "NULL_TIMER");

	/**
	 * All fire times are read from this manager's getTime clock.
	 */
	private final TimerManager timerManager = SystemManager.timerManager ();
	private boolean running;
	private boolean notifyOwner = true;
	private int timesFired = 0;

	private long interval;
	private long fireTime;
	private int  repeatCount;

	private TimerProvider.TimerHandle listener;
	private Object attachment = null;
	public String label;

	/**
	 * Constructs a Timer that will allow the given listener to notify its
	 * owner after <code> interval </code> number of milliseconds has passed.
	 */
	public Timer (TimerProvider.TimerHandle listener, long interval, String tag)
	{
		this (listener, interval, null, tag);
	}

	/**
	 * Constructs a Timer that will allow the given listener to notify its
	 * owner after <code> interval </code> number of milliseconds has passed,
	 * repeated up to <code> repeatCount </code> number of times. An argument
	 * of 0 means that the timer will fire continuously until <code> cancel()
	 * </code> is called.
	 */
	public Timer (TimerProvider.TimerHandle listener, long interval, int repeatCount, String tag)
	{
		this (listener, interval, repeatCount, null, tag);
	}

	/**
	 * Constructs a Timer that will allow the given listener to notify its
	 * owner after <code> interval </code> number of milliseconds has passed.
	 * <code> attachment </code> is an object that may be used to associate
	 * some data with the Timer object. It is not used by the Timer in any
	 * way.
	 */
	public Timer (TimerProvider.TimerHandle listener, long interval, Object attachment, String tag)
	{
		this (listener, interval, Timer.NO_REPEAT, attachment, tag);
	}

	/**
	 * Constructs a Timer that will allow the given listener to notify its
	 * owner after <code> interval </code> number of milliseconds has passed,
	 * repeated up to <code> repeatCount </code> number of times. An argument
	 * of 0 means that the timer will fire continuously until <code> cancel()
	 * </code> is called. <code> attachment </code> is an object that may be
	 * used to associate some data with the Timer object. It is not used By
	 * the Timer in any way.
	 */
	public Timer (TimerProvider.TimerHandle listener, long interval, int repeatCount, Object attachment, String tag)
	{
		// Arguments are checked before arming, so invalid values throw and nothing is scheduled.
		this (listener, tag);
		validateArgs (interval, repeatCount);

		this.attachment = attachment;
		arm (interval, repeatCount);
	}
	
	private void validateArgs (long interval, int repeatCount)
	{
		if (interval <= 0)
		{
			throw new IllegalArgumentException ("Timer Interval(" + interval +
			") must be between 1 and " + Long.MAX_VALUE);
		}

		// The repeat count must be 0 to 999999, where 0 means the timer fires until it is
		// canceled. The interval must be at least 1.
		if (repeatCount < 0 || repeatCount > 999999)
		{
			throw new IllegalArgumentException ("Repeat Count(" + repeatCount +
			") must be between 0 and " + 999999);
		}
	}

	public Timer (TimerProvider.TimerHandle listener, String tag)
	{
		this.listener = listener;
		this.label = tag;
	}

	/**
	 * Restarts this Timer with a new interval, keeping its repeat count.
	 */
	public void reschedule (long newInterval)
	{
		restart (newInterval,  repeatCount);
	}

	/**
	 * Cancels this Timer, then resets the amount of elapsed time before this
	 * Timer goes off to 0. In addition, the timer may be reset with a new
	 * interval and maximum repetition count.
	 */
	public void restart (long newInterval, int newRepeatCount)
	{
		validateArgs (newInterval, newRepeatCount);

		synchronized (this)
		{
			// The pending event is cancelled before arming again, so the timer is never scheduled
			// twice.
			if (running)
			{
				disarm ();
			}

			arm (newInterval, newRepeatCount);
		}
	}

	/**
	 * Cancels this Timer, preventing the listener from being notified.
	 */
	public void cancel ()
	{
		boolean sendNotify = false;

		synchronized (this)
		{
			if (running)
			{
				sendNotify = true;
				disarm ();
			}
		}

		// A callback is sent only if the timer was running, so cancelling an idle timer, or
		// cancelling twice, notifies nobody. suppressCallback also silences it. The listener is
		// called outside the lock.
		if (notifyOwner && sendNotify && listener != null)
		{
			listener.timerCanceled (this);
		}
	}

	/**
	 * Prevents the listener from being notified when this timer is
	 * canceled.
	 */
	public void suppressCallback ()
	{
		notifyOwner = false;
	}

	public void setLabel (String label)
	{
		this.label = label;
	}

	public boolean isRunning ()
	{
		return running;
	}

	/**
	 * Returns the attachment associated with this timer. Each timer can
	 * optionally associate a generic object (called an <code> attachment
	 * </code>) with itself.
	 */
	public Object getAttachment ()
	{
		return attachment;
	}

	/**
	 * Returns the time remaining in milliseconds; in other words, the
	 * number of milliseconds before this Timer fires.
	 */
	long getRemaining ()
	{
		// The result is negative once the fire time has passed.
		return fireTime - timerManager.getTime ();
	}

	/**
	 * Returns the time at which this Timer is due to fire.
	 */
	long getFireTime ()
	{
		return fireTime;
	}

	/**
	 * Notifies this Timer's listener of a timeout event.
	 */
	void fire ()
	{
		boolean sendNotify = false;

		synchronized (this)
		{
			if (running)
			{
				// running is cleared here, and schedule sets it again only when another repetition
				// follows. After the last firing, isRunning is false.
				running = false;
				sendNotify = true;
				timesFired++;

				// Reschedule
				if ((timesFired < repeatCount) || (repeatCount == NO_REPEAT))
				{
					// The next time is counted from the previous due time, not from now, so a late
					// firing does not shift the schedule. For example, with fireTime 1000 and
					// interval 100 the next time is 1100 even if fire runs at 1030.
					fireTime += interval;
					schedule ();
				}
			}
		}

		if (sendNotify && listener != null)
		{
			// The listener is called outside the lock, so it may restart or cancel this timer.
			listener.timerFired (this);
		}
	}

	private void arm (long interval, int newRepeatCount)
	{
		this.repeatCount = newRepeatCount;
		this.interval = interval;
		fireTime = timerManager.getTime () + interval;

		schedule ();
	}

	private void disarm ()
	{
		running = false;
		timerManager.cancelEvent (this);
	}

	private void schedule ()
	{
		running = true;
		timerManager.scheduleEvent (this);
	}

	public String toString ()
	{
		StringBuffer buf = new StringBuffer (label);
		buf.append (" interval = ");
		buf.append (interval);
		buf.append (" repeatCount = ");
		buf.append (repeatCount);
		buf.append (" fireTime = ");
		buf.append (fireTime);
		buf.append (" isRunning = ");
		buf.append (running);
		buf.append (" timesFired = ");
		buf.append (timesFired);
		return buf.toString ();
	}

}
