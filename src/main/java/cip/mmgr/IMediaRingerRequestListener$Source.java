package cip.mmgr;

import app.sys.ListenerRegistryApi;

/**
 * Holds the listener of one ringer request.
 */
public interface IMediaRingerRequestListener$Source extends ListenerRegistryApi
{
   void setListener(IMediaRingerRequestListener l);
}
