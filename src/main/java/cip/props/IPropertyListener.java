package cip.props;

import app.sys.ExtendedMessage;
import app.sys.MessageFamily;
import app.sys.MessageSink2;
import app.sys.Proxy;
import app.sys.SysListener;

public interface IPropertyListener
  extends SysListener {
  /**
   * 1281 must stay distinct from INativeChangedListener's 1282, because sinks tell families apart
   * by this ID.
   */
  MessageFamily FAMILY =
    new MessageFamily() {
    public short getID () {
      return 1281;
    }

    public Proxy createProxy (MessageSink2 sink) {
      return new _Proxy(sink);
    }
  };

  /**
   * A Property has changed its value.
   *
   * @param p the Property that has changed.
   */
  void propertyChanged(Property p);

  /**
   * A property has been added.
   *
   * @param p the Property that has been added.
   */
  void propertyAdded(Property p);

  /**
   * A property has been removed.
   *
   * @param p the Property that has been removed.
   */
  void propertyRemoved(Property p);

  /**
   * Generated message proxy for IPropertyListener
   *
   * @see IPropertyListener
   */
  final class _Proxy
    extends Proxy
    implements IPropertyListener {
    /**
     * These codes identify which method was called; the receiving side must use the same three
     * values.
     */
    private static final short CHANGED = 1;
    private static final short ADDED = 2;
    private static final short REMOVED = 3;

    /**
       * Create a proxy that will deliver messages to the specified sink.
       *
       * @param sink the message sink
       */
    public _Proxy (MessageSink2 sink) {
      super(sink);
    }

    // *** Interface Implementation ***

    public void propertyChanged (Property p) {
      // Each call wraps the property in a message for the sink; the listener runs wherever the
      // sink delivers it.
      getSink().sinkMessage(
                                   new ExtendedMessage(IPropertyListener.FAMILY, this, CHANGED, p));
    }

    public void propertyAdded (Property p) {
      getSink().sinkMessage(
                                   new ExtendedMessage(IPropertyListener.FAMILY, this, ADDED, p));
    }

    public void propertyRemoved (Property p) {
      getSink().sinkMessage(
                                   new ExtendedMessage(IPropertyListener.FAMILY, this, REMOVED, p));
    }
  }
}
