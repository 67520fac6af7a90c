/*
 * Pairs a SysListener with a property name that is lowercased on construction, so names compare
 * case-insensitively.
 */
package cip.props;

import app.sys.SysListener;

class PropertyManager$1
{
  private SysListener listener;
  private String name;

  private PropertyManager$1(PropertyManager owner, SysListener listener, String name)
  {
    this.listener = listener;
    this.name = name.toLowerCase();
  }

  public boolean equals(Object obj)
  {
    // Matches only the same listener object with an equal lowercased name; the argument is cast
    // unchecked, so it must be a PropertyManager$1.
    PropertyManager$1 listener = (PropertyManager$1)obj;
    if(listener.listener == this.listener && listener.name.equals(name))
      return true;
    else
      return false;
  }

  PropertyManager$1(PropertyManager owner, SysListener listener, String name, SyntheticTagA tag)
  {
    this(owner, listener, name);
  }

  static String getName(PropertyManager$1 p0)
  {
    return p0.name;
  }

  static SysListener getListener(PropertyManager$1 p0)
  {
    return p0.listener;
  }
} /* PropertyManager$1 */
