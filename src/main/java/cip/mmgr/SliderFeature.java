/*
 * A DrawParams item that also keeps an integer range and a current integer value, stored apart
 * from the base value. Only setRange changes these fields.
 */
package cip.mmgr;

import app.comp.DrawParams;

public final class SliderFeature extends DrawParams
{
  private int min;

  private int max;

  private int value;

  public SliderFeature(String uiText,
      boolean isPasswordField,
      int itemId,
      Object value)
  {
    super(uiText,
          isPasswordField,
          itemId,
          value);
  }

  public SliderFeature(String uiText,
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

  public SliderFeature(String uiText,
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

  public void setRange(int min, int count, int value)
  {
    this.min = min;
    // The maximum is inclusive: min 0 with count 10 gives max 9, while count 0 gives a max one
    // below min.
    max = count+min-1;
    this.value = value;
    // notifyChanged runs only after all three fields are set, so listeners read a consistent
    // range.
    notifyChanged();
    setValue(true);
  }

  /**
   * Returns the int from setRange, not the value held by DrawParams.
   */
  public int getValue2()
  {
    return value;
  }

  public int getMin()
  {
    return min;
  }

  public int getMax()
  {
    return max;
  }
}
