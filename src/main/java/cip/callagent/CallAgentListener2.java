/*
 * Declares the callbacks a call agent listener gets: lines added, removed, changed or given a
 * feature set, agent status, availability, ready, stop and feature changes. The nested proxy
 * implements each callback by packing its arguments into an ExtendedMessage tagged with FAMILY and
 * a method code, then passing it to the sink given at construction. FAMILY's createProxy builds
 * that proxy for a sink, so callers can hold a CallAgentListener2 whose calls all become messages.
 */
package cip.callagent;

import app.Feature;
import app.FeatureListener;
import app.sys.MessageFamily;
import app.sys.ExtendedMessage;
import app.sys.MessageSink2;
import app.sys.Proxy;
import app.sys.SysListener;

/**
 * Listens to the life cycle of the call agent's lines.
 * <p>
 *
 */
public interface CallAgentListener2
  extends SysListener, FeatureListener
{
  final static MessageFamily FAMILY = new MessageFamily()
  {
    public short getID()
    {
      // Message codes restart at 1 in each family, so this ID together with the code tells a
      // receiver which method a message stands for.
      return 0x0106;
    }

    public Proxy createProxy(MessageSink2 sink)
    {
      return new CallAgentListenerProxy(sink);
    }
  };

  /**
   * Method onLineAdded ...
   *
   * @param key
   * @param callbacks
   *
   */
  void onLineAdded(LineCallKey key, FeatureCallbacks callbacks);

  void onLineRemoved(LineCallKey key);

  void onLineChanged(LineCallKey key);

  void onLineFeatureSet(LineCallKey key);

  void onStatus(AgentStatus status, boolean statusOn);

  void onAvailability(boolean availOn, int status);

  void onReady();

  void onStop();

  void onFeatureChanged(Feature feature);

  final class CallAgentListenerProxy
    extends Proxy
    implements CallAgentListener2
  {
    /**
     * There is one code per interface method. A receiver decodes messages by these numbers, so
     * changing one makes existing messages mean a different method.
     */
    private static final short LINE_ADDED = 1;
    private static final short LINE_REMOVED = 2;
    private static final short LINE_CHANGED = 3;
    private static final short LINE_FEATURE_SET = 4;
    private static final short STATUS = 5;
    private static final short AVAILABILITY = 6;
    private static final short READY = 7;
    private static final short STOP = 8;
    private static final short FEATURE = 9;

    /**
     * Constructor
     *
     * @param sink the message sink
     */
    public CallAgentListenerProxy(MessageSink2 sink)
    {
      super(sink);
    }

    public void onLineAdded(LineCallKey key, FeatureCallbacks callbacks)
    {
      // Both the key and the callbacks go as message arguments, in that order.
      getSink().sinkMessage(new ExtendedMessage(FAMILY, this, LINE_ADDED, key, callbacks));
    }

    public void onLineRemoved(LineCallKey key)
    {
      getSink().sinkMessage(new ExtendedMessage(FAMILY, this, LINE_REMOVED, key));
    }

    public void onLineChanged(LineCallKey key)
    {
      getSink().sinkMessage(new ExtendedMessage(FAMILY, this, LINE_CHANGED, key));
    }

    public void onLineFeatureSet(LineCallKey key)
    {
      getSink().sinkMessage(new ExtendedMessage(FAMILY, this, LINE_FEATURE_SET, key));
    }

    public void onAvailability(boolean availOn, int status)
    {
      // availOn goes first and status second, both boxed, and a receiver reads them in that order.
      getSink().sinkMessage(new ExtendedMessage(FAMILY, this, AVAILABILITY, new Boolean(availOn), new Integer(status)));
    }

    public void onReady()
    {
      getSink().sinkMessage(new ExtendedMessage(FAMILY, this, READY));
    }

    public void onStop()
    {
      // Sends a fixed false argument, although onStop itself takes none.
      getSink().sinkMessage(new ExtendedMessage(FAMILY, this, STOP, new Boolean(false)));
    }

    public void onStatus(AgentStatus listener, boolean registerFlag)
    {
      // The parameter names differ from the interface, but the order is the same: the status
      // object first, then the flag.
      getSink().sinkMessage(new ExtendedMessage(FAMILY, this, STATUS, listener, new Boolean(registerFlag)));
    }

    public void onFeatureChanged(Feature feature)
    {
      // Sends a CallAgentFeature's getChild(), a new copy sharing the listener, instead of the
      // feature itself; a line's feature, which has no child, goes as it is. A null feature throws
      // here.
      getSink().sinkMessage(new ExtendedMessage(FAMILY, this, FEATURE,
        feature instanceof CallAgentFeature ? feature.getChild() : feature));
    }
  }
}
