/*
 * A DrawParams subclass that adds only four shared CallRecord constants and three constructors.
 * Each constructor passes its arguments unchanged to the DrawParams constructor with the same
 * parameters.
 */
package cip.mmgr;

import app.CallRecord;
import app.comp.DrawParams;

public final class ServicesStreamFeature extends DrawParams
{
  /**
   * Each constant holds the result of its own CallRecord.create() call, made once when the class
   * loads.
   */
  public static final CallRecord RX_ONLY  = CallRecord.create();

  public static final CallRecord TX_ONLY  = CallRecord.create();

  public static final CallRecord RX_TX    = CallRecord.create();

  public static final CallRecord VIEO    = CallRecord.create();

  public ServicesStreamFeature(String uiText,
      boolean isPasswordField,
      int itemId,
      Object value)
  {
    super(uiText,
          isPasswordField,
          itemId,
          value);
  }

  public ServicesStreamFeature(String uiText,
      boolean isPasswordField,
      int itemId,
      Object value,
      int featureType)
  {
    super(uiText,
          isPasswordField,
          itemId,
          value,
          featureType);
  }

  public ServicesStreamFeature(String uiText,
      boolean isPasswordField,
      int itemId,
      Object value,
      int featureType,
      int mwiType)
  {
    super(uiText,
          isPasswordField,
          itemId,
          value,
          featureType,
          mwiType);
  }
}
