/*
 * Maps each event type to one target for handle. The table is created on the first addRoute and
 * dropped by clearRoutes.
 */
package com.bravavex.hmvc;

import java.util.Hashtable;

abstract class RouteTable implements Handler {
  /** Event targets by event type. */
  protected Hashtable routes = null;

  /** Passes the event to the target registered for its type, if any. */
  public boolean handle(Event e) {
    if( routes != null ) {
      // The type is read when the event arrives, so changing it with setType changes which route
      // is used.
      EventTarget t = (EventTarget)routes.get(new Integer(e.getType()));
      if( t != null ) {
        t.handleEvent(e);
        return true;
      }
    }
    // False tells ModuleController.handle to try the parent.
    return false;
  }

  public void addRoute( int type, EventTarget target ) {
    if( target != null ) {
      if( routes == null )
        routes = new Hashtable();
      // The target is bound to this handler before it is stored, and a second target for the same
      // type replaces the first.
      target.setHandler( (Handler)(this) );
      routes.put(new Integer(type), target);
    }
  }

  public void clearRoutes() {
    if( routes != null )
      routes.clear();
    routes = null;
  }

  public abstract void removeChild( Handler h );

  public abstract void dispatch( Event e );

  public abstract void addChild( Handler h );
}
