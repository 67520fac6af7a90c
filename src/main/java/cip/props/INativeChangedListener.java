package cip.props;

import app.sys.ExtendedMessage;
import app.sys.MessageFamily;
import app.sys.MessageSink2;
import app.sys.Proxy;
import app.sys.SysListener;

public interface INativeChangedListener extends SysListener {
  /**
   * 1282 must stay distinct from IPropertyListener's 1281, because dispatchers match on the family
   * ID alone.
   */
  MessageFamily FAMILY =
    new MessageFamily() {
    public short getID () {
      return 1282;
    }

    public Proxy createProxy (MessageSink2 sink) {
      return new _Proxy(sink);
    }
  };

  /**
   * The native platform changed.
   */
  void notifyNativeChanged();

  /**
   * Generated message proxy for INativeChangedListener
   *
   * @see INativeChangedListener
   */
  final class _Proxy
    extends Proxy
    implements INativeChangedListener {
    /**
     * The only message code this family sends.
     */
    private static final short CHANGED = 1;

    /**
       * Create a proxy that will deliver messages to the specified sink.
       *
       * @param sink the message sink
       */
    public _Proxy (MessageSink2 sink) {
      super(sink);
    }

    // *** Interface Implementation ***

    public void notifyNativeChanged () {
      // Queues a message on the sink carrying no payload, rather than calling a listener directly.
      getSink().sinkMessage(
                                   new ExtendedMessage(INativeChangedListener.FAMILY, this, CHANGED));
    }
  }
}
