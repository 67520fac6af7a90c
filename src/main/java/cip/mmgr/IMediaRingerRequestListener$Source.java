package cip.mmgr;

import app.sys.ListenerRegistryApi;

/**
 * Marker type that adds no members to ListenerRegistryApi.
 */
public interface IMediaRingerRequestListener$Source extends ListenerRegistryApi {}
