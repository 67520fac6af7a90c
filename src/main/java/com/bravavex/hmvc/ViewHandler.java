/*
 * Marker type; these handlers are placed in ModuleController's view mediator.
 */
package com.bravavex.hmvc;

public interface ViewHandler extends Handler {}
