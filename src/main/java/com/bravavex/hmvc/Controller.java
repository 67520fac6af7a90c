/*
 * A handler that can be given a parent controller, which ModuleController uses to pass unhandled
 * events upward.
 */
package com.bravavex.hmvc;

public interface Controller extends Handler {
  void setParent(Controller controller);
}
