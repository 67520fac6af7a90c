/*
 * The event kind that ModuleController.dispatch sends to its page mediator.
 */
package com.bravavex.hmvc;

public class PageEvent extends Event {
  public PageEvent( int type, Object value ) {
    super(type,value);
  }
  public PageEvent( int type, Object value, Object data ) {
    super(type,value,data);
  }
  public PageEvent(Event e) {
    super(e);
  }
}
