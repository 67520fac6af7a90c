package cip.props;

/**
 * Where persisted properties live between runs. The PropertyManager loads through loadProperty
 * and saves through saveProperty under the key getKey gives.
 */
abstract class PropertyStore
{
  protected abstract void saveProperty(Object key, Property prop);

  protected Object getKey(Property prop)
  {
    return prop.getName();
  }

  /**<p>Reads the property stored under key into prop, or into a new property when prop is
   * null.</p>
   * @return the property, or null if none could be read.
   */
  protected Property loadProperty(Object key, Property prop)
  {
    return null;
  }

  protected void onStart()
  {}

  protected boolean isEnabled()
  {
    return true;
  }
}
