package cip.callagent;

import app.CallRecord;
import app.Feature;
import app.FeatureListener2;

/**
 * The StatusFeature is a feature with an index and a display level.
 * <p>
 *
 */
public final class StatusFeature
    extends Feature
{
  public static final int DEFAULT_MODE = 0;
  /**
   * Taken once when the class loads. Every StatusFeature uses the same registry.
   */
  public static final CallRecord DEFAULT_REGISTRY = CallRecord.getDefault();
  private static final int INITIAL_MODE = DEFAULT_MODE;

  private final int index;
  private int level = DEFAULT_MODE;

  private FeatureListener2 listener3 = null;

  /**
   * creates a status feature with the given index
   */
  StatusFeature(String text, Object key, int levels)
  {
    super(text, true, INITIAL_MODE, key);
    // The index is taken from the levels argument and never changes afterwards.
    index = levels;
  }

  public int getIndex()
  {
    return index;
  }

  /**
   * gets the level of the status feature.
   *
   * @return the level
   */
  public int getLevel()
  {
    return level;
  }

  /**
   * sets the level of the status feature; any level other than the default
   * shows the registry's default state.
   *
   * @param level the level to display
   */
  public void setLevel(int level)
  {
    // Level 0 sets state 0. Any other level, negative included, sets the registry's default state,
    // so the state does not tell non-zero levels apart.
    this.level = level;
    if (level == DEFAULT_MODE)
    {
      this.setGroup(DEFAULT_MODE);
    }
    else
    {
      setGroup(DEFAULT_REGISTRY.getId());
    }
  }

  /**
   * sets the listener for the callAgent line
   *
   * @param listener - the callAgent line
   */
  void setListener(FeatureListener2 listener)
  {
    this.listener3 = listener;
  }

  /**
   * implemented from Feature to delegate to the listener method
   */
  public void onFlagAction(int flag)
  {
    if (listener3 != null)
    {
      listener3.featureInvoked(this, flag);
    }
  }
}
