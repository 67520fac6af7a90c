/*
 * A node in the event tree that handles routed events, holds children and dispatches events down
 * to them.
 */
package com.bravavex.hmvc;

public interface Handler {
  public boolean handle(Event e);
  public void addChild(Handler h);
  public void removeChild(Handler h);
  public void dispatch(Event e);
}
