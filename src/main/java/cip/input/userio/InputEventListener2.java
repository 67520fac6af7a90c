/*
 * Empty interface extending ListenerRegistryApi; InputManager implements it alongside the others.
 */
package cip.input.userio;

import app.sys.ListenerRegistryApi;

public interface InputEventListener2 extends ListenerRegistryApi {
}
