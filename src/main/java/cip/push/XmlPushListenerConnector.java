/*
 * Adds nothing to ListenerRegistryApi; XmlHandlerRegistration's private holder implements it.
 */
package cip.push;

import app.sys.ListenerRegistryApi;

public interface XmlPushListenerConnector
	extends ListenerRegistryApi
{
}
