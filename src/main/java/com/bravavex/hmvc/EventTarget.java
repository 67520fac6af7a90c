/*
 * Receives routed events and is told which handler registered it.
 */
package com.bravavex.hmvc;

public interface EventTarget {
  void handleEvent(Event e);

  void setHandler(Handler h);
}
