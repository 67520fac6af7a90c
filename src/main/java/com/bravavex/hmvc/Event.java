/*
 * Base for all events: an integer type that selects a route, a wrapped value, and optional extra
 * data; the subclass marks it as a page or a view event.
 */
package com.bravavex.hmvc;

public abstract class Event extends ValueWrapper {
  protected int type;
  protected Object data;
  public Event( int type, Object value ) {
    super(value);
    this.type = type;
    // The two-argument form always leaves data null.
    this.data = null;
  }
  public Event( int type, Object value, Object data ) {
    super(value);
    this.type = type;
    this.data = data;
  }
  /**
   * Shares the other event's value, type and data, so EventDispatcher can reissue the same content
   * as the other kind.
   */
  public Event(Event e) {
    super( e.getValue() );
    type = e.type;
    data = e.data;
  }


  public Object getData() { return data; }
  public int getType() { return type; }
  public void setType(int type) { this.type = type; }
  public String toString() { return Integer.toString(type); }
}
