package app.http;

/**
 * Session of a micro servlet client.
 * <p>
 *
 *  @see HttpService
 */

public class Session
{
	/**
	 * touch() records the last access time; deactivate() clears active.
	 */
	private long lastAccess;

	private boolean active;
      
	protected void deactivate()
	{
		active = false;
	}
    
	protected void touch()
	{
		lastAccess = System.currentTimeMillis();
	}
}
