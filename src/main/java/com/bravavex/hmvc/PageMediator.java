package com.bravavex.hmvc;

/**
 * Passes page events on to its controller and page handler children.
 */
public class PageMediator extends HandlerGroup implements PageHandler {
  public PageMediator() {
    super();
  }
  PageMediator(Handler owner) {
    super(owner);
  }

  protected boolean acceptsEvent(Event e) {
    return (e instanceof PageEvent);
  }

  /**
   * HandlerGroup's addChild and removeChild silently drop handlers of any other kind.
   */
  protected boolean acceptsChild(Handler h) {
    return ((h instanceof Controller)||(h instanceof PageHandler));
  }
}
