/*
 * Adds nothing to ListenerRegistryApi; UriRegistration's private holder implements it.
 */
package cip.push;

import app.sys.ListenerRegistryApi;

public interface UriListenerConnector
	extends ListenerRegistryApi
{
}
