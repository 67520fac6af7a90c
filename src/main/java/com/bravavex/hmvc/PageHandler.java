/*
 * Marker type; ModuleController sends these handlers to its page mediator.
 */
package com.bravavex.hmvc;

public interface PageHandler extends Handler {}
