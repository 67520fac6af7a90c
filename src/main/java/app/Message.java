/*
 * Keeps a list of FeatureListener2s apart from the Feature state it inherits, and onFlagAction
 * calls each one's featureInvoked with this feature and the flag. The list is guarded by its own
 * monitor, while the calls are made outside that lock.
 */
package app;

import java.util.Vector;

/**
 * A Feature that tells its FeatureListener2s when it is invoked.
 */
public class Message extends Feature {
  /**
   * Guarded by synchronizing on itself; adding checks contains first, so each listener appears at
   * most once.
   */
  private final Vector invokeListeners = new Vector();

  public Message(String label, boolean enabled, int group, Object data) {
    super(label, enabled, group, data);
  }

  public Message(String label, int flags, boolean enabled, int group, Object data) {
    super(label, flags, enabled, group, data);
  }

  public Message(String label, boolean enabled, int group, Object data, int helpId) {
    super(label, enabled, group, data, helpId);
  }

  public Message(String label, int flags, boolean enabled, int group, Object data, int helpId) {
    super(label, flags, enabled, group, data, helpId);
  }

  public Message(String label, boolean enabled, int group, Object data, int helpId, int mode) {
    super(label, enabled, group, data, helpId, mode);
  }

  public Message(String label, int flags, boolean enabled, int group, Object data, int helpId, int mode) {
    super(label, flags, enabled, group, data, helpId, mode);
  }

  /**
   * A listener added twice is told once.
   */
  public final void addFeatureListener(FeatureListener2 listener) {
    synchronized (invokeListeners) {
      if (!invokeListeners.contains(listener)) invokeListeners.addElement(listener);
    }
  }

  public final void removeFeatureListener(FeatureListener2 listener) {
    synchronized (invokeListeners) {
      // A listener that was never added leaves the list unchanged.
      invokeListeners.removeElement(listener);
    }
  }

  /**
   * Tells every listener, in the order they were added, with the flag of the action.
   */
  protected void onFlagAction(final int flag) {
    FeatureListener2[] listeners;
    // The list is copied under the lock and walked after it is released. A listener that adds or
    // removes listeners during its call then neither changes this pass nor blocks other threads on
    // the lock.
    synchronized (invokeListeners) {
      listeners = new FeatureListener2[invokeListeners.size()];
      invokeListeners.copyInto(listeners);
    }
    for (int i = 0; i < listeners.length; i++) {
      listeners[i].featureInvoked(this, flag);
    }
  }
}
