package cip.callagent;

import app.Feature;
import app.FeatureListener2;

/**
 * The LineFeature is the feature of one line key: the line's instance and directory
 * number, its forward numbers and the snapshot of its top call.
 * <p>
 *
 */
public final class LineFeature
    extends Feature
{
  private final int instance;
  private final String directoryNumber;

  /**
   * The top call of the line, EMPTY while the line has none.
   */
  private CallSnapshot snapshot = CallSnapshot.EMPTY;
  private boolean held = false;

  private FeatureListener2 events = null;

  /**
   * creates the feature of a line
   *
   * @param label the line key label
   * @param instance the line instance
   * @param directoryNumber the line's directory number
   * @param fullyQualifiedDn the fully qualified directory number, kept by the line property
   * @param key the data of the feature
   * @param shared whether the line is shared; not used by the feature
   */
  LineFeature(String label, int instance, String directoryNumber,
      String fullyQualifiedDn, Object key, boolean shared)
  {
    super(label, true, STATE_NONE, key);
    this.instance = instance;
    this.directoryNumber = directoryNumber;
  }

  public int getInstance()
  {
    return instance;
  }

  public String getDirectoryNumber()
  {
    return directoryNumber;
  }

  /**
   * The forward numbers are those of the line's forward property; an empty string means no
   * forward.
   */
  public String getForwardAll()
  {
    return ForwardProperty.findOrCreate(instance).getForwardAllNumber();
  }

  public String getForwardBusy()
  {
    return ForwardProperty.findOrCreate(instance).getForwardBusyNumber();
  }

  public String getForwardNoAnswer()
  {
    return ForwardProperty.findOrCreate(instance).getForwardNoAnsNumber();
  }

  public CallSnapshot getSnapshot()
  {
    return snapshot;
  }

  /**
   * sets the snapshot of the line's top call; listeners hear of it on notifyChanged.
   */
  void setSnapshot(CallSnapshot snapshot)
  {
    this.snapshot = snapshot;
  }

  /**
   * true while the line is marked held.
   */
  public boolean isFlagged()
  {
    return held;
  }

  void setHeld(boolean held)
  {
    this.held = held;
  }

  /**
   * sets the sink the line key presses go to
   *
   * @param events - the callAgent line's feature events
   */
  void setEvents(FeatureListener2 events)
  {
    this.events = events;
  }

  /**
   * implemented from Feature to delegate to the events sink
   */
  public void onFlagAction(int flag)
  {
    if (events != null)
    {
      events.featureInvoked(this, flag);
    }
  }
}
