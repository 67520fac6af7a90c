/*
 * The event kind that ModuleController.dispatch sends to its view mediator.
 */
package com.bravavex.hmvc;

public class ViewEvent extends Event {
  public ViewEvent( int type, Object value ) {
    super( type, value );
  }
  public ViewEvent( int type, Object value, Object data ) {
    super( type, value, data );
  }
  public ViewEvent(Event e) {
    super(e);
  }
}
