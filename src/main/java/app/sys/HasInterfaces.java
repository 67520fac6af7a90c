package app.sys;

/**
 * Implemented by objects that want to be asked for a listener proxy
 * via a "getInterface()" method.
 */
public interface HasInterfaces
{
	/**
	 * Gets the proxy, if any, through which a particular type of notification (listener family)
	 * must arrive in order to be handled.
	 */
	 public SysListener getInterface (Class f);
}
