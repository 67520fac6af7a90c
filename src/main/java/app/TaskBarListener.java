package app;

import app.sys.ExtendedMessage;
import app.sys.MessageFamily;
import app.sys.MessageSink2;
import app.sys.Proxy;
import app.sys.SysListener;

/**
 * Listener for AppWindowItem events, with a message based proxy.
 */
public interface TaskBarListener extends SysListener {
  public static final MessageFamily FAMILY = new MessageFamily() {
    public short getID() {
      // Receivers compare family ids to route messages, as TaskBar does for timers, so this value
      // must stay distinct from other families.
      return 3073;
    }

    public Proxy createProxy(MessageSink2 listener) {
      return new TaskBarListenerProxy(listener);
    }
  };

  public void onAdded(final AppWindowItem entry);

  public void onRemoved(final AppWindowItem entry);

  public void onPriorityChanged(final AppWindowItem entry, final int priority);

  public void onActivated(AppWindowItem item);

  /**
   * Turns each callback into an ExtendedMessage for the sink instead of calling a listener
   * directly. Receivers tell the calls apart by the MSG_ codes, so those codes must stay unique
   * and unchanged.
   */
  public final class TaskBarListenerProxy extends Proxy implements TaskBarListener {
    public TaskBarListenerProxy(MessageSink2 sink) {
      super(sink);
    }

    private static final short MSG_ADDED = 0;
    private static final short MSG_REMOVED = 1;
    private static final short MSG_PRIORITY = 2;
    private static final short MSG_ACTIVATED = 3;

    public void onAdded(final AppWindowItem entry) {
      getSink().sinkMessage(new ExtendedMessage(FAMILY, this, MSG_ADDED,  entry));
    }

    public void onRemoved(final AppWindowItem entry) {
      getSink().sinkMessage(new ExtendedMessage(FAMILY, this, MSG_REMOVED,  entry));
    }

    public void onPriorityChanged(final AppWindowItem entry, final int priority) {
      // The int priority is boxed because message arguments are objects.
      getSink().sinkMessage(new ExtendedMessage(FAMILY, this, MSG_PRIORITY,  entry, new Integer(priority)));
    }

    public void onActivated(AppWindowItem item) {
      getSink().sinkMessage(new ExtendedMessage(FAMILY, this, MSG_ACTIVATED, item));
    }
  }
}
