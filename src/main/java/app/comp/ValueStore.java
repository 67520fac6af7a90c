package app.comp;

import app.CallRecord;
import app.sys.SysListener;

/**
 * Stores values by record address.
 */
public interface ValueStore extends SysListener
{
  /**
   * Stores a value for the specified address.
   */
  void putValue(CallRecord address, Object value);

  /**
   * Removes the value for the specified address.
   */
  void removeValue(CallRecord address);

  /**
   * Sets a flag for the specified address.
   */
  void setFlag(CallRecord address, boolean isClear);

  /**
   * Returns the value for the specified address.
   */
  Object getValue(CallRecord address);

  /**
   * Returns the value for the specified field.
   * @param field The field index.
   */
  Object valueAt(int field);

  /**
   * @param payload The new payload.
   */
  void setValue(Object payload);
}
