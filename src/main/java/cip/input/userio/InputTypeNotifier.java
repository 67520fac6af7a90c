package cip.input.userio;

import app.sys.ListenerRegistryApi;
import app.sys.SysListener;

/**
 * Where InputTypeListeners register; published by InputManager under this class.
 */
public interface InputTypeNotifier extends SysListener, ListenerRegistryApi {
}
