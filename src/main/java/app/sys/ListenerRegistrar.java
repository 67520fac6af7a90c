/*
 * Exposes the listener add and remove operations under a registrar name, adding nothing.
 */
package app.sys;

public interface ListenerRegistrar extends ListenerRegistryApi {
}
