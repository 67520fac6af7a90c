/*
 * Declares adding and removing a listener under a given type key.
 */
package app.sys;

public interface ListenerRegistryApi {
	void addListener(SysListener l, Class type);
	void removeListener(SysListener l, Class type);
}
