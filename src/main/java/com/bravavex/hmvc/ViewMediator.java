package com.bravavex.hmvc;

/**
 * Passes view events on to its controller and view handler children.
 */
public class ViewMediator extends HandlerGroup implements ViewHandler {
  public ViewMediator() {
    super();
  }
  ViewMediator(Handler owner) {
    super(owner);
  }
  protected boolean acceptsEvent(Event e) {
    return (e instanceof ViewEvent);
  }
  /**
   * HandlerGroup's addChild and removeChild silently ignore handlers of any other kind.
   */
  protected boolean acceptsChild(Handler h) {
    return ((h instanceof Controller)||(h instanceof ViewHandler));
  }
}
