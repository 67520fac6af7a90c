/*
 * Checked exception that Waiter.await throws when its latch wait returns false.
 */
package app.sys;

public class WaitInterruptedException
	extends Exception
{
	public WaitInterruptedException ()
	{
		super ();
	}

	public WaitInterruptedException (String msg)
	{
		super (msg);
	}
}
