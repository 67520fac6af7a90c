package cip.callagent;

import app.Feature;
import app.FeatureListener2;
import app.sys.SystemManager;
import cip.mmgr.CallStatsFeature;
import cip.props.BooleanProperty;
import cip.props.Property;

/**
 * The CallAgentFeature serves as a data store for the call agent's line, routing,
 * security and recording state.
 * <p>
 */
public final class CallAgentFeature extends Feature
{
  /**
   * Receives flag actions. It stays null until setListener runs, and until then onFlagAction does
   * nothing.
   */
  private FeatureListener2 listener2 = null;

  /**
   * The setting that makes a press on a call show its statistics instead of help.
   */
  static final String CALL_STATS_PROPERTY = "device.callagent.callstatsenabled";

  /**
   * Takes no label or state of its own. getChild fills the new instance through copyTo.
   */
  private CallAgentFeature()
  {
    // for copyTo
  }

  /**
   * creates a CallAgentFeature
   *
   * @param label the label of the feature
   */
  CallAgentFeature(String label)
  {
    // Starts with the INACTIVE mask and a fresh CallAgentState. Every accessor below casts
    // getData() to CallAgentState, so the data must stay of that type.
    super(label, false, CallState.INACTIVE.getCode(), new CallAgentState());
  }

  /**
   * sets the listener for the callAgent line
   *
   * @param listener - the callAgent listener
   */
  void setListener(FeatureListener2 listener)
  {
    this.listener2 = listener;
  }

  /**
   * implemented from Feature to delegate to CallStatsFeature when call stats are enabled,
   * otherwise shows help
   */
  public void onPress()
  {
    // Checked on every press, so a change to the call stats setting takes effect without
    // recreating this feature.
    if (SystemManager.getPropertyServices().propertyExists(CALL_STATS_PROPERTY)
        && ((BooleanProperty) Property.getProperty(CALL_STATS_PROPERTY)).getValue())
    {
      // A new CallStatsFeature is built for each press and is not kept.
      CallStatsFeature cs = new CallStatsFeature();
      cs.onPress();
    }
    else
    {
      showHelp(0);
    }
  }

  /**
   * implemented from Feature to delegate to the listener method
   */
  public void onFlagAction(int flag)
  {
    if (listener2 != null)
    {
      listener2.featureInvoked(this, flag);
    }
  }

  void setRouting(CallType routing)
  {
    // The snapshot is replaced rather than edited. Only callType changes; first and second are
    // carried over from the current snapshot.
    CallSnapshot snapShot = CallAgentState.getLineInfo((CallAgentState) getData());
    CallAgentState.setLineInfo((CallAgentState) getData(),
        new CallSnapshot(routing, snapShot.first, snapShot.second));
  }

  public CallType getRouting()
  {
    return CallAgentState.getLineInfo((CallAgentState) getData()).callType;
  }

  /**
   * gets the routing source AddressPair
   *
   * @return the source address
   */
  public AddressPair getRouteFrom()
  {
    return CallAgentState.getLineInfo((CallAgentState) getData()).first;
  }

  /**
   * gets the routing target AddressPair
   *
   * @return the target address
   */
  public AddressPair getRouteTo()
  {
    return CallAgentState.getLineInfo((CallAgentState) getData()).second;
  }

  /**
   * sets the line info
   *
   * @param snapShot the line info
   */
  void setLineInfo(CallSnapshot snapShot)
  {
    CallAgentState.setLineInfo((CallAgentState) getData(), snapShot);
  }

  public CallSnapshot getLineInfo()
  {
    return CallAgentState.getLineInfo((CallAgentState) getData());
  }

  /**
   * sets the call instance number the call is shown with
   *
   * @param instance the call instance, CallId2.NONE for none
   */
  void setCallInstance(CallId2 instance)
  {
    CallAgentState.setMode((CallAgentState) getData(), instance);
  }

  public CallId2 getCallInstance()
  {
    return CallAgentState.getMode((CallAgentState) getData());
  }

  /**
   * sets the secondary line security level
   *
   * @param level the secondary line security level
   */
  void setSecondaryLine(SecurityLevel level)
  {
    CallAgentState.setSecondaryLine((CallAgentState) getData(), level);
  }

  public SecurityLevel getSecondaryLine()
  {
    return CallAgentState.getSecondaryLine((CallAgentState) getData());
  }

  /**
   * sets the primary line security level
   *
   * @param level the primary line security level
   */
  void setPrimaryLine(SecurityLevel level)
  {
    CallAgentState.setPrimaryLine((CallAgentState) getData(), level);
  }

  public SecurityLevel getPrimaryLine()
  {
    return CallAgentState.getPrimaryLine((CallAgentState) getData());
  }

  /**
   * sets the muted flag
   */
  void setMuted(boolean muted)
  {
    CallAgentState.setMuted((CallAgentState) getData(), muted);
  }

  public boolean isMuted()
  {
    return CallAgentState.isMuted((CallAgentState) getData());
  }

  /**
   * sets the recording flag
   */
  void setRecording(boolean on)
  {
    CallAgentState.setRecording((CallAgentState) getData(), on);
  }

  public boolean isRecording()
  {
    return CallAgentState.isRecording((CallAgentState) getData());
  }

  /**
   * sets the dialing precedence
   *
   * @param inPrecedence the dialing precedence
   */
  void setDialing(Precedence inPrecedence)
  {
    CallAgentState.setDialing((CallAgentState) getData(), inPrecedence);
  }

  /**
   * gets the dialing precedence
   *
   * @return the dialing precedence
   */
  public Precedence getDialing()
  {
    return CallAgentState.getDialing((CallAgentState) getData());
  }

  /**
   * sets the source call address
   *
   * @param address the source call address
   */
  void setSourceCall(AddressPair address)
  {
    CallAgentState.setSourceCall((CallAgentState) getData(), address);
  }

  /**
   * gets the source call address
   *
   * @return the source call address
   */
  public AddressPair getSourceCall()
  {
    return CallAgentState.getSourceCall((CallAgentState) getData());
  }

  /**
   * sets the target call address
   *
   * @param address the target call address
   */
  void setTargetCall(AddressPair address)
  {
    CallAgentState.setTargetCall((CallAgentState) getData(), address);
  }

  /**
   * gets the target address
   *
   * @return the target address
   */
  public AddressPair getTargetCall()
  {
    return CallAgentState.getTargetCall((CallAgentState) getData());
  }

  /**
   * Notify listeners of a feature change, if we are not muted.
   */
  public void notifyChanged()
  {
    // While muted, setters still store their values but no listener is told. setMuted does not
    // notify either, so unmuting does not replay the changes made while muted.
    if (!isMuted())
    {
      super.notifyChanged();
    }
  }

  /**
   * sets the stats for this CallAgent feature
   *
   * @param inStats the stats
   */
  void setStats(CallTimer inStats)
  {
    CallAgentState.setStats((CallAgentState) getData(), inStats);
  }

  /**
   * gets the stats for this CallAgent feature
   *
   * @return the stats
   */
  public CallTimer getStats()
  {
    return CallAgentState.getStats((CallAgentState) getData());
  }

  /**
   * The child is a new CallAgentFeature filled by copyTo.
   */
  public Feature getChild()
  {
    return copyTo(new CallAgentFeature());
  }

  protected Feature copyTo(Feature f)
  {
    CallAgentFeature cpy = (CallAgentFeature) super.copyTo(f);
    // Passes the listener reference itself, so parent and child report flag actions to the same
    // listener.
    cpy.setListener(this.listener2);
    return f;
  }
}
