package app.comp;

import app.sys.MessageFamily;
import app.sys.MessageRouter;
import app.sys.MessageSink2;
import app.sys.Proxy;

/**
 * Listens for changes of a screen item.
 */
public interface ScreenListener2
{
  /**
   * Called when the named item is shown or hidden.
   */
  void onNotify(boolean isVisible, String label);

  /**
   * Called when a new value is set.
   */
  void onValue(Object value);

  void onOpenChanged(boolean isOpen);

  void onHiddenChanged(boolean isShown);

  void onActiveChanged(boolean needsRefresh);

  /**
   * Drawable.NO_LISTENER implements every method of this interface as a no-op.
   */
  void onFinish();

  /**
   * Called with the name of an item whose draw information changed.
   */
  void onTitleChanged(String category);

  /**
   * Carries no item name, unlike onNotify and onTitleChanged.
   */
  void onChanged();

  /**
   * @param family The message family.
   * @param sink The message sink.
   */
  Proxy createSink(MessageFamily family, MessageSink2 sink);

  /**
   * @param proxy The sink to release.
   */
  void releaseSink(Proxy proxy);

  /**
   * Returns the message router.
   */
  MessageRouter getState();
}
