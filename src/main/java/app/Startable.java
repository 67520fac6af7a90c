package app;

import app.sys.SysListener;

/**
 * An object that can be started and stopped.
 */
public interface Startable extends SysListener {

	/**
	 * Starts the object.
	 */
	public void start();

	/**
	 * Stops the object.
	 */
	public void stop();

}
