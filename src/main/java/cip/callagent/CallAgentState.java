package cip.callagent;

/**
 * The CallAgentState holds the state of a CallAgentFeature.
 * <p>
 */
final class CallAgentState
{
  /**
   * The getters return these defaults until a setter runs. The setters store whatever they are
   * given, including null.
   */
  private CallId2 mode = CallId2.NONE;
  private boolean muted = false;
  private boolean recording = false;
  /**
   * Each state gets its own CallTimer. setStats replaces the object rather than copying into it.
   */
  private CallTimer stats = new CallTimer();
  private Precedence dialing = Precedence.ROUTINE;

  /**
   * CallSnapshot.EMPTY is shared by every new state. CallAgentFeature.setRouting builds a new
   * snapshot rather than editing this one.
   */
  private CallSnapshot lineInfo = CallSnapshot.EMPTY;

  private SecurityLevel primaryLine = SecurityLevel.UNKNOWN;
  private SecurityLevel secondaryLine = SecurityLevel.UNKNOWN;
  private AddressPair sourceCall = AddressPair.EMPTY;
  private AddressPair targetCall = AddressPair.EMPTY;

  private Object extra = null;

  /**
   * Default constructor CallAgentState
   */
  CallAgentState()
  {
    super();
  }

  /**
   * Gets the lineInfo attribute for this CallAgentState
   *
   * @return CallSnapshot the lineInfo value
   */
  static CallSnapshot getLineInfo(CallAgentState state)
  {
    // All accessors are static and take the state explicitly. CallAgentFeature casts getState()
    // before each call.
    return state.lineInfo;
  }

  /**
   * Sets the lineInfo attribute for this CallAgentState
   *
   * @param lineInfo the new lineInfo value
   */
  static CallSnapshot setLineInfo(CallAgentState state, CallSnapshot lineInfo)
  {
    // Each setter returns the value it stored.
    state.lineInfo = lineInfo;
    return lineInfo;
  }

  /**
   * Sets the recording attribute for this CallAgentState
   *
   * @param recording the new recording value
   */
  static boolean setRecording(CallAgentState state, boolean recording)
  {
    state.recording = recording;
    return recording;
  }

  /**
   * Gets the recording attribute for this CallAgentState
   *
   * @return boolean the recording value
   */
  static boolean isRecording(CallAgentState state)
  {
    return state.recording;
  }

  /**
   * Sets the dialing attribute for this CallAgentState
   *
   * @param dialing the new dialing value
   */
  static Precedence setDialing(CallAgentState state, Precedence dialing)
  {
    state.dialing = dialing;
    return dialing;
  }

  /**
   * Gets the dialing attribute for this CallAgentState
   *
   * @return Precedence the dialing value
   */
  static Precedence getDialing(CallAgentState state)
  {
    return state.dialing;
  }

  /**
   * Sets the sourceCall attribute for this CallAgentState
   *
   * @param sourceCall the new sourceCall value
   */
  static AddressPair setSourceCall(CallAgentState state, AddressPair sourceCall)
  {
    state.sourceCall = sourceCall;
    return sourceCall;
  }

  /**
   * Gets the sourceCall attribute for this CallAgentState
   *
   * @return AddressPair the sourceCall value
   */
  static AddressPair getSourceCall(CallAgentState state)
  {
    return state.sourceCall;
  }

  /**
   * Sets the targetCall attribute for this CallAgentState
   *
   * @param targetCall the new targetCall value
   */
  static AddressPair setTargetCall(CallAgentState state, AddressPair targetCall)
  {
    state.targetCall = targetCall;
    return targetCall;
  }

  /**
   * Gets the targetCall attribute for this CallAgentState
   *
   * @return AddressPair the targetCall value
   */
  static AddressPair getTargetCall(CallAgentState state)
  {
    return state.targetCall;
  }

  /**
   * Sets the stats attribute for this CallAgentState
   *
   * @param stats the new stats value
   */
  static CallTimer setStats(CallAgentState state, CallTimer stats)
  {
    state.stats = stats;
    return stats;
  }

  /**
   * Gets the stats attribute for this CallAgentState
   *
   * @return CallTimer the stats value
   */
  static CallTimer getStats(CallAgentState state)
  {
    return state.stats;
  }

  /**
   * Sets the mode attribute for this CallAgentState
   *
   * @param mode the new mode value
   */
  static CallId2 setMode(CallAgentState state, CallId2 mode)
  {
    state.mode = mode;
    return mode;
  }

  /**
   * Gets the mode attribute for this CallAgentState
   *
   * @return CallId2 the mode value
   */
  static CallId2 getMode(CallAgentState state)
  {
    return state.mode;
  }

  /**
   * Sets the secondaryLine attribute for this CallAgentState
   *
   * @param secondaryLine the new secondaryLine value
   */
  static SecurityLevel setSecondaryLine(CallAgentState state, SecurityLevel secondaryLine)
  {
    state.secondaryLine = secondaryLine;
    return secondaryLine;
  }

  /**
   * Gets the secondaryLine attribute for this CallAgentState
   *
   * @return SecurityLevel the secondaryLine value
   */
  static SecurityLevel getSecondaryLine(CallAgentState state)
  {
    return state.secondaryLine;
  }

  /**
   * Sets the primaryLine attribute for this CallAgentState
   *
   * @param primaryLine the new primaryLine value
   */
  static SecurityLevel setPrimaryLine(CallAgentState state, SecurityLevel primaryLine)
  {
    state.primaryLine = primaryLine;
    return primaryLine;
  }

  /**
   * Gets the primaryLine attribute for this CallAgentState
   *
   * @return SecurityLevel the primaryLine value
   */
  static SecurityLevel getPrimaryLine(CallAgentState state)
  {
    return state.primaryLine;
  }

  /**
   * Sets the muted attribute for this CallAgentState
   *
   * @param muted the new muted value
   */
  static boolean setMuted(CallAgentState state, boolean muted)
  {
    state.muted = muted;
    return muted;
  }

  /**
   * Gets the muted attribute for this CallAgentState
   *
   * @return boolean the muted value
   */
  static boolean isMuted(CallAgentState state)
  {
    return state.muted;
  }
}
