package cip.props;

import app.sys.SysListener;
import cip.collections.util.DoublyLinkedList;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Holds the system's properties by name. On creation it loads the persisted properties from the
 * native property store; committing a persisted property saves it there again.
 */
public class PropertyManager
  implements PropertyManagerServices
{
  /**
   * Keyed by lowercased name.
   */
  private final Hashtable properties = new Hashtable();
  private final Hashtable persisted = new Hashtable();

  /**
   * The native indexes, by lowercased name, of the entries the store holds for properties it does
   * not create itself: the property the code adds under that name takes the entry.
   */
  private final Hashtable stored = new Hashtable();

  /**
   * PropertyManager$1 entries pairing a listener with the name it watches.
   */
  private final Vector nameListeners = new Vector();

  private final PropertyStore store = new NativePropertyStore();

  public PropertyManager()
  {
    store.onStart();
    if (store.isEnabled())
    {
      NativePropertyManager.init();
      int count = NativePropertyManager.getNumberOfProperties();
      for (int i = 0; i < count; i++)
      {
        Property prop = store.loadProperty(new Integer(i), null);
        if (prop != null)
        {
          prop.manager = this;
          properties.put(prop.getName().toLowerCase(), prop);
          persisted.put(prop.getName().toLowerCase(), Boolean.TRUE);
        }
        else if (NativePropertyManager.getPropertyName(i) != null)
        {
          stored.put(NativePropertyManager.getPropertyName(i).toLowerCase(), new Integer(i));
        }
      }
    }
  }

  public synchronized Property getProperty(String name) throws PropertyException
  {
    Property prop = (Property)properties.get(name.toLowerCase());
    if (prop == null)
    {
      throw new NoSuchPropertyException(name);
    }
    return prop;
  }

  public synchronized Enumeration getProperties(String pattern) throws PropertyException
  {
    DoublyLinkedList found = new DoublyLinkedList();
    for (Enumeration e = properties.keys(); e.hasMoreElements(); )
    {
      String key = (String)e.nextElement();
      if (matches(pattern, key))
      {
        found.addLast(properties.get(key));
      }
    }
    return new PropertyManager$4(this, found.iterator());
  }

  public synchronized boolean propertyExists(String name)
  {
    return properties.containsKey(name.toLowerCase());
  }

  public void addProperty(Property prop, String name) throws PropertyException
  {
    addProperty(prop, name, false);
  }

  /**
   * A property added under the name of an entry the store holds for it is persisted there: it
   * reads its stored value before it is initialized, and each commit saves it again.
   */
  public void addProperty(Property prop, String name, boolean persist) throws PropertyException
  {
    Integer id;
    synchronized (this)
    {
      if (name == null || name.length() == 0 || properties.containsKey(name.toLowerCase()))
      {
        throw new InvalidPropertyNameException("cannot add property \"" + name + "\"");
      }
      String key = name.toLowerCase();
      prop.assignName(name);
      prop.manager = this;
      // The value a property is added with is its default, unless it has one.
      Defaultable defaultable = prop.getDefaultableIF();
      if (defaultable != null && defaultable.getDefaultValue() == null)
      {
        defaultable.setDefaultValue(prop.getPersistentValue());
      }
      properties.put(key, prop);
      id = (Integer)stored.get(key);
      if (persist || id != null)
      {
        persisted.put(key, Boolean.TRUE);
      }
      if (id != null)
      {
        prop.assignPropertyId(id);
      }
    }
    if (id != null)
    {
      store.loadProperty(id, prop);
    }
    prop.initialize();
    IPropertyListener[] current = listenersFor(prop);
    for (int i = 0; i < current.length; i++)
    {
      current[i].propertyAdded(prop);
    }
  }

  public void removeProperties(String pattern) throws PropertyException
  {
    Vector removed = new Vector();
    synchronized (this)
    {
      for (Enumeration e = properties.keys(); e.hasMoreElements(); )
      {
        String key = (String)e.nextElement();
        if (matches(pattern, key))
        {
          removed.addElement(properties.get(key));
        }
      }
      if (removed.isEmpty())
      {
        throw new NoSuchPropertyException(pattern);
      }
      for (int i = 0; i < removed.size(); i++)
      {
        Property prop = (Property)removed.elementAt(i);
        properties.remove(prop.getName().toLowerCase());
        persisted.remove(prop.getName().toLowerCase());
        prop.manager = null;
      }
    }
    for (int i = 0; i < removed.size(); i++)
    {
      Property prop = (Property)removed.elementAt(i);
      prop.dispose();
      IPropertyListener[] current = listenersFor(prop);
      for (int j = 0; j < current.length; j++)
      {
        current[j].propertyRemoved(prop);
      }
    }
  }

  public synchronized void addListener(SysListener listener, String name) throws PropertyException
  {
    nameListeners.addElement(new PropertyManager$1(this, listener, name, null));
  }

  public synchronized void removeListener(SysListener listener, String name) throws PropertyException
  {
    nameListeners.removeElement(new PropertyManager$1(this, listener, name, null));
  }

  public synchronized void setPersistProperty(String name, boolean persist) throws PropertyException
  {
    String key = getProperty(name).getName().toLowerCase();
    if (persist)
      persisted.put(key, Boolean.TRUE);
    else
      persisted.remove(key);
  }

  public void flushProperties()
  {
    Vector changed = new Vector();
    synchronized (this)
    {
      for (Enumeration e = persisted.keys(); e.hasMoreElements(); )
      {
        Property prop = (Property)properties.get(e.nextElement());
        if (prop.hasChanged())
        {
          changed.addElement(prop);
        }
      }
    }
    for (int i = 0; i < changed.size(); i++)
    {
      ((Property)changed.elementAt(i)).commit();
    }
  }

  /**
   * Saves a committed property if it is persisted and the store holds it.
   */
  void saveProperty(Property prop)
  {
    synchronized (this)
    {
      if (!persisted.containsKey(prop.getName().toLowerCase()) || prop.getPropertyId() == null)
      {
        return;
      }
    }
    store.saveProperty(store.getKey(prop), prop);
  }

  void notifyChanged(Property prop)
  {
    IPropertyListener[] current = listenersFor(prop);
    for (int i = 0; i < current.length; i++)
    {
      current[i].propertyChanged(prop);
    }
  }

  private synchronized IPropertyListener[] listenersFor(Property prop)
  {
    String name = prop.getName().toLowerCase();
    Vector found = new Vector();
    for (int i = 0; i < nameListeners.size(); i++)
    {
      PropertyManager$1 entry = (PropertyManager$1)nameListeners.elementAt(i);
      if (PropertyManager$1.getName(entry).equals(name))
      {
        found.addElement(PropertyManager$1.getListener(entry));
      }
    }
    IPropertyListener[] result = new IPropertyListener[found.size()];
    found.copyInto(result);
    return result;
  }

  /**
   * "device.trace.*" matches every name that starts with "device.trace."; any other pattern
   * matches its own name only.
   */
  private static boolean matches(String pattern, String key)
  {
    String lower = pattern.toLowerCase();
    if (lower.endsWith("*"))
    {
      return key.startsWith(lower.substring(0, lower.length() - 1));
    }
    return key.equals(lower);
  }
}
