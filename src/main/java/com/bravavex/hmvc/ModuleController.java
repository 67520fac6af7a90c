/*
 * A node of a controller tree. It routes events by type to registered dispatchers, keeps child
 * controllers by id, and sends events down through two mediators split by page and view kind.
 * handle works upward: a type with no route goes to the parent. dispatch works downward. Child
 * controllers added by id get this controller as their parent, and removing them clears it.
 */
package com.bravavex.hmvc;

import java.util.Enumeration;
import java.util.Hashtable;

public class ModuleController extends RouteTable implements Controller {
  private Controller parent = null;
  /** Child controllers by id. */
  private Hashtable children = null;
  /**
   * Both mediators exist from construction, so dispatch and addChild never find them null.
   */
  private PageHandler pageHandler = new PageMediator(this);
  private ViewHandler viewHandler = new ViewMediator(this);

  public final void addChild( String id, Controller c ) {
    if( children == null )
      children = new Hashtable();
    // Reusing an id replaces the stored controller, but the replaced controller still keeps this
    // controller as its parent.
    children.put(id,c);
    c.setParent(this);
  }

  public final Controller removeChild( String id ) {
    Controller c = null;
    if( children != null ) {
      c = (Controller)children.remove(id);
      if( c != null )
        c.setParent(null);
    }
    return c;
  }

  public final void addChild( String id, ControllerHolder ch ) {
    addChild( id, ch.getController() );
  }

  /** Page handlers go to the page mediator, all other handlers to the view mediator. */
  public final void addChild( Handler h ) {
    // A Controller that is not a PageHandler goes only to the view mediator.
    if( h instanceof PageHandler )
      pageHandler.addChild(h);
    else
      viewHandler.addChild(h);
  }

  public final void sendToChild( String id, Event e ) {
    if( children != null ) {
      // Only controllers added by id are found here, not handlers added through addChild(Handler).
      Handler h = (Handler)children.get(id);
      if(h != null)
        h.handle(e);
    }
  }

  public final boolean forwardToParent( Event e ) {
    if( parent != null ) {
      // Returns the parent's result, so an event climbs until some ancestor has a route for it or
      // the root returns false.
      return parent.handle(e);
    } else {
      return false;
    }
  }

  public final void dispatch( Event e ) {
    if( e instanceof PageEvent )
      pageHandler.dispatch(e);
    else
      viewHandler.dispatch(e);
  }

  /** Only EventDispatcher targets are registered; others are ignored. */
  public final void addRoute( int type, EventTarget target ) {
    // The return comes before super.addRoute, so other targets are not stored and setHandler is
    // not called on them.
    if( !(target instanceof EventDispatcher) )
      return;
    super.addRoute(type,target);
  }

  /** Handles the event through its own routes, else passes it to the parent. */
  public final boolean handle( Event e ) {
    // For example, with a route only for type 3, an event of type 3 is handled here and one of
    // type 4 goes to the parent.
    if( super.handle(e) )
      return true;
    return forwardToParent(e);
  }

  public final void removeChild(Handler h) {
    if( h instanceof PageHandler )
      pageHandler.removeChild(h);
    else
      viewHandler.removeChild(h);
  }

  public final void setParent(Controller controller) { parent = controller; }

  public final boolean hasChild(String id) {
    if( children != null ) {
      if( children.get(id) != null )
        return true;
    }
    return false;
  }


  public final Object[] getChildren() {
    Object o[];
    if( children != null ) {
      // The order follows Hashtable enumeration, not the order in which children were added.
      o = new Object[ children.size() ];
      Enumeration e = children.elements();
      int i = 0;
      while( e.hasMoreElements() ) {
        o[i] = e.nextElement();
        ++i;
      }
    }
    else
      o = new Object[0];
    return o;
  }
}
