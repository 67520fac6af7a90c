/*
 * Exposes a Cursor as an Enumeration, forwarding each call directly; the PropertyManager argument
 * is not kept.
 */
package cip.props;

import cip.collections.util.Cursor;

import java.util.Enumeration;

class PropertyManager$4 implements Enumeration
{
  private Cursor cursor;
  public PropertyManager$4(PropertyManager p0, Cursor c)
  {
    this.cursor = c;
  }

  public boolean hasMoreElements()
  {
    return cursor.hasNext();
  }

  public Object nextElement()
  {
    return cursor.next();
  }
} /* PropertyManager$4 */
