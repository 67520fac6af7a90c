/*
 * Keeps child handlers in a Vector that is created on the first accepted add, and hands each
 * accepted event to all of them. Subclasses decide which events and children qualify. A null or
 * rejected child is ignored by add, and a rejected child is ignored by remove.
 */
package com.bravavex.hmvc;

import java.util.Vector;

public abstract class HandlerGroup extends RouteTable implements Handler {
  protected Vector children = null;
  protected Handler owner = this;
  public HandlerGroup() { super(); }
  HandlerGroup(Handler owner) {
    this.owner = owner;
  }
  public void addChild( Handler h ) {
    if( h != null ) {
    if( acceptsChild(h) ) {
      if( children == null )
        children = new Vector();
      // Duplicates are kept, so a handler added twice gets each event twice, and one removeChild
      // takes out only one copy.
      children.addElement(h);
    }
    }
  }

  protected abstract boolean acceptsEvent( Event e );

  protected abstract boolean acceptsChild( Handler h );

  /** Hands an accepted event to every child, starting with the last one added. */
  public void dispatch( Event e ) {
    if( e != null ) {
      if( acceptsEvent(e) ) {
        if( children != null ) {
          int i = children.size();
          // Counts down from size, so children at indexes 0, 1 and 2 are called in the order 2, 1,
          // 0.
          while( --i >= 0 ) {  ((Handler)children.elementAt(i)).handle(e); }
        }
      }
    }
  }

  public void removeChild( Handler h ) {
    if( h != null ) {
      if( acceptsChild(h) ) {
        if( children != null )
          children.removeElement(h);
      }
    }
  }
}
