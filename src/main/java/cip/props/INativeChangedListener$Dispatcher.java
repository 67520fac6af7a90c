package cip.props;

import app.sys.MessageSink2;
import app.sys.SysMessage;

/**
 * Dispatcher that can be used as a message sink in
 * order to deliver INativeChangedListener messages.
 *
 * @see INativeChangedListener
 */
public final class INativeChangedListener$Dispatcher
  implements MessageSink2 {

  private final INativeChangedListener listener;

  /**
   * Create a dispatcher that will deliver INativeChangedListener
   * messages to the specified listener.
   *
   * @param listener the message listener
   */
  public INativeChangedListener$Dispatcher (INativeChangedListener listener) {
    // The listener must be non-null; it is invoked on every matching message.
    this.listener = listener;
  }

  public void sinkMessage (SysMessage message) {
    // Lets this object act as a sink by forwarding to the static helper.
    sinkMessage(this.listener, message);
  }

  /**
   * Convenience method for an object that does not want (or
   * cannot) implement the MessageSink2 interface.
   *
   * @param listener the message listener
   * @param message the message
   */
  public static void sinkMessage (INativeChangedListener listener,
                                  SysMessage message) {
    // Checks only the family ID and ignores the message code; messages from other families are
    // dropped without notice.
    if (message.getFamily().getID() == INativeChangedListener.FAMILY.getID())
      listener.notifyNativeChanged();
  }
}
