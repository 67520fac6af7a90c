package com.bravavex.hmvc;

/**
 * Gives access to the controller of an object.
 */
public interface ControllerHolder {
  /**
   * ModuleController.addChild calls setParent on the result, so it must not be null there.
   */
  Controller getController();
}
