/*
 * Declares a public listener type that adds nothing to SysListener.
 */
package cip.callagent;

import app.sys.SysListener;

public interface CallAgentListener extends SysListener {}
