/*
 * Binds one URI to one listener. Construction stores the listener in a private holder and
 * registers this object in UriRegistry under the URI. PushQueueThread then calls fire or
 * fireWithIndex to pass the URI and the pending record on to the listener.
 */
package cip.push;

import app.sys.SysListener;

public final class UriRegistration
{
	private final UriListenerHolder listenerConnector = new UriListenerHolder();
	private final String uri;
	final boolean publicUri;
	public UriRegistration(p userListener, String aUri)
	{
		// Registrations made this way are public, so untrusted requests can fire them.
		this(userListener, aUri, true);
	}
	public UriRegistration(p userListener, String aUri, boolean isPublic)
	{
		listenerConnector.addListener(userListener, uriListenerClass == null ? (uriListenerClass = loadClass("cip.push.p")) : uriListenerClass);
		UriRegistry.register(aUri, this);
		uri = aUri;
		publicUri = isPublic;
	}
	void fireWithIndex(PendingUriRequest req, String aUri, int i)
	{
		listenerConnector.listener.uriFired(aUri, i, req);
	}
	void fire(PendingUriRequest req, String aUri)
	{
		listenerConnector.listener.uriFired(aUri, req);
	}
	public void unregister()
	{
		UriRegistry.unregister(this);
	}
	String getUri()
	{
		return uri;
	}
	static Class uriListenerClass;

	static Class loadClass( final String className ) {
		// find the class object
		try {
			return Class.forName( className );
			}
		catch( ClassNotFoundException e ) {
			throw new NoClassDefFoundError( e.getMessage() );
			}
		}

	private static final class UriListenerHolder
		implements UriListenerConnector
	{

		protected p listener;

		/**
		 * Keeps a single listener; a later add replaces the earlier one.
		 */
		public void addListener(SysListener service, Class serviceClass)
		{
			listener = (p)service;
		}
		/**
		 * Clears the listener, whatever arguments are passed.
		 */
		public void removeListener(SysListener service, Class serviceClass)
		{
			listener = null;
		}

		private UriListenerHolder()
		{
		}

	}

}
