/*
 * Callback interface for the lifecycle of an AppWindowItem. Its message family creates a proxy
 * that turns each call into an ExtendedMessage sent to a MessageSink2, so listeners can be reached
 * through the message system.
 */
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
      return 3073;
    }

    // The proxy lets a sink be handed out wherever a TaskBarListener is expected.
    public Proxy createProxy(MessageSink2 listener) {
      return new TaskBarListenerProxy(listener);
    }
  };

  public void onPendingStart(final AppWindowItem entry);

  public void onStart(final AppWindowItem entry);

  public void onEvent(final AppWindowItem entry, final int event);

  public void onStop(AppWindowItem item);

  public final class TaskBarListenerProxy extends Proxy implements TaskBarListener {
    public TaskBarListenerProxy(MessageSink2 sink) {
      super(sink);
    }

    /**
     * These ids tell the four callbacks apart. Every message carries the proxy and the entry, and
     * MSG_EVENT also carries the event code.
     */
    private static final short MSG_PENDING_START = 0;
    private static final short MSG_START = 1;
    private static final short MSG_EVENT = 2;
    private static final short MSG_STOP = 3;

    public void onPendingStart(final AppWindowItem entry) {
      getSink().sinkMessage(new ExtendedMessage(FAMILY, this, MSG_PENDING_START,  entry));
    }

    public void onStart(final AppWindowItem entry) {
      getSink().sinkMessage(new ExtendedMessage(FAMILY, this, MSG_START,  entry));
    }

    public void onEvent(final AppWindowItem entry, final int event) {
      // The int event is boxed because message arguments are objects.
      getSink().sinkMessage(new ExtendedMessage(FAMILY, this, MSG_EVENT,  entry, new Integer(event)));
    }

    public void onStop(AppWindowItem item) {
      getSink().sinkMessage(new ExtendedMessage(FAMILY, this, MSG_STOP, item));
    }
  }
}
