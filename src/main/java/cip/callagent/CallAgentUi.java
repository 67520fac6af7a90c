/*
 * Declares the calls the call agent makes on its user interface. These cover availability,
 * creating, disposing and updating line, speed-dial and dynamic-feature keys, choosing a feature
 * set, and showing status or timed notification text. The nested proxy turns each call into an
 * ExtendedMessage carrying FAMILY, a method code and the arguments, and hands it to its
 * MessageSink2. Each proxy method returns once sinkMessage returns, and no reply comes back to the
 * caller. FAMILY.createProxy is how a proxy is built for a given sink.
 */
package cip.callagent;

import app.Feature;
import app.sys.ExtendedMessage;
import app.sys.MessageFamily;
import app.sys.MessageSink2;
import app.sys.Proxy;
import app.sys.SysListener;

/**
 * Interface to the call agent user interface: lines, speed dials, dynamic features and displays.
 *
 */
public interface CallAgentUi
  extends SysListener
{
  final static MessageFamily FAMILY = new MessageFamily()
  {
    public short getID()
    {
      // Family ID for messages from this interface. The codes below start at 1 again, so only the
      // ID separates them from other families' codes.
      return 0x0102;
    }

    public Proxy createProxy(MessageSink2 sink)
    {
      return new CallAgentUiProxy(sink);
    }
  };

  void available();

  void unavailable();

  void createLine(int index, LineFeature key, Feature feature, FeatureEvents callbacks);

  void disposeLine(LineFeature key);

  void setLineFeature(LineFeature key);

  /**
   * Create a speed dial at the given key position.
   */
  void createSpeed(int keyPos, SpeedDialFeature ref);

  void disposeSpeed(SpeedDialFeature ref);

  void setSpeedFeature(SpeedDialFeature ref);

  void createDynamicFeature(int keyPos, Feature feature);

  void disposeDynamicFeature(Feature feature);

  void setDynamicFeature(Feature feature);

  void selectFeatureSet(Feature[] features);

  void statusDisplay(String buffer);

  void notifyDisplay(String buffer, int seconds);

  void notifyDisplay(String buffer, int audioCodeToPlay, int seconds);

  void notifyClear(int pos);

  void activate(boolean focus);

  /**
   * CallAgentUi proxy sends each call as a message to a message sink.
   */
  final class CallAgentUiProxy
    extends Proxy
    implements CallAgentUi
  {
    /**
     * Codes 1 to 17 map to the proxy's methods one to one. Both overloads of notifyDisplay have
     * their own code, so the receiver can tell them apart by code alone, without counting
     * arguments.
     */
    private static final short AVAILABLE = 1;
    private static final short UNAVAILABLE = 2;
    private static final short CREATE_LINE = 3;
    private static final short DISPOSE_LINE = 4;
    private static final short SET_LINE_FEATURE = 5;
    private static final short CREATE_SPEED = 6;
    private static final short DISPOSE_SPEED = 7;
    private static final short SET_SPEED_FEATURE = 8;
    private static final short CREATE_DYNAMIC_FEATURE = 9;
    private static final short DISPOSE_DYNAMIC_FEATURE = 10;
    private static final short SET_DYNAMIC_FEATURE = 11;
    private static final short SELECT_FEATURE_SET = 12;
    private static final short STATUS_DISPLAY = 13;
    private static final short NOTIFY_DISPLAY = 14;
    private static final short NOTIFY_CLEAR = 15;
    /**
     * This code is for the three-argument notifyDisplay. It is numbered after NOTIFY_CLEAR even
     * though it is declared between the two notifyDisplay methods in the interface.
     */
    private static final short NOTIFY_DISPLAY_WITH_ID = 16;
    private static final short ACTIVATE = 17;

    /**
     * Constructor
     *
     * @param sink the message sink
     */
    public CallAgentUiProxy(MessageSink2 sink)
    {
      super(sink);
    }

    public void available()
    {
      getSink().sinkMessage(new ExtendedMessage(FAMILY, this, AVAILABLE));
    }

    public void unavailable()
    {
      getSink().sinkMessage(new ExtendedMessage(FAMILY, this, UNAVAILABLE));
    }

    public void createLine(int index, LineFeature key, Feature feature, FeatureEvents callbacks)
    {
      // Sends key.getData(), not the LineFeature, unlike disposeLine and setLineFeature. A null key
      // throws here, in the caller's thread. Ints are boxed because message arguments are objects.
      getSink().sinkMessage(new ExtendedMessage(FAMILY, this, CREATE_LINE, new Integer(index), key.getData(), feature,
          callbacks));
    }

    public void disposeLine(LineFeature key)
    {
      getSink().sinkMessage(new ExtendedMessage(FAMILY, this, DISPOSE_LINE, key));
    }

    public void setLineFeature(LineFeature key)
    {
      getSink().sinkMessage(new ExtendedMessage(FAMILY, this, SET_LINE_FEATURE, key));
    }

    public void createSpeed(int keyPos, SpeedDialFeature ref)
    {
      // The key position is boxed before the reference, matching the argument order of
      // createSpeed.
      getSink().sinkMessage(new ExtendedMessage(FAMILY, this, CREATE_SPEED, new Integer(keyPos), ref));
    }

    public void disposeSpeed(SpeedDialFeature ref)
    {
      getSink().sinkMessage(new ExtendedMessage(FAMILY, this, DISPOSE_SPEED, ref));
    }

    public void setSpeedFeature(SpeedDialFeature ref)
    {
      getSink().sinkMessage(new ExtendedMessage(FAMILY, this, SET_SPEED_FEATURE, ref));
    }

    public void createDynamicFeature(int keyPos, Feature feature)
    {
      // Like createSpeed, the position goes first and the feature second.
      getSink().sinkMessage(new ExtendedMessage(FAMILY, this, CREATE_DYNAMIC_FEATURE, new Integer(keyPos), feature));
    }

    public void disposeDynamicFeature(Feature feature)
    {
      getSink().sinkMessage(new ExtendedMessage(FAMILY, this, DISPOSE_DYNAMIC_FEATURE, feature));
    }

    public void setDynamicFeature(Feature feature)
    {
      getSink().sinkMessage(new ExtendedMessage(FAMILY, this, SET_DYNAMIC_FEATURE, feature));
    }

    public void selectFeatureSet(Feature[] setId)
    {
      // The whole array goes as one message argument. The proxy does not copy it, so the receiver
      // sees the same array object the caller passed.
      getSink().sinkMessage(new ExtendedMessage(FAMILY, this, SELECT_FEATURE_SET, setId));
    }

    public void statusDisplay(String buffer)
    {
      getSink().sinkMessage(new ExtendedMessage(FAMILY, this, STATUS_DISPLAY, buffer));
    }

    public void notifyDisplay(String buffer, int audioCodeToPlay, int seconds)
    {
      // The argument order is text, then audio code, then seconds, the same order as the method's
      // parameters.
      getSink().sinkMessage(new ExtendedMessage(FAMILY, this, NOTIFY_DISPLAY_WITH_ID, buffer,
          new Integer(audioCodeToPlay), new Integer(seconds)));
    }

    public void notifyDisplay(String buffer, int seconds)
    {
      // Carries two arguments, the text and the seconds, against three for NOTIFY_DISPLAY_WITH_ID.
      getSink().sinkMessage(new ExtendedMessage(FAMILY, this, NOTIFY_DISPLAY, buffer, new Integer(seconds)));
    }

    public void notifyClear(int pos)
    {
      // The position is the only argument, boxed as an Integer.
      getSink().sinkMessage(new ExtendedMessage(FAMILY, this, NOTIFY_CLEAR, new Integer(pos)));
    }

    public void activate(boolean focus)
    {
      // The focus flag is sent boxed. The receiver gets a Boolean rather than a primitive.
      getSink().sinkMessage(new ExtendedMessage(FAMILY, this, ACTIVATE, new Boolean(focus)));
    }
  }
}
