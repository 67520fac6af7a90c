package app;

import app.sys.ExtendedMessage;
import app.sys.MessageFamily;
import app.sys.MessageSink2;
import app.sys.Proxy;
import app.sys.SysListener;

/**
 * Told when a Feature is invoked, with a message based proxy.
 */
public interface FeatureListener2 extends SysListener {
  public static final MessageFamily FAMILY = new MessageFamily() {
    public short getID() {
      return 3074;
    }

    public Proxy createProxy(MessageSink2 sink) {
      return new FeatureListenerProxy(sink);
    }
  };

  /**
   * @param feature the Feature invoked.
   * @param invocation the flag of the action, as Feature.onFlagAction received it.
   */
  void featureInvoked(Feature feature, int invocation);

  /**
   * Sends message id 0 with the Feature as P1 and the invocation, boxed, as P2.
   */
  public final class FeatureListenerProxy extends Proxy implements FeatureListener2 {
    private static final short MSG_INVOKED = 0;

    public FeatureListenerProxy(MessageSink2 sink) {
      super(sink);
    }

    public void featureInvoked(Feature feature, int invocation) {
      getSink().sinkMessage(new ExtendedMessage(FAMILY, this, MSG_INVOKED, feature, new Integer(invocation)));
    }
  }
}
