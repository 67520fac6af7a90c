/*
 * Declares a type that adds nothing to ListenerRegistryApi.
 */
package cip.callagent;

import app.sys.ListenerRegistryApi;

public interface IntEventsMarker extends ListenerRegistryApi
{
}
