package cip.props;

import app.sys.SysListener;

import java.util.Enumeration;

/**
 * What modules use of the property system: lookup and pattern lookup of named properties, adding
 * and removing them, listeners by name, and persistence.
 * A pattern is a name, or a prefix ending in "*" such as "device.trace.*". Names match without
 * regard to case.
 */
public interface PropertyManagerServices
{
  /**
   * @throws NoSuchPropertyException if no property has that name.
   */
  public Property getProperty(String name) throws PropertyException;

  /**
   * Enumerates the Property objects whose names match pattern.
   */
  public Enumeration getProperties(String pattern) throws PropertyException;

  public boolean propertyExists(String name);

  /**
   * Adds a property under name, not persisted.
   * @throws InvalidPropertyNameException if the name is empty or taken.
   */
  public void addProperty(Property prop, String name) throws PropertyException;

  public void addProperty(Property prop, String name, boolean persist) throws PropertyException;

  /**
   * Removes every property matching pattern.
   * @throws NoSuchPropertyException if none matched.
   */
  public void removeProperties(String pattern) throws PropertyException;

  /**
   * The listener, an IPropertyListener, hears of the addition, change and removal of the property
   * with that name.
   */
  public void addListener(SysListener listener, String name) throws PropertyException;

  public void removeListener(SysListener listener, String name) throws PropertyException;

  public void setPersistProperty(String name, boolean persist) throws PropertyException;

  /**
   * Saves every persisted property that has changed since its last commit.
   */
  public void flushProperties();
}
