/*
 * Base for event targets that pass events back into the handler they were registered with.
 */
package com.bravavex.hmvc;

public abstract class EventForwarder implements EventTarget {
  protected Handler handler;

  /**
   * setHandler must be called first; RouteTable.addRoute does this.
   */
  public void forward( Event e ) {
    handler.dispatch(e);
  }

  public void setHandler( Handler h ) {
    handler = h;
  }

  public abstract void handleEvent( Event e );
}
