package com.bravavex.hmvc;

/**
 * Used as a route target, it gets its handler from addRoute before it can forward.
 */
public abstract class EventDispatcher extends EventForwarder {
  public EventDispatcher() {
    super();
  }
  /**
   * Forwards a copy of the event with its kind switched:
   * a view event goes on as a page event, any other event as a view event.
   */
  public final void dispatch(Event e) {
    if ( e instanceof ViewEvent )
      forward( new PageEvent(e) );
    else
      forward( new ViewEvent(e) );
  }
}
